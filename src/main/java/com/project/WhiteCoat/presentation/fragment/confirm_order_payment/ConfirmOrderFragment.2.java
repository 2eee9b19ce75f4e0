package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PaymentMethodNonce;
import com.braintreepayments.api.ThreeDSecureClient;
import com.braintreepayments.api.ThreeDSecureListener;
import com.braintreepayments.api.ThreeDSecureResult;
import com.braintreepayments.api.UserCanceledException;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent;
import com.project.WhiteCoat.helpers.ConsultationCountDownHelper;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.activities.market.MarketPresenter;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import org.greenrobot.eventbus.EventBus;
import rx.subscriptions.CompositeSubscription;

public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {
    private BookingInfo bookingInfo;
    private View thisView;
    @BindView(R.id.lblComplete)
    protected PrimaryButtonNew lblComplete;
    private Handler handler;
    @BindView(R.id.lblDone)
    protected TextView lblDone;
    @BindView(R.id.cardInfoLayout)
    protected RelativeLayout cardInfoLayout;
    @BindView(R.id.imgCard)
    protected ImageView imgCard;
    @BindView(R.id.btnApply)
    protected TextView btnApply;
    @BindView(R.id.coverCardLayout)
    protected RelativeLayout coverCardLayout;
    @BindView(R.id.createNewCardLayout)
    protected LinearLayout createNewCardLayout;
    @BindView(R.id.lblCardInfo)
    protected AutoCompleteTextView lblCardInfo;
    @BindView(R.id.lblChangeAddress)
    protected TextView lblChangeAddress;
    @BindView(R.id.lblChangeMedication)
    TextView lblChangeMedication;
    @BindView(R.id.lblPayNow)
    protected PrimaryButtonNew lblPayNow;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.lbl_add_payment_method)
    TextView txtAddPaymentMethod;
    @BindView(R.id.lbl_change_payment_method)
    TextView txtChangePaymentMethod;
    @BindView(R.id.txtCorporateIdentifier)
    protected CustomEditView txtCorporateIdentifier;
    private String bookingID;
    private BookingInfo bookingInfoComplete;
    private boolean allowToGoBack;
    private PopupCallback popupCallback;
    private DialogProgressBar loadingDialog;
    private String typeBooking;

    private boolean noPrescribedMedsOrPackages;

    private ConfirmOrderPresenter mPresenter;
    private ConfirmOrderWidget mWidget;
    private MarketPresenter marketPresenter;

    private CardInfo selectedCardInfo;
    private Context context;
    private DropInClient dropInClient;
    private ThreeDSecureClient threeDSecureClient;

    private final CompositeSubscription subscription = new CompositeSubscription();

    private ConsultationCountDownHelper countDownHelper;
    private ConsultationCountDownHelper countDownHelperART;
    private boolean isCheckActiveBooking = false;
    private boolean isPreventOnResumeAction = false;

    /**
     * bookingInfo must be non-null because its type and card are read here. ADDRESS is put
     * explicitly as null.
     */
    public static ConfirmOrderFragment getInstance(boolean allowToGoBack, String layerName, int collectType, BookingInfo bookingInfo) {
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ALLOW_GO_BACK", allowToGoBack);
        bundle.putString("LAYER_NAME", layerName);
        bundle.putInt("COLLECT_TYPE", collectType);
        bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
        bundle.putString("TYPE_BOOKING", bookingInfo.getType());
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putSerializable("ADDRESS", null);
        confirmOrderFragment.setArguments(bundle);
        return confirmOrderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Compared against elapsed seconds in lockdownRunnable, so this value is in seconds.
        countDownTimer = SharedManager.getInstance().getMasterData().getPaymentProceedTimer();

        dropInClient = new DropInClient(this, new RemoteTokenProvider(this));
        dropInClient.setListener(new DropInListener() {
            @Override
            public void onDropInSuccess(@NonNull DropInResult dropInResult) {
                // Once set, onResume returns right after setTabVisibility. That skips the card
                // refresh, the booking fetch, the countdown check and the validity check.
                isPreventOnResumeAction = true;
                PaymentMethodNonce paymentMethodNonce = dropInResult.getPaymentMethodNonce();
                if (paymentMethodNonce != null) {
                    // A result without a nonce adds no card and gives no feedback.
                    mPresenter.onAddCard(paymentMethodNonce.getString());
                }
            }

            @Override
            public void onDropInFailure(@NonNull Exception error) {
            }
        });

        // 3-D Secure uses its own BraintreeClient, separate from the drop-in client.
        BraintreeClient braintreeClient = new BraintreeClient(requireContext(), new RemoteTokenProvider(this));
        threeDSecureClient = new ThreeDSecureClient(this, braintreeClient);
        threeDSecureClient.setListener(new ThreeDSecureListener() {
            @Override
            public void onThreeDSecureSuccess(@NonNull ThreeDSecureResult threeDSecureResult) {
                onToggleLoading(false);
                // A 3-D Secure success with no tokenized card is handled as a payment failure.
                if (threeDSecureResult.getTokenizedCard() != null) {
                    // Clears the lockdown before paying, so the next runnable tick re-enables the
                    // controls.
                    SharedManager.getInstance().putLong("key_payment_lockdown_timer",0 );
                    mPresenter.onPayConsult(bookingInfoComplete, threeDSecureResult.getTokenizedCard().getString());
                } else {
                    onPayConsultFail();
                }
            }

            @Override
            public void onThreeDSecureFailure(@NonNull Exception error) {
                onToggleLoading(false);
                onPayConsultFail();
                // A user cancel still fails the payment but shows no alert.
                if (!(error instanceof UserCanceledException)) {
                    new DialogOK2.DialogBuilder(requireContext(), -1)
                            .setTitle(getString(R.string.alert))
                            .setContent(getString(R.string.three_ds_secure_verification_fail_message))
                            .setShowIcon(true).show();
                }
                // Clears the lockdown even when the user cancelled, so they can retry at once.
                SharedManager.getInstance().putLong("key_payment_lockdown_timer",0 );
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        loadingDialog = new DialogProgressBar(context, false);

        mPresenter = new ConfirmOrderPresenter(this);
        marketPresenter = new MarketPresenter(this);
        mWidget = new ConfirmOrderWidget(requireContext());
        setFragmentActivity(getActivity());
        handler = new Handler();
        popupCallback = this;
        // The inflated view is cached for the fragment's lifetime. Binding, argument parsing and
        // UI setup run only on first creation. A reused view must be detached from its old parent
        // before it is returned.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.confirm_order, null);
            ButterKnife.bind(this, thisView);
            mainLayout.setVisibility(View.GONE);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Payment Details");
        } else {
            if ((thisView.getParent()) != null)
                ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        // On ACTION_UP the back key is always consumed, even when going back is not allowed. The
        // ACTION_DOWN event passes through.
        thisView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (allowToGoBack) {
                    onBackPressed();
                }
                return true;
            }
            return false;
        });

        checkAndShowCountDownIfNeeded();

        lockdownHandler = new Handler();
        // The first lockdown check runs one second after the view is created.
        lockdownHandler.postDelayed(lockdownRunnable, 1000);

        return thisView;
    }

    private int countDownTimer = 0;
    private Handler lockdownHandler;
    // Keeps the payment controls locked until the lockdown countdown has elapsed
    final Runnable lockdownRunnable  = new Runnable() {
        public void run() {
            // A negative timer from master data stops the loop on its first tick without
            // re-enabling anything, so the controls stay as the layout set them.
            if (countDownTimer < 0) return;
            // A stored value of 0 means no lockdown is running. The branches that end the lock
            // return without reposting, so the once-a-second loop stops.
            if (SharedManager.getInstance().getLong("key_payment_lockdown_timer") == 0) {
                setEnableAfterCountDown();
                return;
            } else {
                // Seconds since the stored lockdown start, which is kept in milliseconds. For
                // example, a start stored 10,000 ms ago with countDownTimer 30 gives timeElapsed
                // 10, so the button shows 20 and the lock stays.
                long timeElapsed = (System.currentTimeMillis() - SharedManager.getInstance().getLong("key_payment_lockdown_timer")) / 1000;
                // A start time in the future, such as after a device clock change, counts as
                // expired rather than locking the screen longer.
                if (timeElapsed < 0) {
                    setEnableAfterCountDown();
                    return;
                }
                if (timeElapsed < countDownTimer) {
                    // Check Pay Now button
                    lblPayNow.setText(getString(R.string.countDownLock, countDownTimer - timeElapsed));
                    lblPayNow.setEnable(false);
                    lblComplete.setEnable(false);
                    lblChangeAddress.setEnabled(false);
                    txtChangePaymentMethod.setEnabled(false);
                    txtChangePaymentMethod.setTextColor(context.getResources().getColor(R.color.grey2_color));
                    lblChangeMedication.setEnabled(false);
                    lblChangeMedication.setTextColor(context.getResources().getColor(R.color.grey2_color));
                    lblChangeAddress.setEnabled(false);
                    lblChangeAddress.setTextColor(context.getResources().getColor(R.color.grey2_color));
                    txtAddPaymentMethod.setEnabled(false);
                    txtCorporateIdentifier.setEnabled(false);
                    cardInfoLayout.setClickable(false);
                    imgCard.setClickable(false);
                    lblCardInfo.setContextClickable(false);
                    lblCardInfo.setEnabled(false);
                    lblCardInfo.setClickable(false);
                    lblCardInfo.setOnClickListener(null);
                    coverCardLayout.setClickable(false);
                    txtAddPaymentMethod.setClickable(false);
                    txtChangePaymentMethod.setClickable(false);
                    createNewCardLayout.setClickable(false);
                    lblPayNow.setClickable(false);

                    btnApply.setEnabled(false);
                    // An activated apply button only greys its text. Otherwise its background is
                    // also greyed and the text set to white.
                    if (btnApply.isActivated()) {
                        btnApply.setTextColor(context.getResources().getColor(R.color.gray4));
                    } else {
                        btnApply.setBackgroundResource(R.drawable.rounded_corner_solid_grey);
                        btnApply.setTextColor(context.getResources().getColor(R.color.white));
                    }

                    // Reschedules only while still locked, so the label counts down once a second
                    // until the timer elapses.
                    lockdownHandler.postDelayed(lockdownRunnable, 1000);

                } else {
                    setEnableAfterCountDown();
                }
            }
        }
    };
    @BindView(R.id.selectCardUILayout)
    protected RelativeLayout selectCardUILayout;
    private boolean isFragNewCreate = true;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        processGetCardList();
        setupEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume follows onCreateView, which has already started the lockdown loop, so
        // the reset is skipped only then.
        if (isFragNewCreate) {
            isFragNewCreate = false;
        } else {
            // Constant-first equals avoids a null payment method type. For this type, coming back
            // to the screen ends any lockdown and stops the runnable.
            if (selectedCardInfo != null && "Acme".equals(selectedCardInfo.getPaymentMethodType())) {
                SharedManager.getInstance().putLong("key_payment_lockdown_timer",0 );
                lockdownHandler.removeCallbacks(lockdownRunnable);
                setEnableAfterCountDown();
            }
        }
        setTabVisibility(false);

        if (isPreventOnResumeAction) return;
        if (selectCardUILayout.getVisibility() == View.VISIBLE) {
            showDialog();
            // Gives the card list two seconds before refreshing, with the progress dialog shown
            // meanwhile.
            handler.postDelayed(this::refreshCardList, 2000);
        }
        setAllowingTogoBack();
        // Fetches details only when the booking object is missing but a non-empty ID is known.
        if (bookingInfo == null && bookingID != null && !bookingID.equals(""))
            mPresenter.onGetBookingDetail(bookingID, new APIListener() {
                @Override
                public void onGetBookingDetail(BookingInfo info) {
                    if (info == null) return;
                    bookingInfo = info;
                    typeBooking = info.getType();
                    getDeliveryType();
                    if (selectedCardInfo == null) {
                        selectedCardInfo = Utility.getCardInfo(info);
                    }
                    bookingID = info.getBookingId();
                    fillData();
                    // Going back is allowed only when there are prescriptions and either no
                    // payment info exists or the pay URL is empty.
                    allowToGoBack = (info.getPrescriptionInfos() != null && info.getPrescriptionInfos().size() > 0) &&
                            (Utility.getPaymentInfo(info) == null || Utility.getPayUrl(info).equals(""));

                    setAllowingTogoBack();
                    // Once true, this flag is never set back to false here.
                    if (!noPrescribedMedsOrPackages) {
                        noPrescribedMedsOrPackages = info.getNumberOfMedsAndPackages() == 0;
                    }

                    checkAndShowCountDownIfNeeded();
                }
            });

        checkAndShowCountDownIfNeeded();

        // The first resume skips the booking validity check. Every later resume runs it.
        if (isCheckActiveBooking) {
            checkBookingValid();
        } else {
            isCheckActiveBooking = true;
        }

    }

    @Override
    public void onDestroy() {
        // Handler callbacks are removed and the handler nulled so no lockdown tick touches views
        // after destroy.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (countDownHelper != null) {
            countDownHelper.onDispose();
            countDownHelper = null;
        }
        if (countDownHelperART != null) {
            countDownHelperART.onDispose();
            countDownHelperART = null;
        }
        if (lockdownHandler != null) {
            lockdownHandler.removeCallbacks(lockdownRunnable);
            lockdownHandler = null;
        }
        // Posted sticky so a subscriber that registers later still receives it. This fragment
        // unregisters only after posting.
        EventBus.getDefault().postSticky(new GetActiveRebuyMedsEvent());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCancelCountDownSwabberBooking(NetworkResponse response) {
        popupAllFragments();
        setCurrentLayer("LAYER_BOOKING");
        setFragment("LAYER_BOOKING");
    }

    @Override
    public void callBackPopup(Object object, int tag, int request_code, Object obj) {
        if (tag == APIConstants.POPUP_DIRECT_TO_UOB) {
            goToPaymentViaConsultation();
        } else if (tag == APIConstants.POPUP_SELECTED_CARD) {
            CardInfo info = (CardInfo) object;
            // The chosen card is kept as lblDone's tag for later reads.
            lblDone.setTag(info);
            fillupCardInfo(info);
            onCardSelected(info, false, false);
        } else {
            super.callBackPopup(object, tag, request_code, obj);
        }
    }

    @Override
    public void jsonError(String title, int responseCode) {
        super.jsonError(title, responseCode);
    }
}
