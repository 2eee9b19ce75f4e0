package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.braintreepayments.api.ThreeDSecureAdditionalInformation;
import com.braintreepayments.api.ThreeDSecureClient;
import com.braintreepayments.api.ThreeDSecurePostalAddress;
import com.braintreepayments.api.ThreeDSecureRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.PharmacyAction;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.BookingPaidErrorEvent;
import com.project.WhiteCoat.eventbus.event.OnRefreshConfirmPageEvent;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_art.ConfirmART;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.ConsultFeedbackFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.remote.response.payment.PaymentNonceResponse;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {
    @BindView(R.id.cardInfoLayout) protected RelativeLayout cardInfoLayout;
    @BindView(R.id.createNewCardLayout) protected LinearLayout createNewCardLayout;
    @BindView(R.id.lblCardInfo) protected AutoCompleteTextView lblCardInfo;
    @BindView(R.id.imgCard) protected ImageView imgCard;
    @BindView(R.id.lblChangeAddress) protected TextView lblChangeAddress;
    @BindView(R.id.lblComplete) protected PrimaryButtonNew lblComplete;
    @BindView(R.id.lbl_add_payment_method) TextView txtAddPaymentMethod;
    @BindView(R.id.lbl_change_payment_method) TextView txtChangePaymentMethod;
    @BindView(R.id.lblChangeMedication) TextView lblChangeMedication;
    @BindView(R.id.lblPayNow) protected PrimaryButtonNew lblPayNow;
    @BindView(R.id.coverCardLayout) protected RelativeLayout coverCardLayout;
    @BindView(R.id.btnApply) protected TextView btnApply;
    @BindView(R.id.txtCorporateIdentifier) protected CustomEditView txtCorporateIdentifier;
    @BindView(R.id.ivVNDeliveryCountryFlag)
    ImageView ivVNDeliveryCountryFlag;
    @BindView(R.id.tvVNDeliveryCountryCode)
    TextView tvVNDeliveryCountryCode;
    @BindView(R.id.lblCountryCode)
    TextView lblCountryCode;

    private String layerId;
    private BookingInfo bookingInfoComplete, bookingInfo;
    private int collectionType;
    private ConfirmOrderPresenter mPresenter;
    private CardInfo selectedCardInfo;
    private DialogProgressBar loadingDialog;
    private Context context;
    private ThreeDSecureClient threeDSecureClient;
    private boolean isPreventOnResumeAction = false, isPerform3DSVerification = false;
    private int phoneCountryId;
    private PharmacyAction pharmacyAction = PharmacyAction.calculateCost;
    private HistoryBookingInfo historyInfo = null;
    private int countDownTimer = 0;

    @Override
    public void onPayConsultSuccess(NetworkResponse response) {
        if (response == null) return;
        if (response.errorCode == 0) {
            // Service type 4 goes to the ART confirmation. All other types go to feedback or
            // history once the dialog is dismissed.
            if (bookingInfo != null && bookingInfo.getServiceType() != 4) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireActivity());
                builder.setTitle(getString(R.string.payment_complete));
                builder.setContent(getString(R.string.payment_card_complete));
                builder.setDialogListener(() -> {
                    popupAllFragments();
                    setCurrentLayer("CONSULTED_COMPLETE");
                    // Feedback opens only for a booking with no history record whose medication
                    // was not reset. Otherwise the history screen opens.
                    if (historyInfo == null && !bookingInfo.isResetMedication) {
                        pushFragment("CONSULTED_COMPLETE", ConsultFeedbackFragment.newInstance(bookingInfo), layerId + " Payment Complete", 0, true, false);
                    } else {
                        pushFragment(HistoryFragment.newInstance("CONSULTED_COMPLETE", true, bookingInfo), "CONSULTED_COMPLETE_Payment Complete", 0, true, false);
                    }
                    // The stored goods list is cleared only after a successful non-ART payment and
                    // only once the user dismisses the dialog.
                    SharedManager.getInstance().putString("goods_list", "");
                });
                builder.show();
            } else {
                // In the ART branch the layer is set and the dialog shown before the fragments are
                // popped. Any IllegalStateException from that pop is ignored.
                setCurrentLayer("CONSULTED_COMPLETE");
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext(), 0);
                builder.setTitle(getString(R.string.payment_complete));
                builder.setContent(getString(R.string.payment_card_complete_art));
                builder.setDialogListener(() ->
                        pushFragment(ConfirmART.newInstance(true), "LAYER_BOOKING_Art Confirm", 0, true, false));
                builder.setPositive(getString(R.string.ok));
                builder.showWithImage(R.drawable.icon_success);
                try {
                    popupAllFragments();
                } catch (IllegalStateException ignored) {
                }
            }
        } else {
            // Any non-zero error code shows the server message, then re-enables the payment
            // buttons through onPayConsultFail.
            DialogOK2.showError(requireContext(), response.message);
            onPayConsultFail();
        }
    }

    @Override
    public void onAuth3ds(PaymentNonceResponse paymentNonceResponse) {
        // Both flags are set before verification starts. The verification callback clears
        // isPerform3DSVerification. isPreventOnResumeAction stays set until a card is added or
        // payment fails.
        isPreventOnResumeAction = true;
        isPerform3DSVerification = true;
        // Every field is an empty string. The same address object is passed as both the shipping
        // and the billing address below.
        ThreeDSecurePostalAddress address = new ThreeDSecurePostalAddress();
        address.setSurname("");
        address.setPhoneNumber("");
        address.setStreetAddress("");
        address.setExtendedAddress("");
        address.setLocality("");
        address.setRegion("");
        address.setPostalCode("");
        address.setCountryCodeAlpha2("");

        ThreeDSecureAdditionalInformation additionalInformation =
                new ThreeDSecureAdditionalInformation();
        additionalInformation.setShippingAddress(address);
        ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest();
        threeDSecureRequest.setAmount(paymentNonceResponse.getPaymentAmount());
        threeDSecureRequest.setNonce(paymentNonceResponse.getPaymentMethodNonce());
        threeDSecureRequest.setBillingAddress(address);
        // This requests 3D Secure version 2.
        threeDSecureRequest.setVersionRequested("2");
        threeDSecureRequest.setAdditionalInformation(additionalInformation);
        onToggleLoading(true);
        // A non-null result continues the verification. A null result pays straight away with the
        // original nonce, after a 200 ms delay on the current thread's looper.
        threeDSecureClient.performVerification(requireActivity(), threeDSecureRequest, (result, e) -> {
            isPerform3DSVerification = false;
            if (result != null) {
                // Continue the 3DS flow with the activity, the request and the verification result
                if (threeDSecureClient != null && requireActivity() != null && threeDSecureRequest != null) {
                    threeDSecureClient.continuePerformVerification(requireActivity(), threeDSecureRequest, result);
                }
            } else {
                new Handler().postDelayed(() -> {
                    mPresenter.onPayConsult(bookingInfoComplete, paymentNonceResponse.getPaymentMethodNonce());
                }, 200L);
            }
        });

    }

    @Override
    public void onToggleLoading(boolean show) {
        // Showing or dismissing happens only on a real state change, so repeated calls with the
        // same value do nothing.
        if (show && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPayConsultFail() {
        setPaymentButtonsEnable(true);
        isPreventOnResumeAction = false;
    }

    @Override
    public void onAddNewCardSuccess(CardInfo cardInfo) {
        isPreventOnResumeAction = false;
        // The selection is cleared before the card list is fetched again.
        selectedCardInfo = null;
        mPresenter.onGetCardList();
    }

    @Subscribe
    public void onRefreshConfirmPage(OnRefreshConfirmPageEvent event) {
        // While the payment countdown is still running, don't update prices
        long currentTime = SharedManager.getInstance().getLong("key_payment_lockdown_timer");
        // The cast binds before the division, so elapsed milliseconds become an int and then whole
        // seconds. For example, a lockdown stamp stored 12,500 ms ago gives 12, and with
        // countDownTimer at 30 the refresh is skipped until 30 seconds have passed.
        if ((int) (System.currentTimeMillis() - currentTime) / 1000 < countDownTimer) return;
        // Delivery cost is recalculated only when medication is selected and collectionType is
        // neither 0 nor 1. Every other case reloads the pharmacy with the calculateCost action.
        if (!Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2()) && collectionType != 0 && collectionType != 1) {
            mPresenter.onCalculateCost(getDeliveryCalculationCostRequest());
        } else {
            pharmacyAction = PharmacyAction.calculateCost;
            mPresenter.onGetPharmacy();
        }
    }

    /**
     * Runs on the main thread because it builds a dialog. Navigation waits until the user
     * dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BookingPaidErrorEvent(BookingPaidErrorEvent event) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.alert));
        builder.setContent(event.getMessage());
        builder.setShowIcon(false);
        builder.setDialogListener(() -> {
            if (bookingInfo.getServiceType() != 4) {
                // This is captured before popupAllFragments and passed on to HistoryFragment.
                boolean isCreateNew = historyInfo == null;
                popupAllFragments();
                setCurrentLayer("CONSULTED_COMPLETE");
                if (isCreateNew && !bookingInfo.isResetMedication) {
                    pushFragment("CONSULTED_COMPLETE", ConsultFeedbackFragment.newInstance(bookingInfo), layerId + " Payment Complete", 0, true, false);
                } else {
                    pushFragment(HistoryFragment.newInstance("CONSULTED_COMPLETE", isCreateNew, bookingInfo), "CONSULTED_COMPLETE_Payment Complete", 0, true, false);
                }
            } else {
                // Service type 4 resets to the booking layer and shows the ART confirmation
                // instead of feedback or history.
                popupAllFragments();
                ConfirmART confirmART = ConfirmART.newInstance(true);
                setCurrentLayer("LAYER_BOOKING");
                setFragment("LAYER_BOOKING");
                pushFragment("CONSULTED_COMPLETE", confirmART, "CONSULTED_COMPLETE Payment Complete", 0, true, false);
            }
        });
        builder.showWithoutLogo();
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // Only country picks made with request code 1012 update this screen. Any other code is
        // ignored.
        if (event.requestCode == 1012) {
            // Vietnamese users also get the delivery country flag and code. A flag id of 0 clears
            // the image instead of setting a resource.
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                phoneCountryId = event.country.id;
                int countryFlagResId = Utility.getCountryFlag(getContext(), event.country.iso);
                String dialingCode = event.country.dial;

                if (countryFlagResId != 0) {
                    ivVNDeliveryCountryFlag.setImageResource(countryFlagResId);
                } else {
                    ivVNDeliveryCountryFlag.setImageBitmap(null);
                }
                tvVNDeliveryCountryCode.setText("+" + dialingCode);
                lblCountryCode.setText("+" + dialingCode);
                lblCountryCode.setCompoundDrawablesWithIntrinsicBounds(
                        countryFlagResId != 0 ? getResources().getDrawable(countryFlagResId) : null, null,
                        null, null);
            } else {
                // This branch sets the flag drawable without checking for a zero id.
                phoneCountryId = event.country.id;
                String dialCode = "+" + event.country.dial;
                int flag = Utility.getCountryFlag(getActivity(), event.country.iso);
                Drawable img = getResources().getDrawable(flag);
                lblCountryCode.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                lblCountryCode.setText(dialCode);
            }
        }
    }

    /**
     * Restores every control after the payment countdown ends. The Pay Now title is updated before
     * the button is enabled.
     */
    public void setEnableAfterCountDown() {
        updatePayNowButtonTitle();
        lblPayNow.setEnable(true);
        lblComplete.setEnable(true);
        lblChangeAddress.setEnabled(true);
        txtChangePaymentMethod.setEnabled(true);
        txtChangePaymentMethod.setTextColor(context.getResources().getColor(R.color.primary_color));
        lblChangeMedication.setEnabled(true);
        lblChangeMedication.setTextColor(context.getResources().getColor(R.color.primary_color));
        lblChangeAddress.setEnabled(true);
        lblChangeAddress.setTextColor(context.getResources().getColor(R.color.primary_color));
        txtAddPaymentMethod.setEnabled(true);
        txtCorporateIdentifier.setEnabled(true);
        cardInfoLayout.setClickable(true);
        imgCard.setClickable(true);
        lblCardInfo.setContextClickable(true);
        lblCardInfo.setEnabled(true);
        lblCardInfo.setClickable(true);
        lblCardInfo.setOnClickListener(this);
        coverCardLayout.setClickable(true);
        txtAddPaymentMethod.setClickable(true);
        txtChangePaymentMethod.setClickable(true);
        createNewCardLayout.setClickable(true);
        lblPayNow.setClickable(true);
        btnApply.setEnabled(true);
        // An activated Apply button keeps only the primary text colour. Otherwise it gets the
        // solid blue background with white text.
        if (btnApply.isActivated()) {
            btnApply.setTextColor(context.getResources().getColor(R.color.primary_color));
        } else {
            btnApply.setBackgroundResource(R.drawable.rounded_corner_solid_blue);
            btnApply.setTextColor(context.getResources().getColor(R.color.white));
        }
        setPaymentButtonsEnable(true);
    }

}
