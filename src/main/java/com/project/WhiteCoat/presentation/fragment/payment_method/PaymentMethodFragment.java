/*
 * Shows the user's saved payment cards and lets them add a card, open one or set one as default.
 * Card data comes in through onGetListCardsSuccess and is requested from PaymentMethodPresenter on
 * every resume, on an AddPaymentCardSuccessEvent from the EventBus and on onAddCardSuccess; each
 * result is copied into the one list the adapter shares. Adding a card takes one of three routes
 * chosen at click time: ZaloPay for Vietnamese users, Braintree Drop-in with a PayPal vault
 * request when the PayPal flow is on, or else a web page whose URL the presenter supplies. The
 * Drop-in client is built in onCreate only for non-Vietnamese users, which matches the one branch
 * that uses it.
 */
package com.project.WhiteCoat.presentation.fragment.payment_method;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PayPalVaultRequest;
import com.braintreepayments.api.PaymentMethodNonce;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.AddPaymentCardSuccessEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.adapter.CardRecyclerViewAdapter2;
import com.project.WhiteCoat.presentation.fragment.AddCardWebViewFragment;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.RemoteTokenProvider;
import com.project.WhiteCoat.presentation.fragment.detail_card.DetailCardFragment2;
import com.project.WhiteCoat.presentation.fragment.zalo_web_view.ZaloWebViewFragment;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.DebounceClickListener;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class PaymentMethodFragment extends BaseFragment implements PaymentMethodContact.View, DropInListener {
    CardRecyclerViewAdapter2 mAdapter;
    PaymentMethodPresenter mPresenter;
    @BindView(R.id.listView)
    protected RecyclerView cardListView;
    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    @BindView(R.id.addCardLayout)
    protected RelativeLayout addCardLayout;

    /**
     * Null for Vietnamese users, who take the ZaloPay branch of the add-card handler and never
     * reach the Drop-in launch.
     */
    private DropInClient dropInClient;
    /**
     * Recreated for each view and unsubscribed in onDestroyView, so its lifetime follows the view
     * rather than the fragment.
     */
    private CompositeSubscription subscription;
    /**
     * Final and shared by reference with the adapter, so updates clear and refill it in place
     * instead of assigning a new list.
     */
    private final List<CardInfo> cardInfoList = new ArrayList<>();
    private CardInfo selectedCardInfo=null;
    /**
     * Layer name read from the LAYER_NAME argument; used as the layer for pushed child fragments
     * and as the prefix of the tag passed to pushFragment, e.g. layer Profile gives tag Profile
     * Settings.
     */
    private String layerId;
    public static PaymentMethodFragment newInstance() {
        return new PaymentMethodFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while only
        // the view is destroyed.
        EventBus.getDefault().register(this);
        mPresenter = new PaymentMethodPresenter(this);
        if (!MasterDataUtils.getInstance().isVietnameseUser()) {
            // RemoteTokenProvider supplies the Braintree authorization; Drop-in results come back
            // through the DropInListener methods of this fragment.
            dropInClient = new DropInClient(this, new RemoteTokenProvider(this));
            dropInClient.setListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setFragmentActivity(getActivity());
        View v = inflater.inflate(R.layout.payment_method, null);
        ButterKnife.bind(this, v);
        this.callingGoogleAnalytic("Payment Method");
        TrackingService.logAnalyticsToMixpanel("Viewed Payment Method Page", new EventProperty());
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A CompositeSubscription cannot be reused once unsubscribed, so a fresh one is made each
        // time the view is created.
        subscription = new CompositeSubscription();
        // Arguments are read before the UI is built because the card callbacks and the add-card
        // handler use layerId.
        onInitData();
        onSetupUI();
        onSetupEvent();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void onInitData() {
        if (getArguments()!=null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    private void onSetupUI() {
        mAdapter = new CardRecyclerViewAdapter2(getContext(), this.cardInfoList, new CardRecyclerViewAdapter2.OnCardListener() {
            @Override
            public void onSetDefault(CardInfo cardInfo) {
                selectedCardInfo = cardInfo;
                mPresenter.onSetCardDefault(selectedCardInfo);
                TrackingService.logAnalyticsToMixpanel("Changed Default Payment Method", new EventProperty().put("Payment Option Selected", cardInfo.getType()));
            }

            @Override
            public void onSelectCard(CardInfo cardInfo) {
                selectedCardInfo = cardInfo;
                // Opens the card's detail screen inside the same layer.
                pushFragment(layerId, DetailCardFragment2.newInstance(selectedCardInfo), layerId + " Settings", 0, true, false);
            }
        });
        cardListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        cardListView.setAdapter(mAdapter);
    }

    private void onSetupEvent() {
        this.addCardLayout.setOnClickListener(new DebounceClickListener(1000, new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                TrackingService.logAnalyticsToMixpanel("Clicked to Add Payment Method", new EventProperty());
                if (MasterDataUtils.getInstance().isVietnameseUser()) {
                    mPresenter.onAddZaloPayCard();
                } else {
                    if (Utility.isPaypalFlow()) {
                        DropInRequest dropInRequest = new DropInRequest();
                        PayPalVaultRequest paypalRequest = new PayPalVaultRequest();
                        dropInRequest.setPayPalRequest(paypalRequest);

                        // The nonce comes back later through onDropInSuccess, not from this call.
                        dropInClient.launchDropIn(dropInRequest);
                    } else {
                        // The URL arrives later in onGetAddCardUrlSuccess.
                        mPresenter.onGetAddCardUrl();
                    }
                }
            }
        }));

    }

    @Override
    public void jsonError(String _error, int type) {
        super.jsonError(_error, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, which also covers returning from the detail and
        // add-card screens.
        mPresenter.onGetListCards();
        this.setMenuVisibility(true, 5, getString(R.string.payment_method), 0);
        this.setTabVisibility(false);
    }

    @Subscribe
    public void onAddCardSuccess(AddPaymentCardSuccessEvent e) {
        mPresenter.onGetListCards();
    }

    @Override
    public void onGetListCardsSuccess(List<CardInfo> cardInfos) {
        // The shared list is cleared first, so an empty result leaves it empty; in that case the
        // list view is hidden and the no-record label shown instead.
        cardInfoList.clear();
        if (Utility.isNotEmpty(cardInfos)) {
            cardInfoList.addAll(cardInfos);
            mAdapter.notifyDataSetChanged();
            // Any earlier selection is dropped after a non-empty reload; an empty result keeps it.
            selectedCardInfo = null;
            lblNoRecord.setVisibility(View.GONE);
            cardListView.setVisibility(View.VISIBLE);
        } else {
            lblNoRecord.setVisibility(View.VISIBLE);
            cardListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetAddCardUrlSuccess(String _url) {
        // The current card count is passed along, e.g. two listed cards give 2.
        AddCardWebViewFragment addCardWebViewFragment = AddCardWebViewFragment.newInstance(layerId, _url, cardInfoList == null ? 0 : cardInfoList.size());
        pushFragment(layerId, addCardWebViewFragment, layerId + " Settings", 0, true, false);
    }

    @Override
    public void onToggleLoading(boolean _isDisplay) {
        // Loading is shown through a global LoadingEvent rather than a view inside this fragment.
        EventBus.getDefault().post(new LoadingEvent(_isDisplay));
    }

    @Override
    public void onAddCardSuccess(CardInfo cardInfo) {
        mPresenter.onGetListCards();
    }


    @Subscribe
    public void onReceiveDropInResult(DropInResult result) {
    }

    @Override
    public void onDropInSuccess(@NonNull DropInResult dropInResult) {
        PaymentMethodNonce paymentMethodNonce = dropInResult.getPaymentMethodNonce();
        // A result without a nonce is ignored; otherwise the event is tracked with the payment
        // method type and the nonce string goes to the presenter to add the card.
        if (paymentMethodNonce != null) {
            TrackingService.logAnalyticsToMixpanel("Successfully Added Payment Method", new EventProperty().put("Payment Option Selected", dropInResult.getPaymentMethodType()));
            mPresenter.onAddCard(paymentMethodNonce.getString());
        }
    }

    @Override
    public void onDropInFailure(@NonNull Exception error) {
        // Clears any loading state when Drop-in fails.
        onToggleLoading(false);
    }

    @Override
    public void onGetAddZaloPayCardUrl(String _url) {
        // A null URL pushes nothing.
        if (_url != null) {
            ZaloWebViewFragment zaloWebViewFragment = ZaloWebViewFragment.Companion.newInstance(_url);
            // Unlike the other pushes, this one uses the fragment's class name as the layer and a
            // tag built from ZaloWebViewFragment's class name.
            pushFragment(PaymentMethodFragment.class.getName(),zaloWebViewFragment, ZaloWebViewFragment.class.getName()+" Payment Details VN" + " Settings", 0, true, false);
        }
    }

}
