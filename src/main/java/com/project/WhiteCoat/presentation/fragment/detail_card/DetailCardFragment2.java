/*
 * Shows one stored payment card and changes it on the server. onCreateView fills the views from
 * the CardInfo argument and wires the two buttons. onSetDefault logs an analytics event and sends
 * setDefaultCard, while onDelete asks for confirmation and then sends deleteCard. Both requests go
 * through runCardChange, which posts the loading events and uses one CompositeSubscription that
 * onDestroy clears. On success it posts AddPaymentCardSuccessEvent and pops this screen.
 */
package com.project.WhiteCoat.presentation.fragment.detail_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.AddPaymentCardSuccessEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * One saved card: its type and number (or PayPal e-mail) and expiry, with "set as default" (hidden
 * for the default card) and "delete" (after a confirmation). After either change the card lists
 * are told to reload and the screen closes.
 */
public class DetailCardFragment2 extends BaseFragment {

    private static final String ARG_CARD = "CARD";

    /**
     * Null if no arguments were given. Every action then returns at once, and the views keep their
     * layout defaults.
     */
    private CardInfo cardInfo;
    private final CompositeSubscription subscription = new CompositeSubscription();

    public static DetailCardFragment2 newInstance(CardInfo cardInfo) {
        DetailCardFragment2 fragment = new DetailCardFragment2();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CARD, cardInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardInfo = (CardInfo) getArguments().getSerializable(ARG_CARD);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_detail_card, container, false);
        ImageView ivType = view.findViewById(R.id.ivDetailCardType);
        TextView tvInfo = view.findViewById(R.id.tvDetailCardInfo);
        TextView tvExpiry = view.findViewById(R.id.tvDetailCardExpiry);
        View btnSetDefault = view.findViewById(R.id.btnDetailCardSetDefault);
        View btnDelete = view.findViewById(R.id.btnDetailCardDelete);

        if (cardInfo != null) {
            // A null type is treated as empty so the case-insensitive comparisons below have a
            // string to work on. It then falls into the card branch.
            String type = cardInfo.getType() == null ? "" : cardInfo.getType();
            // PayPal entries show the account e-mail instead of card digits.
            if (type.equalsIgnoreCase("PayPal")) {
                ivType.setImageResource(R.drawable.ic_paypal);
                tvInfo.setText(cardInfo.getEmail());
            } else {
                // Visa and both spellings of MasterCard get an icon. Any other type keeps the
                // layout's image but still shows the last four digits.
                if (type.equalsIgnoreCase("Visa")) {
                    ivType.setImageResource(R.drawable.icon_card_visa);
                } else if (type.equalsIgnoreCase("MasterCard") || type.equalsIgnoreCase("Master")) {
                    ivType.setImageResource(R.drawable.icon_card_master);
                }
                tvInfo.setText(String.format(getString(R.string.label_credit_card_placeholder), cardInfo.getLast4Digit()));
            }
            tvExpiry.setText(cardInfo.getExpireDate());
            // A card that is already the default has nothing to set, so the button is hidden.
            btnSetDefault.setVisibility(cardInfo.isDefault() ? View.GONE : View.VISIBLE);
        }
        btnSetDefault.setOnClickListener(v -> onSetDefault());
        btnDelete.setOnClickListener(v -> onDelete());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.payment_method), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroy() {
        subscription.clear();
        super.onDestroy();
    }

    private void onSetDefault() {
        if (cardInfo == null) {
            return;
        }
        // The event is logged before the request is sent, so it is recorded whatever the server
        // answers.
        TrackingService.logAnalyticsToMixpanel("Changed Default Payment Method",
                new EventProperty().put("Payment Option Selected", cardInfo.getType()));
        runCardChange(NetworkService.setDefaultCard(cardInfo.getId()));
    }

    private void onDelete() {
        if (cardInfo == null) {
            return;
        }
        // Nothing is sent until the right-hand delete button is pressed. Only the right button is
        // given a handler.
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
        builder.setTitle(getString(R.string.are_you_sure));
        builder.setContent(getString(R.string.delete_card_prompt));
        builder.setLeftButton(getString(R.string.cancel));
        builder.setRightButton(getString(R.string.delete));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                // cardInfo was checked when the dialog opened and is not reassigned afterwards.
                runCardChange(NetworkService.deleteCard(cardInfo.getId()));
            }
        });
        builder.show();
    }

    /**
     * Both endpoints answer with a card list, which is not used here. The posted event is what
     * tells other screens to reload their own lists.
     */
    private void runCardChange(Observable<List<CardInfo>> request) {
        subscription.add(request
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<List<CardInfo>>() {
                    @Override
                    public void onNext(List<CardInfo> cardInfos) {
                        // Posted whether or not the fragment is still attached, so listeners still
                        // refresh. Only the pop is guarded by isAdded, because the reply can
                        // arrive after the user has left this screen.
                        EventBus.getDefault().post(new AddPaymentCardSuccessEvent());
                        if (isAdded()) {
                            popupFragment();
                        }
                    }
                }));
    }
}
