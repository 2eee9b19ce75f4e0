package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.PayPalVaultRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.activities.market.MarketPresenter;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogSelectPaymentMethod;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogVerticalButton;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_art.ConfirmART;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.ConfirmPaymentMethod;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.PaymentDetailsVN;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.ConsultFeedbackFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.PaymentInfo;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CalculationCostRequest;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.ServiceConvertUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.json.JSONObject;

public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View{

    private String bookingID;
    private BookingInfo bookingInfo,bookingInfoComplete;
    private List<CardInfo> cardInfoList;
    private CardInfo selectedCardInfo;
    private PromoCode upfrontPromoCode;

    private Context context;
    private BottomSheetDialogSelectPaymentMethod bottomSheetDialogSelectPaymentMethod;
    private boolean isLastProfileUpdated = false;
    private TimeSlotInfo deliveryInfo;
    private String layerId;
    private HistoryBookingInfo historyInfo = null;
    private JSONObject bookingJson = null;
    private DropInClient dropInClient;
    private ConfirmOrderPresenter mPresenter;

    //Lockdown
    private Handler lockdownHandler;

    private PharmacyPickup pharmacyPickup = null;

    @BindView(R.id.lblPayNow)
    protected PrimaryButtonNew lblPayNow;

    @BindView(R.id.lblComplete)
    protected PrimaryButtonNew lblComplete;

    @BindView(R.id.selectCardUILayout)
    protected RelativeLayout selectCardUILayout;

    @BindView(R.id.lblSelectCardTitle)
    protected TextView lblSelectCardTitle;

    private int collectionType;

    //region marketplace
    @BindView(R.id.medicineLayout)
    protected LinearLayout medicineLayout;

    private boolean hasCanDelGoods;
    private MarketPresenter marketPresenter;

    @BindView(R.id.layoutGoodsInfo)
    LinearLayout layoutGoodsInfo;
    @BindView(R.id.layoutGoods)
    LinearLayout layoutGoods;
    @BindView(R.id.tvSubTotalGoods)
    TextView tvSubTotalGoods;
    @BindView(R.id.layoutGoodsDeliver)
    RelativeLayout layoutGoodsDeliver;
    @BindView(R.id.tvGoodsDelivery)
    TextView tvGoodsDelivery;
    @BindView(R.id.tvTotalGoodsCharge)
    TextView tvTotalGoodsCharge;
    @BindView(R.id.lblGoodsGST)
    TextView lblGoodsGST;
    @BindView(R.id.tvGoodsGST)
    TextView tvGoodsGST;
    @BindView(R.id.tvGoodsTotalIncl)
    TextView tvGoodsTotalIncl;
    //endregion

    private void conCompleteBooking(NetworkResponse<BookingInfo> response) {
        // Buttons are re-enabled as soon as any response arrives; the PayPal branch below disables
        // them again while its payment runs.
        onUpdateTrackingProperty();
        setPaymentButtonsEnable(true);

        switch (response.errorCode) {
            case 0:
                bookingInfoComplete = response.data;
                if (bookingInfoComplete != null) {

                    // The booking takes the server's profile flag before the comparison. The
                    // comparison uses isLastProfileUpdated, so this copy does not affect it.
                    bookingInfo.setProfileUpdated(bookingInfoComplete.isProfileUpdated());
                    // check does the booking info got update for the profile info
                    if (isLastProfileUpdated != bookingInfoComplete.isProfileUpdated()) {
                        showAlertProfileUpdate();
                    } else if(bookingInfoComplete.getGrandTotalPayment() > 0.0) {

                        if(MasterDataUtils.getInstance().isVietnameseUser()){
                            if(pharmacyPickup != null){
                                pushFragment(ConfirmOrderFragment.class.getName(), PaymentDetailsVN.newInstance(bookingInfoComplete), PaymentDetailsVN.class.getName() + " Payment Details VN", 0, true, false);
                            } else {
                                ConfirmPaymentMethod confirmPaymentMethodFragment = ConfirmPaymentMethod.newInstance(bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, bookingInfo.getNumberOfMedsAndPackages() == 0, bookingJson, historyInfo == null ? false : true);
                                pushFragment(layerId, confirmPaymentMethodFragment, layerId + " Confirm Payment Method", 0, true, false);
                            }
                        } else if(MasterDataUtils.getInstance().isCambodiaUser()){
                            // Cambodia
                            ConfirmPaymentMethod confirmPaymentMethodFragment = ConfirmPaymentMethod.newInstance(bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, bookingInfo.getNumberOfMedsAndPackages() == 0);
                            pushFragment(layerId, confirmPaymentMethodFragment, layerId + " Confirm Payment Method", 0, true, false);
                        } else if (Objects.equals(selectedCardInfo.getPaymentMethodType(), "Acme")) {
                            mPresenter.getAcmeGatewayUrl(bookingInfoComplete.getBookingId());
                        } else
                        if (Utility.isNotEmpty(bookingInfoComplete.getPaymentInfoList())) {
                            // Only the first payment info entry decides between PayPal and the
                            // card popup.
                            PaymentInfo paymentInfo = (PaymentInfo) bookingInfoComplete.getPaymentInfoList().get(0);
                            if (paymentInfo.getCardInfo().isFromPaypal()) {
                                setPaymentButtonsEnable(false);
                                onToggleLoading(true);
                                // The call runs after 100 ms on the current thread's looper.
                                // Buttons stay disabled and loading is shown meanwhile, so a
                                // second tap cannot start another payment.
                                new Handler().postDelayed(() -> mPresenter.onPaymentInfo(bookingInfoComplete), 100);
                            } else {
                                callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
                            }
                        }

                    } else {
                        // Service type 4 ends on the ConfirmART screen under the booking layer.
                        // Every other type goes to feedback or history under CONSULTED_COMPLETE.
                        if (bookingInfoComplete.getServiceType() != 4) {
                            // A null historyInfo means this page was not opened from consult
                            // history.
                            boolean isReplacePlan = historyInfo == null;
                            popupAllFragments();
                            setCurrentLayer("CONSULTED_COMPLETE");

                            // Feedback is shown only outside the history flow and when medication
                            // was not reset; otherwise the history list opens.
                            if (isReplacePlan && !bookingInfo.isResetMedication) {
                                pushFragment("CONSULTED_COMPLETE", ConsultFeedbackFragment.newInstance(bookingInfo), layerId + " Payment Complete", 0, true, false);
                            } else {
                                pushFragment(HistoryFragment.newInstance("CONSULTED_COMPLETE", isReplacePlan, bookingInfo), "CONSULTED_COMPLETE_Payment Complete", 0, true, false);
                            }
                        } else {
                            popupAllFragments();
                            ConfirmART frag = ConfirmART.newInstance(true);
                            setCurrentLayer("LAYER_BOOKING");
                            setFragment("LAYER_BOOKING");
                            pushFragment("CONSULTED_COMPLETE", frag, "CONSULTED_COMPLETE Payment Complete", 0, true, false);
                        }

                        // A completed free booking clears the stored payment lockdown timer.
                        SharedManager.getInstance().putLong("key_payment_lockdown_timer", 0L);
                    }

                    // The countdown date is reset for every successful response, paid or not,
                    // unless medication was reset.
                    if (!bookingInfo.isResetMedication) {
                        Utility.resetCountDownDate(context, bookingInfo);
                    }
                }
                break;
            // 417 leads to the same popup as a non-PayPal card payment.
            case 417:
                callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
                break;
            case 460: // Self Collection Activate Error
                DialogOK2.DialogBuilder dialogOK2Builder = new DialogOK2.DialogBuilder(requireContext());
                dialogOK2Builder.setTitle(getString(R.string.prescription));
                dialogOK2Builder.setContent(getString(R.string.selft_collection_activate_error));
                dialogOK2Builder.show();
                break;
            default:
                // Any other error stops the pending lockdown runnable. Nulling the handler lets
                // later checks see that no timer is running.
                if (lockdownHandler != null) {
                    lockdownHandler.removeCallbacks(lockdownRunnable);
                    lockdownHandler = null;
                }

                setEnableAfterCountDown();

                showMessage(getString(R.string.alert), response.message);
                break;
        }
    }

    /**
     * Missing values are sent as an empty card id and a null payment method. The address, time
     * slot id and date are also sent as empty strings when missing. collectionType 2 maps to
     * "deliver"; any other value, including 0, maps to "express".
     */
    private CalculationCostRequest getDeliveryCalculationCostRequest() {
        CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                bookingInfo.getSelectedMedsAndPackages2(),
                null);
        request.setCardId(selectedCardInfo != null ? selectedCardInfo.getId() : "");
        request.setPaymentMethod(selectedCardInfo != null ? selectedCardInfo.getPaymentMethodType() : null);
        request.setDeliveryType(collectionType == 2 ? "deliver" : "express");
        request.setDeliveryAddressId(bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getMemberDeliveryAddressId() : "");
        String timeSlotId = "";
        String deliveryDate = "";
        if (bookingInfo.getTimeSlotInfo() != null) {
            timeSlotId = bookingInfo.getTimeSlotInfo().getId();
            deliveryDate = bookingInfo.getTimeSlotInfo().getDate();
        }
        request.setDeliveryTimeslotId(timeSlotId);
        request.setDeliveryDate(deliveryDate);
        return request;
    }

    private void setPaymentButtonsEnable(boolean b) {
        // The argument can only keep or lower the enabled state: payment stays disabled while the
        // marketplace fee has a detail list and a deletable item was rendered, whatever value is
        // passed in.
        b = (bookingInfo.getMarketplaceFee() == null || bookingInfo.getMarketplaceFee().getDetailList() == null || !hasCanDelGoods) && b;
        lblPayNow.setEnable(b);
        lblComplete.setEnabled(b);
    }

    /**
     * The PayPal flow opens the Braintree drop-in to vault an account. Otherwise the in-page card
     * list slides up from the bottom.
     */
    private void onOpenSelectCard() {
        if(Utility.isPaypalFlow()){
            DropInRequest dropInRequest = new DropInRequest();
            dropInRequest.setPayPalRequest(new PayPalVaultRequest());
            dropInClient.launchDropIn(dropInRequest);
        }else{
            setMenuVisibility(false, 0, getString(R.string.medication_service), 0);

            // set the current layout as visible
            selectCardUILayout.setVisibility(View.VISIBLE);

            Animation slideUpAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
            selectCardUILayout.startAnimation(slideUpAnimation);

            setTitleBar();
            // An empty or missing card list changes the title to the no-billing-address text.
            if(Utility.isNotEmpty(cardInfoList))
                lblSelectCardTitle.setText(R.string.select_card);
            else
                lblSelectCardTitle.setText(R.string.no_billing_address);
        }
    }

    private void showAlertProfileUpdate() {
        DialogOK2.DialogBuilder dialogOK2 = new DialogOK2.DialogBuilder(requireContext());
        dialogOK2.setTitle(getString(R.string.your_payment_details_have_));
        dialogOK2.setContent(getString(R.string.based_on_your_request_));
        dialogOK2.setDialogListener(() -> onRefreshConfirmPage(null));
        dialogOK2.show();
    }

    /**
     * Missing values are logged as the string "null", not left out. The delivery date is logged
     * only for non-express delivery with a known slot.
     */
    private void logToMixpanel(){
        // Mix panel track event Payment
        EventProperty eventProperty = new EventProperty()
                .put("Service Name", ServiceConvertUtils.getServiceString(SharedManager.getInstance().getInt("consult_type")))
                .put("Account Type", bookingInfo.getChildProfileInfo() == null ? "Myself" : "Child")
                .put("Consult Number", bookingInfo.getCode())
                .put("Consulting Patient ID", bookingInfo.getChildProfileInfo() == null ? MasterDataUtils.getInstance().getProfileInfo().getPatientId() : bookingInfo.getChildProfileInfo().getId())
                .put("Benefits Selected", SharedManager.getInstance().getString("SELECTED_BENEFIT_FOR_CONSULT", "null"))
                .put("Doctor Name", bookingInfo.getDoctorInfo().getFullName())
                .put("Delivery Address", bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddress() : "")
                .put("Delivery Date", !bookingInfo.isExpressDelivery() && deliveryInfo != null ? deliveryInfo.getDate() : "null")
                .put("Delivery Timeslot", bookingInfo.isExpressDelivery() ? "Express" : deliveryInfo == null ? "null" : Utility.getTimeSlotTimeRange(deliveryInfo))
                .put("Note to Driver", bookingInfo.noteToDriver)
                .put("Payment Method Type", selectedCardInfo != null ? selectedCardInfo.getType() : "")
                .put("Amount Payable", bookingInfo.getGrandTotalPayment())
                .put("Promo Code", getPromoCode(bookingInfo));

        TrackingService.logAnalyticsToMixpanel("Viewed Payment Detail Page", eventProperty);

    }

    /**
     * Precedence: upfront promo, then a non-empty auto-applied code, then the booking's promo,
     * else an empty string.
     */
    private String getPromoCode(BookingInfo bookingInfo){
        if(upfrontPromoCode!=null)
            return upfrontPromoCode.name;
        else if(bookingInfo.getAutoAppliedPromoCode()!=null && !bookingInfo.getAutoAppliedPromoCode().isEmpty())
            return bookingInfo.getAutoAppliedPromoCode();
        else if(bookingInfo.getPromoCode() != null)
            return bookingInfo.getPromoCode().name;
        else
            return "";
    }

    public void showBottomSheetDialogSelectPaymentMethod(Context context) {
        bottomSheetDialogSelectPaymentMethod = new BottomSheetDialogSelectPaymentMethod(context, R.style.SelectPaymentMethodDialogTheme);
        bottomSheetDialogSelectPaymentMethod.findViewById(R.id.llPaypal).setOnClickListener(view -> {
            dismissBottomSheetDialogSelectPaymentMethod(bottomSheetDialogSelectPaymentMethod);
            onOpenSelectCard();
        });
        bottomSheetDialogSelectPaymentMethod.findViewById(R.id.llAcme).setOnClickListener(view -> {
            dismissBottomSheetDialogSelectPaymentMethod(bottomSheetDialogSelectPaymentMethod);
            updateAcmeAsPaymentMethod();
        });
        bottomSheetDialogSelectPaymentMethod.findViewById(R.id.iv_ImgClose).setOnClickListener(view -> dismissBottomSheetDialogSelectPaymentMethod(bottomSheetDialogSelectPaymentMethod));
        // Every way of closing the sheet clears the field, so it is non-null only while the sheet
        // is open.
        bottomSheetDialogSelectPaymentMethod.setOnDismissListener(dialog -> {
            bottomSheetDialogSelectPaymentMethod = null;
        });
        bottomSheetDialogSelectPaymentMethod.show();
    }

    private void dismissBottomSheetDialogSelectPaymentMethod(BottomSheetDialogSelectPaymentMethod bottomSheetDialogSelectPaymentMethod) {
        if (bottomSheetDialogSelectPaymentMethod != null) {
            bottomSheetDialogSelectPaymentMethod.dismiss();
        }
    }

    /**
     * With no card selected, cost requests send an empty card id and a null payment method. The
     * Acme method comes back from the presenter.
     */
    private void updateAcmeAsPaymentMethod() {
        selectedCardInfo = null;
        mPresenter.getAcmeAsPaymentMethod();
    }

    /**
     * Without marketplace goods the section is hidden and the goods lock on payment is released.
     */
    private void updateGoodsLayout() {
        if (bookingInfo == null || bookingInfo.getMarketplaceFee() == null
                || bookingInfo.getMarketplaceFee().getDetailList() == null
                || bookingInfo.getMarketplaceFee().getDetailList().isEmpty()) {
            setPaymentButtonsEnable(true);
            layoutGoodsInfo.setVisibility(View.GONE);
            return;
        }
        layoutGoodsInfo.setVisibility(View.VISIBLE);
        // Old rows are removed first so that repeated updates do not duplicate items.
        layoutGoods.removeAllViews();
        for (BookingInfo.MarketplaceFee.DetailList info : bookingInfo.getMarketplaceFee().getDetailList()) {
            layoutGoods.addView(getGoodsLayoutView(layoutGoodsInfo, info));
        }

        BookingInfo.MarketplaceFee marketplaceFee = bookingInfo.getMarketplaceFee();
        tvSubTotalGoods.setText(Utility.getMoneyFormatted(marketplaceFee.getTotalItemFee()));
        if (marketplaceFee.isNeedDeliveryFee()) {
            layoutGoodsDeliver.setVisibility(View.VISIBLE);
            tvGoodsDelivery.setText(Utility.getMoneyFormatted(marketplaceFee.getDeliveryFee()));
        } else {
            layoutGoodsDeliver.setVisibility(View.GONE);
        }
        tvTotalGoodsCharge.setText(Utility.getMoneyFormatted(marketplaceFee.getStandardFee()));
        tvGoodsGST.setText(Utility.getMoneyFormatted(marketplaceFee.getTaxFee()));
        // The label is the GST string followed by the formatted rate in brackets, e.g. a rate of 9
        // gives "... (9%)" if formatNumber drops the decimals.
        lblGoodsGST.setText(getString(R.string.gst) + " (" + Utility.formatNumber(marketplaceFee.getTaxRate()) + "%)");
        tvGoodsTotalIncl.setText(Utility.getMoneyFormatted(marketplaceFee.getTotalAmount()));
    }

    /**
     * Inflates one receipt row. As a side effect it locks payment when the item is deletable.
     */
    private View getGoodsLayoutView(LinearLayout containerLLayout, BookingInfo.MarketplaceFee.DetailList bean) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_layout_market_receipt_goods, containerLLayout, false);
        RelativeLayout layoutItem = root.findViewById(R.id.layoutItem);
        ImageView ivCover = root.findViewById(R.id.ivCover);
        TextView tvName = root.findViewById(R.id.tvName);
        TextView tvDescribe = root.findViewById(R.id.tvDescribe);
        TextView tvNum = root.findViewById(R.id.tvNum);
        TextView tvSalesPrice = root.findViewById(R.id.tvSalesPrice);
        TextView tvOriginalPrice = root.findViewById(R.id.tvOriginalPrice);
        TextView tvNumOld = root.findViewById(R.id.tvNumOld);
        TextView tvTips = root.findViewById(R.id.tvTips);
        ImageView btnDel = root.findViewById(R.id.btnDel);

        // setFlags replaces all paint flags, so the old quantity keeps only strike-through and
        // anti-aliasing.
        tvNumOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        int padding = (int) getResources().getDimension(R.dimen.dp_8);
        layoutItem.setPadding(0,padding,0,padding);
        Utility.loadImage(requireActivity(),bean.getCoverImage(),ivCover);
        tvName.setText(bean.getBrand());
        tvDescribe.setText(bean.getName());
        // A pre-fix quantity shows the old amount struck through next to the new one, with the
        // remark as a tip.
        if (!TextUtils.isEmpty(bean.getPreFixQuantity())) {
            tvNumOld.setVisibility(View.VISIBLE);
            tvNumOld.setText(bean.getPreFixQuantity());
            tvNum.setText(bean.getQuantity() + "");
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(bean.getRemark());
        } else {
            tvNumOld.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            tvNum.setText(bean.getQuantity() + "");
        }
        // A deletable item shows its delete button and blocks payment until delProductSuccess
        // removes it.
        if (bean.isCanDelete()) {
            hasCanDelGoods = true;
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(bean.getRemark());
            btnDel.setVisibility(View.VISIBLE);
            setPaymentButtonsEnable(false);
        }
        tvSalesPrice.setText(Utility.getMoneyFormatted(bean.getItemFee()));
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marketPresenter.deleteProduct(bean.getId());
            }
        });
        return root;
    }

    /**
     * The top button does nothing and the bottom one has no action; both only close the dialog.
     */
    private void showSoldout(String text) {
        DialogVerticalButton.DialogBuilder builder = new DialogVerticalButton.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.item_sold_out))
                .setContent(String.format(getString(R.string.item_sold_out_content),text))
                .setCancelable(false)
                .setTopButton(getString(R.string.continue_shopping),new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .setBottomButton(getString(R.string.proceed_to_checkout),null)
                .create()
                .show();
    }

    /**
     * Rebuilds the cart from the remaining items and asks for a new cost calculation.
     * hasCanDelGoods is cleared first; getGoodsLayoutView sets it again if it renders another
     * deletable item.
     */
    @Override
    public void delProductSuccess(String id) {
        hasCanDelGoods = false;
        List<BookingInfo.MarketplaceFee.DetailList> detailList = bookingInfo.getMarketplaceFee().getDetailList();
        List<BookingInfo.MarketplaceFee.CartList> cartLists = new ArrayList<>();
        for (BookingInfo.MarketplaceFee.DetailList bean : detailList) {
            // Items are matched by their detail id, while the cart entries sent on are keyed by
            // product id.
            if (bean.getId().equals(id))  continue;
            BookingInfo.MarketplaceFee.CartList cart = new BookingInfo.MarketplaceFee.CartList();
            cart.setProductId(bean.getProductId());
            cart.setProductPurchaseQuantity(bean.getQuantity());
            cartLists.add(cart);
        }
        BookingInfo.MarketplaceFee marketplaceFee = new BookingInfo.MarketplaceFee();
        marketplaceFee.setBookingId(bookingID);
        marketplaceFee.setCartList(cartLists);
        // If goods remain or the medicine section is shown, the full delivery request is sent.
        // Otherwise a bare request carries only the card and the emptied cart, and collectionType
        // is reset to 0.
        if (!cartLists.isEmpty() || medicineLayout.getVisibility() != View.GONE) {
            CalculationCostRequest request = getDeliveryCalculationCostRequest();
            request.setMarketplaceFee(marketplaceFee);
            mPresenter.onCalculateCost(request);
        } else {
            CalculationCostRequest request = new CalculationCostRequest(bookingInfo.getBookingId(),
                    bookingInfo.getSelectedMedsAndPackages2(),
                    null);
            if (selectedCardInfo != null) {
                // A card without an id is sent as an empty string, as in
                // getDeliveryCalculationCostRequest.
                request.setCardId(selectedCardInfo.getId() == null ? "" : selectedCardInfo.getId());
                request.setPaymentMethod(selectedCardInfo.getPaymentMethodType());
            }
            request.setMarketplaceFee(marketplaceFee);
            collectionType = 0;
            mPresenter.onCalculateCost(request);
        }
    }
}
