package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.constant.PharmacyAction;
import com.project.WhiteCoat.eventbus.ChangeDeliveryAddressDuringConfirmEvent;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogSelectPaymentMethod;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.AddCardWebViewFragment;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.payment.AcmeGatewayResponse;
import com.project.WhiteCoat.remote.response.payment.CheckPendingPaymentResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.AnimationUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirm-order screen that shows the booking's costs, lets the user choose a card or payment
 * method, apply or remove a promo code, and pay or complete the booking.
 */
public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {
    private Context context;
    @BindView(R.id.lblCardInfo)
    protected AutoCompleteTextView lblCardInfo;
    @BindView(R.id.txtCorporateIdentifier)
    protected CustomEditView txtCorporateIdentifier;
    @BindView(R.id.txtCorporateIdentifierVN)
    protected CustomEditView txtCorporateIdentifierVN;
    @BindView(R.id.btnApply)
    protected TextView btnApply;
    @BindView(R.id.btnApplyVN)
    protected TextView btnApplyVN;
    @BindView(R.id.lblChangeAddress)
    protected TextView lblChangeAddress;
    @BindView(R.id.lblPayNow)
    protected PrimaryButtonNew lblPayNow;
    @BindView(R.id.lblComplete)
    protected PrimaryButtonNew lblComplete;
    @BindView(R.id.imgCard)
    protected ImageView imgCard;
    @BindView(R.id.cardInfoLayout)
    protected RelativeLayout cardInfoLayout;
    @BindView(R.id.coverCardLayout)
    protected RelativeLayout coverCardLayout;
    @BindView(R.id.createNewCardLayout)
    protected LinearLayout createNewCardLayout;
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.closePaymentLayout)
    protected RelativeLayout closePaymentLayout;
    @BindView(R.id.lblDone)
    protected TextView lblDone;
    @BindView(R.id.scrollView)
    protected ScrollView scrollView;
    @BindView(R.id.selectCardUILayout)
    protected RelativeLayout selectCardUILayout;
    @BindView(R.id.layout_payment_method)
    protected LinearLayout paymentMethodLayout;
    @BindView(R.id.lbl_add_payment_method)
    TextView txtAddPaymentMethod;
    @BindView(R.id.lbl_change_payment_method)
    TextView txtChangePaymentMethod;
    @BindView(R.id.txtCancelBookingArt)
    TextView txtCancelBookingArt;

    private AddressInfo whiteCoatAddress;
    /**
     * originalBookingInfo is a snapshot of bookingInfo taken before the latest server change. A
     * non-Vietnamese promo removal restores it.
     */
    private BookingInfo bookingInfo, originalBookingInfo;
    private ConfirmOrderPresenter mPresenter;
    private List<CardInfo> cardInfoList;
    private PharmacyAction pharmacyAction = PharmacyAction.calculateCost;
    private String layerId;
    private String bookingID;
    private TimeSlotInfo deliveryInfo;
    private BottomSheetDialogSelectPaymentMethod bottomSheetDialogSelectPaymentMethod;
    private CardInfo selectedCardInfo;
    /**
     * Times of the last accepted taps, used to drop repeat taps on Pay Now and Complete within one
     * second.
     */
    private long lastClickPayNowTime = 0;
    private long lastClickCompleteTime = 0;
    private int collectionType;
    private boolean isTimesUp;
    /**
     * Ensures the landing analytics event is sent only on the first successful cost calculation.
     */
    private boolean isTrackedLanding = false;
    private Handler lockdownHandler;

    @Override
    public void onClick(final View view) {
        if (lblPayNow.getId() == view.getId()) {
            // A non-Vietnamese user with something to pay and no card, or a card without a type,
            // is sent to the payment method picker instead of paying.
            if (((!MasterDataUtils.getInstance().isVietnameseUser()) && bookingInfo.getGrandTotalPayment() > 0.0 && (selectedCardInfo == null || TextUtils.isEmpty(selectedCardInfo.getType())))) {
                txtChangePaymentMethod.performClick();
            } else {
                // Ignore repeated taps within one second
                if(selectedCardInfo != null) {
                    // The spinner is shown before the throttle check, so a rejected tap has to
                    // hide it again. Taps are only throttled once a card is selected.
                    onToggleLoading(true);
                    if ((System.currentTimeMillis() - lastClickPayNowTime < 1000)) {
                        onToggleLoading(false);
                        return;
                    } else {
                        lastClickPayNowTime = System.currentTimeMillis();
                    }
                }

                if (((!MasterDataUtils.getInstance().isVietnameseUser()) && (!MasterDataUtils.getInstance().isCambodiaUser())) && (selectedCardInfo == null && bookingInfo.getGrandTotalPayment() > 0)) {
                    if (MasterDataUtils.getInstance().isSingaporeUser()) {
                        if (bottomSheetDialogSelectPaymentMethod == null) {
                            showBottomSheetDialogSelectPaymentMethod(getContext());
                        }
                    } else {
                        processAddCard();
                    }
                    return;
                }

                if (bookingInfo != null) {
                    if (Utility.isConnectionAvailable(context)) {
                        if (MasterDataUtils.getInstance().isSingaporeUser() || MasterDataUtils.getInstance().isMalaysiaUser()) {
                            // The start time is stored so the lockdown timer can be measured. The
                            // runnable first fires one second later. This happens only for
                            // Singapore and Malaysia.
                            SharedManager.getInstance().putLong("key_payment_lockdown_timer", System.currentTimeMillis());
                            lockdownHandler = new Handler();
                            lockdownHandler.postDelayed(lockdownRunnable, 1000);
                        }

                        // For Singapore, when master data asks for it, the server is checked for a
                        // pending payment first. Completion then happens in
                        // onCheckPendingPaymentResponse instead of here.
                        if (MasterDataUtils.getInstance().isSingaporeUser() && SharedManager.getInstance().getMasterData().isNeedCheckPendingPayment()) {
                            mPresenter.onCheckPendingPayment(bookingInfo.getBookingId());
                        } else {
                            processCompleteBooking();
                        }
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                }
            }
        } else if (lblComplete.getId() == view.getId()) {
            // Same one-second tap throttle as Pay Now, and it applies every time.
            onToggleLoading(true);
            if ((System.currentTimeMillis() - lastClickCompleteTime < 1000)) {
                onToggleLoading(false);
                return;
            } else {
                lastClickCompleteTime = System.currentTimeMillis();
                processCompleteBooking();
            }
        } else if (lblChangeAddress.getId() == view.getId()) {
            // Returns early only when the booking has neither prescriptions without a pay URL nor
            // marketplace fee lines. Otherwise the address may be changed.
            if (bookingInfo.getPrescriptionInfos() == null ||
                    bookingInfo.getPrescriptionInfos().size() <= 0 ||
                    ((Utility.getPaymentInfo(bookingInfo) != null) && !Utility.getPayUrl(bookingInfo).equals(""))) {
                if (bookingInfo == null || bookingInfo.getMarketplaceFee() == null
                        || bookingInfo.getMarketplaceFee().getDetailList() == null
                        || bookingInfo.getMarketplaceFee().getDetailList().isEmpty()) {
                    return;
                }
            }

            if (bookingInfo.getPromoCode() != null) {
                // Posted sticky so a subscriber that registers after the back navigation still
                // receives the promo code.
                EventBus.getDefault().postSticky(new ChangeDeliveryAddressDuringConfirmEvent(bookingInfo.getPromoCode()));
            }
            // Goes back two steps, leaving this screen and the one before it.
            getActivity().onBackPressed();
            getActivity().onBackPressed();
        } else if (closePaymentLayout.getId() == view.getId()) {
            // Clears the card picked in the list, so closing discards it and keeps the previous
            // selection.
            lblDone.setTag(null);
            setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
            selectCardUILayout.setVisibility(View.GONE);
            setTitleBar();
        } else if (lblDone.getId() == view.getId()) {
            // The Done tag holds the card picked in the list. The payment layout tag holds a
            // booking recalculated for that method. Both are applied only here, and the booking
            // tag is cleared once merged.
            CardInfo cardInfo = (CardInfo) lblDone.getTag();
            if (cardInfo != null) {
                selectedCardInfo = cardInfo;
            }
            if (selectedCardInfo != null) {
                setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
                selectCardUILayout.setVisibility(View.GONE);
                setTitleBar();
                fillupSelectedCardInfo();
                BookingInfo paymentBooking = (BookingInfo) paymentMethodLayout.getTag();
                if (paymentBooking != null) {
                    bookingInfo.updateBookingInfo(paymentBooking);
                    fillData();
                    paymentMethodLayout.setTag(null);
                }
            } else {
                showMessage(getString(R.string.payment_method), getString(R.string.select_card_prompt));
            }
        } else if (createNewCardLayout.getId() == view.getId()) {
            if (Utility.isConnectionAvailable(context)) {
                if (MasterDataUtils.getInstance().isSingaporeUser()) {
                    if (bottomSheetDialogSelectPaymentMethod == null) {
                        showBottomSheetDialogSelectPaymentMethod(getContext());
                    }
                } else {
                    processAddCard();
                }
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (cardInfoLayout.getId() == view.getId() || imgCard.getId() == view.getId() ||
                lblCardInfo.getId() == view.getId() || coverCardLayout.getId() == view.getId() ||
                view.getId() == txtAddPaymentMethod.getId() || txtChangePaymentMethod.getId() == view.getId()) {
            if (bookingInfo != null) {
                if (MasterDataUtils.getInstance().isSingaporeUser()) {
                    showBottomSheetDialogSelectPaymentMethod(getContext());
                } else {
                    onOpenSelectCard();
                }
            }
        } else if (btnApply.getId() == view.getId()) {
            // The field is disabled once a code is applied, so the same button then removes the
            // code instead of checking it.
            if (txtCorporateIdentifier.getText().toString().length() > 0) {
                if (txtCorporateIdentifier.isEnabled()) {
                    onGetPharmacyCheckPromote();
                } else {
                    // Treated as having no meds when the cart is empty or collectionType is 0 or
                    // 1.
                    boolean isMedsEmpty = (Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2()) || collectionType == 0 || collectionType == 1);
                    CalculationCostRequest calculationCostRequest = getDeliveryCalculationCostRequest();
                    mPresenter.removePromoCodeVN(calculationCostRequest, whiteCoatAddress, isMedsEmpty);
                }
            }
        } else if (btnApplyVN.getId() == view.getId()) {
            if (txtCorporateIdentifierVN.getText().toString().length() > 0) {
                if (txtCorporateIdentifierVN.isEnabled()) {
                    onGetPharmacyCheckPromote();
                } else {
                    if (MasterDataUtils.getInstance().isVietnameseUser()) {
                        boolean isMedsEmpty = (Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2()) || collectionType == 0 || collectionType == 1);
                        CalculationCostRequest calculationCostRequest = getDeliveryCalculationCostRequest();
                        mPresenter.removePromoCodeVN(calculationCostRequest, whiteCoatAddress, isMedsEmpty);
                    } else {
                        // Outside Vietnam, removal is local. It restores the snapshot taken before
                        // the promo was applied, with no server call.
                        bookingInfo = originalBookingInfo.clone();
                        bookingInfo.setPromoCode(null);
                        fillData();
                    }
                }
            }
        } else if (txtCancelBookingArt.getId() == view.getId()) {
            mPresenter.cancelCountDownSwabberBooking(bookingID);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onRemovePromoCodeSuccess(StatusInfo object) {
        if (object.getErrorCode() == 0) {
            // The snapshot is taken before the merge, so a later local removal returns to the
            // pre-change totals.
            originalBookingInfo = bookingInfo.clone();
            BookingInfo bookingAfterRemove = (BookingInfo) object.getObject();
            bookingInfo.updateBookingInfo(bookingAfterRemove);
            fillData();
        }
    }

    @Override
    public void onCheckPendingPaymentResponse(CheckPendingPaymentResponse response, String message) {
        // When a payment is still pending, the lockdown timer restarts from now. The old callback
        // is removed first so only one runnable stays scheduled. The handler exists here because
        // this check is only started for Singapore users, after the handler was created for them.
        if (response.isPendingPayment()) {
            SharedManager.getInstance().putLong("key_payment_lockdown_timer", System.currentTimeMillis());
            lockdownHandler.removeCallbacks(lockdownRunnable);
            lockdownHandler = new Handler();
            lockdownHandler.postDelayed(lockdownRunnable, 1000);
            if (message != null) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
                builder.setCloseButton(0);
                builder.setTitle(getString(R.string.text_warning));
                builder.setContent(message);
                builder.showWithImage(R.drawable.ic_warn);
            }
        } else {
            // Nothing is pending, so payment goes ahead. This is the only path from the pending
            // check to completing the booking.
            processCompleteBooking();
        }
    }


    @Override
    public void onGetPharmacySuccess(AddressInfo info) {
        whiteCoatAddress = info;

        // pharmacyAction decides what follows the pharmacy lookup. It starts as calculateCost.
        switch (pharmacyAction) {
            case calculateCost:
                // While the countdown is visible and marketplace fee lines exist, no recalculation
                // is sent, so the shown fee is kept.
                if (bookingInfo.getMarketplaceFee() != null
                        && bookingInfo.getMarketplaceFee().getDetailList() != null
                        && !bookingInfo.getMarketplaceFee().getDetailList().isEmpty()
                        && countDownlayout.getVisibility() == View.VISIBLE
                ) {
                    return;
                }

                CalculationCostRequest req = new CalculationCostRequest(bookingInfo.getBookingId(),
                        bookingInfo.getSelectedMedsAndPackages2(), whiteCoatAddress.getAddressID());

                if (selectedCardInfo != null) {
                    // A card without an id is sent as an empty string.
                    req.setCardId(selectedCardInfo.getId() == null ? "" : selectedCardInfo.getId());
                    req.setPaymentMethod(selectedCardInfo.getPaymentMethodType());
                }

                // The fee uses this screen's bookingID and an empty cart list, not the booking's
                // cart.
                BookingInfo.MarketplaceFee fee = new BookingInfo.MarketplaceFee();
                fee.setBookingId(bookingID);
                fee.setCartList(new ArrayList<>());
                req.setMarketplaceFee(fee);
                mPresenter.onCalculateCost(req);
                break;
            case completeBooking:
                processCompleteBooking();
                break;
            case checkPromote:
                processCheckPromoCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCalculateCostSuccess(Object object) {
        selectCardUILayout.setVisibility(View.GONE);

        bookingInfo.updateBookingInfo((BookingInfo) object);
        // The freshly calculated booking becomes the baseline that promo removal restores to.
        originalBookingInfo = bookingInfo.clone();

        // An auto-applied promo code is checked right after every cost calculation.
        if (bookingInfo.getAutoAppliedPromoCode() != null) {
            onGetPharmacyCheckPromote();
        }

        fillData();
        if (MasterDataUtils.getInstance().isVietnameseUser() && isTimesUp) {
            processCheckPromoCode();
        }
        // The landing event is logged only once per fragment instance, even though costs may be
        // recalculated many times.
        if (!isTrackedLanding) {
            isTrackedLanding = true;
            logToMixpanel();
        }
    }

    @Override
    public void onCompleteBookingSuccess(NetworkResponse<BookingInfo> responses) {
        // This local shadows the field. It holds the server's completed booking.
        BookingInfo bookingInfo = responses.data;

        EventProperty eventProperty = new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                .put("Account Type", bookingInfo.getChildProfileInfo() == null ? "Myself" : "Child")
                .put("Consult Number", bookingInfo.getCode())
                .put("Consulting Patient ID", bookingInfo.getChildProfileInfo() == null ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Doctor Name", bookingInfo.getDoctorInfo().getFullName())
                .put("Delivery Address", bookingInfo.getAddressInfo() == null ? "null" : bookingInfo.getAddressInfo().getAddress())
                .put("Delivery Date", (!bookingInfo.isExpressDelivery() && deliveryInfo != null) ? deliveryInfo.getDate() : "null")
                .put("Delivery Timeslot", bookingInfo.isExpressDelivery() ? "Express" : deliveryInfo == null ? "null" : Utility.getTimeSlotTimeRange(deliveryInfo))
                .put("Note to Driver", bookingInfo.noteToDriver);
        // The "Acme" payment method type is reported as "PayNow". An empty string is reported when
        // no card is selected.
        eventProperty = eventProperty.put("Payment Method Type", selectedCardInfo == null ? "" : Objects.equals(selectedCardInfo.getPaymentMethodType(), "Acme") ? "PayNow" : selectedCardInfo.getType())
                .put("Amount Payable", bookingInfo.getGrandTotalPayment())
                .put("Promo Code", getPromoCode(bookingInfo));
        TrackingService.logAnalyticsToMixpanel("Completed Payment", eventProperty);
        // The lifetime total grows by this screen's grand total, which is taken from the field and
        // not from the response.
        WCApp.MIXPANEL_API.getPeople().increment("Lifetime Amount Paid", this.bookingInfo.getGrandTotalPayment());
        if (bookingInfo != null) {
            bookingInfo.isHadMedsPurchased();
        }
        conCompleteBooking(responses);
    }

    @Override
    public void onCompleteBookingError() {
        // Re-enables the buttons so the user can try again after a failed completion.
        setPaymentButtonsEnable(true);
    }

    @Override
    public void onGetCardListSuccess(List<CardInfo> cardInfos) {
        // A null or empty list leaves the previous card list and the screen unchanged.
        if (cardInfos != null && !cardInfos.isEmpty()) {
            this.cardInfoList = cardInfos;

            if (Utility.isNotEmpty(cardInfoList)) {
                fillupSelectedCardInfo();
            }
            onRefreshConfirmPage(null);
        }
    }

    @Override
    public void onCheckPromoteCodeSuccess(StatusInfo info) {
        if (info.getErrorCode() == 0) {
            // The snapshot before applying the promo is what a local removal restores.
            originalBookingInfo = bookingInfo.clone();
            BookingInfo bookingAfterRefresh = (BookingInfo) info.getObject();
            bookingInfo.updateBookingInfo(bookingAfterRefresh);
            fillData();

            PromoCode promo = bookingAfterRefresh.getPromoCode();
            // An applied promo scrolls back to the top. A null promo marks whichever code field is
            // visible. A promo that is present but not applied changes nothing.
            if (promo != null && promo.isApplied) {
                scrollView.smoothScrollTo(0, 0);
            } else if (promo == null && txtCorporateIdentifier.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifier.startAnimation(aniShake);
                txtCorporateIdentifier.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifier.requestFocus();
            } else if (promo == null && txtCorporateIdentifierVN.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifierVN.startAnimation(aniShake);
                txtCorporateIdentifierVN.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifierVN.requestFocus();
            }
        } else {
            String messageNotSupported = info.getMessage();

            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                showMessage(getString(R.string.invalid_promote_code), messageNotSupported);
            } else {
                // The identifier title is chosen only on an exact match of this server message.
                // Any other message uses the generic alert title.
                boolean isNotSupported = messageNotSupported != null && messageNotSupported.length() > 0 && messageNotSupported.equals("This corporate identifier code cannot be used with this account.");
                showMessage(getString(isNotSupported ? R.string.invalid_identifier : R.string.alert), messageNotSupported);
            }

            if (txtCorporateIdentifier.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifier.startAnimation(aniShake);
                txtCorporateIdentifier.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifier.requestFocus();
            } else if (txtCorporateIdentifierVN.getVisibility() == View.VISIBLE) {
                Animation aniShake = AnimationUtils.getInstance(context).getAniShake();
                txtCorporateIdentifierVN.startAnimation(aniShake);
                txtCorporateIdentifierVN.setError(getString(R.string.wrong_promo_code));
                txtCorporateIdentifierVN.requestFocus();
            }
        }
    }

    @Override
    public void onGetAddCardUrlSuccess(String url) {
        // The card count is passed as 0 when no list has been loaded.
        AddCardWebViewFragment fragmentWebView = AddCardWebViewFragment.newInstance(layerId, url, cardInfoList != null ? cardInfoList.size() : 0);
        pushFragment(layerId, fragmentWebView, layerId + " Settings", 0, true, false);
    }

    @Override
    public void onGetAcmeGatewaySuccess(AcmeGatewayResponse acmeGatewayResponse) {
        goToPaymentViaConsultation(acmeGatewayResponse.getAcmePaymentGatewayUrl());
    }

    @Override
    public void onGetAcmeGatewayFail(int errorCode, String message) {
        // For error code 516 the server's own message is shown. Any other code gets the generic
        // apology.
        if (516 == errorCode) {
            showMessage(getString(R.string.error), message);
        } else {
            showMessage(getString(R.string.server_error), getString(R.string.apologies_for_the_inconvenience));
        }
    }
}
