package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.PayPalVaultRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.PharmacyAction;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.activities.supervised_art.PreARTActivity;
import com.project.WhiteCoat.presentation.adapter.CardAdapter;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.response.address.PharmacyPickup;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;
import java.util.List;

public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {
    @BindView(R.id.paymentLayout)
    LinearLayout paymentLayout;
    @BindView(R.id.paymentLayoutVN)
    LinearLayout paymentLayoutVN;
    @BindView(R.id.lblDeliveryAddress)
    TextView lblDeliveryAddress;
    @BindView(R.id.lblDeliveryAddressDescVN)
    TextView lblDeliveryAddressDescVN;

    @BindView(R.id.layoutDeliveryAddress)
    LinearLayout layoutDeliveryAddress;
    @BindView(R.id.layoutDeliveryContact)
    LinearLayout layoutDeliveryContact;
    @BindView(R.id.layoutDeliveryNoteToDriver)
    LinearLayout layoutDeliveryNoteToDriver;
    @BindView(R.id.groupNoteToDriver)
    View groupNoteToDriver;
    @BindView(R.id.layoutPickupDeadline)
    LinearLayout layoutPickupDeadline;
    @BindView(R.id.txtPickupDeadline)
    TextView txtPickupDeadline;
    @BindView(R.id.lblChangeDeliveryAddress)
    TextView lblChangeDeliveryAddress;

    @BindView(R.id.txtDeliveryAddress)
    TextView txtDeliveryAddress;
    @BindView(R.id.txtDeliveryNoteToDriver)
    CustomEditView txtNoteToDriverVn;

    @BindView(R.id.vnDeliveryPhoneLayout)
    LinearLayout vnDeliveryPhoneLayout;
    private PharmacyAction pharmacyAction = PharmacyAction.calculateCost;
    private AddressInfo deliveryAddress = null;
    private PharmacyPickup pharmacyPickup = null;
    private boolean hasSelectedDeliVN = false;
    private BookingInfo bookingInfo, originalBookingInfo;
    private CardInfo selectedCardInfo;
    private List<CardInfo> cardInfoList;
    private TimeSlotInfo deliveryInfo;
    private ConfirmOrderPresenter mPresenter;
    private CardAdapter cardAdapter;
    private String changeAddressDuringConfirm;
    private Context context;
    private PopupCallback popupCallback;
    private String typeBooking;
    private boolean allowToGoBack;

    @BindView(R.id.txtCorporateIdentifier)
    protected CustomEditView txtCorporateIdentifier;

    @BindView(R.id.txtCorporateIdentifierVN)
    protected CustomEditView txtCorporateIdentifierVN;

    @BindView(R.id.selectCardUILayout)
    protected RelativeLayout selectCardUILayout;

    @BindView(R.id.selectPaymentLayout)
    protected RelativeLayout selectPaymentLayout;

    @BindView(R.id.imgCard)
    protected ImageView imgCard;

    @BindView(R.id.lblCardInfo)
    protected AutoCompleteTextView lblCardInfo;

    @BindView(R.id.groupPromoCode)
    protected View groupPromoCode;

    @BindView(R.id.closePaymentLayout)
    protected RelativeLayout closePaymentLayout;

    @BindView(R.id.createNewCardLayout)
    protected LinearLayout createNewCardLayout;

    @BindView(R.id.lblChangeAddress)
    protected TextView lblChangeAddress;

    @BindView(R.id.lblDone)
    protected TextView lblDone;

    @BindView(R.id.lblComplete)
    protected PrimaryButtonNew lblComplete;

    @BindView(R.id.lblPayNow)
    protected PrimaryButtonNew lblPayNow;

    @BindView(R.id.coverCardLayout)
    protected RelativeLayout coverCardLayout;

    @BindView(R.id.lblSelectCardAutoComplete)
    protected AutoCompleteTextView lblSelectCardAutoComplete;

    @BindView(R.id.viewLine)
    protected View viewLine;

    @BindView(R.id.cardInfoLayout)
    protected RelativeLayout cardInfoLayout;

    @BindView(R.id.btnApply)
    protected TextView btnApply;

    @BindView(R.id.btnApplyVN)
    protected TextView btnApplyVN;

    @BindView(R.id.etNote)
    protected CustomEditView etNote;

    @BindView(R.id.tvNoteCounter)
    protected TextView tvNoteCounter;

    @BindView(R.id.layout_payment_method)
    protected LinearLayout paymentMethodLayout;

    @BindView(R.id.lbl_change_payment_method)
    TextView txtChangePaymentMethod;

    @BindView(R.id.lbl_add_payment_method)
    TextView txtAddPaymentMethod;

    @BindView(R.id.lblBinDiscountDesc)
    TextView lblBinDiscountDesc;

    @BindView(R.id.lblTextGrandTotalDescVN)
    TextView lblTextGrandTotalDescVN;

    @BindView(R.id.txtCancelBookingArt)
    TextView txtCancelBookingArt;

    private boolean isTimesUp;
    private int collectionType;
    private String bookingID;
    private boolean isCdmpReactivateOnly;
    private boolean noPrescribedMedsOrPackages;
    private String layerId;

    private PromoCode upfrontPromoCode;

    public void initUI() {
        txtChangePaymentMethod.setOnClickListener(this);
        lblDone.setOnClickListener(this);
        selectCardUILayout.setOnClickListener(this);
        imgCard.setOnClickListener(this);
        lblCardInfo.setOnClickListener(this);
        closePaymentLayout.setOnClickListener(this);
        createNewCardLayout.setOnClickListener(this);
        lblChangeAddress.setOnClickListener(this);
        coverCardLayout.setOnClickListener(this);
        lblPayNow.setOnClickListener(this);
        lblComplete.setOnClickListener(this);
        cardInfoLayout.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        btnApplyVN.setOnClickListener(this);
        txtCancelBookingArt.setOnClickListener(this);
        vnDeliveryPhoneLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            // Started from the hosting activity, so the result for request code 1012 arrives in
            // that activity's onActivityResult, not in this fragment.
            getActivity().startActivityForResult(intent, 1012);
        });
        selectCardUILayout.setVisibility(View.GONE);
        setTitleBar();
        selectPaymentLayout.setOnFocusChangeListener((view, b) -> {
            if (b) {
                // The theme-aware getColor overload exists only from API 23; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                } else {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
                }
            } else {
                // Losing focus also closes any open card drop-down, so it does not linger over
                // other fields.
                lblSelectCardAutoComplete.dismissDropDown();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                } else {
                    viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                }
            }
        });
        // The drop-down spans the screen width minus Utility.dpToPx(18).
        lblSelectCardAutoComplete.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18));
        selectPaymentLayout.setOnClickListener(view -> {
            // The adapter is rebuilt on every tap with the current field text. A null or empty
            // card list shows the add-card prompt instead.
            if (cardInfoList != null && cardInfoList.size() > 0) {
                cardAdapter = new CardAdapter(context, cardInfoList, lblSelectCardAutoComplete.getText().toString(), lblSelectCardAutoComplete, popupCallback, 0, false);
                // A threshold of 1 lets filtering start after a single typed character.
                lblSelectCardAutoComplete.setThreshold(1);
                lblSelectCardAutoComplete.setAdapter(cardAdapter);
                lblSelectCardAutoComplete.showDropDown();
            } else {
                showMessage(getString(R.string.alert), getString(R.string.add_card_prompt));
            }

        });
        // One LengthFilter instance caps both the driver note and the order note at 160
        // characters.
        InputFilter[] filters = new InputFilter[1];
        int maxLength = 160;
        filters[0] = new InputFilter.LengthFilter(maxLength);
        lblTextGrandTotalDescVN.setText(getString(R.string.if_you_require_a_tax_invoice, Utility.getSupportEmailAddress()));
        txtNoteToDriverVn.setFilters(filters);
        etNote.setFilters(filters);
        etNote.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the cap, e.g. "42 / 160" after 42 characters.
                tvNoteCounter.setText(String.format("%d / %d", etNote.getText().length(), maxLength));
            }
        });

        if (bookingInfo!= null && MasterDataUtils.getInstance().isVietnameseUser()) {
            // pharmacyAction starts as calculateCost, so this is true unless pharmacyAction has
            // been set to null, even when no delivery address was passed.
            hasSelectedDeliVN = deliveryAddress != null || pharmacyAction != null;
            lblTextGrandTotalDescVN.setVisibility(View.VISIBLE);
            // The pickup or delivery summary is shown only when meds or packages are selected.
            // Otherwise the fallback below hides the address, contact and note sections.
            if (hasSelectedDeliVN && !Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2())) {
                paymentLayout.setVisibility(View.GONE);
                paymentLayoutVN.setVisibility(View.VISIBLE);
                groupNoteToDriver.setVisibility(View.GONE); // hide note to driver
                // A pharmacy pickup takes precedence over a delivery address when both were
                // passed.
                if (pharmacyPickup != null) {
                    if (pharmacyPickup.isHasCollectionInstruction()) {
                        layoutPickupDeadline.setVisibility(View.VISIBLE);
                    } else {
                        layoutPickupDeadline.setVisibility(View.GONE);
                    }
                    txtDeliveryAddress.setText(pharmacyPickup.getName() + ", " + pharmacyPickup.getAddress());
                    lblDeliveryAddress.setText(getString(R.string.pickup_address_vn));
                    lblChangeDeliveryAddress.setVisibility(View.GONE);
                    lblDeliveryAddressDescVN.setVisibility(View.GONE);
                    layoutDeliveryContact.setVisibility(View.GONE);
                    layoutDeliveryNoteToDriver.setVisibility(View.GONE);

                    // Parses the UTC collection time with the given pattern. It is displayed as
                    // weekday name, day/month and 12-hour time with AM/PM, in the user's language
                    // locale.
                    String parsePickupDeadline = Utility.parseDate(pharmacyPickup.getCollectionDateTimeUtc(),
                            "yyyy-MM-dd'T'HH:mm:ss.SS ZZ"
                            , true).toString("EEEE, dd/MM, h:mm aa",
                            MasterDataUtils.getInstance().getLanguageLocale(requireContext()));

                    txtPickupDeadline.setText(parsePickupDeadline);

                } else if (deliveryAddress != null && deliveryAddress.getAddress() != null) {
                    txtDeliveryAddress.setText(deliveryAddress.getAddress());
                    lblDeliveryAddress.setText(getString(R.string.delivery_address));
                    lblChangeDeliveryAddress.setVisibility(View.VISIBLE);
                    lblDeliveryAddressDescVN.setVisibility(View.VISIBLE);
                    // The string resource carries HTML markup with one placeholder, filled with
                    // the delivery time text before parsing.
                    lblDeliveryAddressDescVN.setText(Html.fromHtml(String.format(getString(R.string.estimate_delivery_time_), deliveryAddress.getDeliveryTimeText())));
                } else {
                    paymentLayout.setVisibility(View.GONE);
                    paymentLayoutVN.setVisibility(View.VISIBLE);
                    layoutDeliveryAddress.setVisibility(View.GONE);
                    layoutDeliveryContact.setVisibility(View.GONE);
                    layoutDeliveryNoteToDriver.setVisibility(View.GONE);
                }

            } else {
                paymentLayout.setVisibility(View.GONE);
                paymentLayoutVN.setVisibility(View.VISIBLE);
                layoutDeliveryAddress.setVisibility(View.GONE);
                layoutDeliveryContact.setVisibility(View.GONE);
                layoutDeliveryNoteToDriver.setVisibility(View.GONE);
            }

        } else if (bookingInfo != null && bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
            paymentLayout.setVisibility(View.GONE);
            paymentLayoutVN.setVisibility(View.GONE);
        } else {
            // Cambodia users get the same pickup and delivery layout as Vietnamese users, but with
            // the grand-total tax note hidden.
            if (bookingInfo != null && MasterDataUtils.getInstance().isCambodiaUser()) {

                if (MasterDataUtils.getInstance().isCambodiaUser()) {
                    lblTextGrandTotalDescVN.setVisibility(View.GONE);

                }

                // Because && binds tighter than ||, this reads as (no delivery address and no
                // pharmacy action) or no selected meds and packages. Either case hides the
                // address, contact and note sections.
                if (deliveryAddress == null && pharmacyAction == null || Utility.isEmpty(bookingInfo.getSelectedMedsAndPackages2())) {
                    paymentLayout.setVisibility(View.GONE);
                    paymentLayoutVN.setVisibility(View.VISIBLE);
                    layoutDeliveryAddress.setVisibility(View.GONE);
                    layoutDeliveryContact.setVisibility(View.GONE);
                    layoutDeliveryNoteToDriver.setVisibility(View.GONE);
                } else {
                    paymentLayout.setVisibility(View.GONE);
                    paymentLayoutVN.setVisibility(View.VISIBLE);
                    groupNoteToDriver.setVisibility(View.GONE); // hide note to driver
                    if (pharmacyPickup != null) {
                        if (pharmacyPickup.isHasCollectionInstruction()) {
                            layoutPickupDeadline.setVisibility(View.VISIBLE);
                        } else {
                            layoutPickupDeadline.setVisibility(View.GONE);
                        }
                        txtDeliveryAddress.setText(pharmacyPickup.getName() + ", " + pharmacyPickup.getAddress());
                        lblDeliveryAddress.setText(getString(R.string.pickup_address_vn));
                        lblChangeDeliveryAddress.setVisibility(View.GONE);
                        lblDeliveryAddressDescVN.setVisibility(View.GONE);
                        layoutDeliveryContact.setVisibility(View.GONE);
                        layoutDeliveryNoteToDriver.setVisibility(View.GONE);

                        String parsePickupDeadline = Utility.parseDate(pharmacyPickup.getCollectionDateTimeUtc(),
                                "yyyy-MM-dd'T'HH:mm:ss.SS ZZ"
                                , true).toString("EEEE, dd/MM, h:mm aa",
                                MasterDataUtils.getInstance().getLanguageLocale(requireContext()));

                        txtPickupDeadline.setText(parsePickupDeadline);

                    } else if (deliveryAddress != null && deliveryAddress.getAddress() != null) {
                        txtDeliveryAddress.setText(deliveryAddress.getAddress());
                        lblDeliveryAddress.setText(getString(R.string.delivery_address));
                        lblChangeDeliveryAddress.setVisibility(View.VISIBLE);
                        lblDeliveryAddressDescVN.setVisibility(View.VISIBLE);
                        lblDeliveryAddressDescVN.setText(Html.fromHtml(String.format(getString(R.string.estimate_delivery_time_), deliveryAddress.getDeliveryTimeText())));
                    } else {
                        paymentLayout.setVisibility(View.GONE);
                        paymentLayoutVN.setVisibility(View.VISIBLE);
                        layoutDeliveryAddress.setVisibility(View.GONE);
                        layoutDeliveryContact.setVisibility(View.GONE);
                        layoutDeliveryNoteToDriver.setVisibility(View.GONE);
                    }
                }


            } else {
                // All other users keep paymentLayout as the layout defines it and hide the VN-only
                // views.
                paymentLayoutVN.setVisibility(View.GONE);
                lblTextGrandTotalDescVN.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs only when the context is MainActivity or PreARTActivity; in any other host the title
     * bar is left untouched. Updates are posted to the UI thread.
     */
    public void setTitleBar() {
        final Activity activity;
        if (context instanceof MainActivity)
            activity = (MainActivity) context;
        else if (context instanceof PreARTActivity)
            activity = (PreARTActivity) context;
        else
            activity = null;

        if (activity != null) {
            activity.runOnUiThread(() -> {
                // A booking flagged isResetMedication always allows going back, whatever the
                // arguments said.
                if (bookingInfo != null && bookingInfo.isResetMedication) {
                    allowToGoBack = true;
                }
                final String title = getString(R.string.confirm_medication_delivery_details);
                if (allowToGoBack) {
                    // The menu is visible only while the card selection UI is not shown.
                    setMenuVisibility(selectCardUILayout.getVisibility() != View.VISIBLE, 1, title, onGetRightIcon());
                    setMenuBarBackground(true);
                } else
                    setMenuVisibility(selectCardUILayout.getVisibility() != View.VISIBLE, 0, title, onGetRightIcon());
                setHideIntroText();
                setMenuBarBackground(true);
            });
        }
    }

    /**
     * Requires bookingInfo to be set, since it is dereferenced without a check. A booking with
     * status 4 stays on screen: its selections are cleared and pharmacy data is reloaded. Any
     * other status pops every fragment.
     */
    public void processTimeup() {
        isTimesUp = true;
        if (bookingInfo.getStatusValue() == 4) {
            bookingInfo.unselectAllMedsAndPackages();
            collectionType = 0;
            pharmacyAction = PharmacyAction.calculateCost;
            mPresenter.onGetPharmacy();
        } else {
            popupAllFragments();
        }
    }

    /**
     * Sets collectionType in priority order. Express delivery gives 3. A delivery type of
     * "deliver" (any case) gives 2. Otherwise, at least one selected prescription gives 2 for
     * Malaysia users and 1 for everyone else, and no selection gives 0. Does nothing when
     * bookingInfo is null.
     */
    public void getDeliveryType() {
        if (bookingInfo != null) {
            if (bookingInfo.isExpressDelivery()) collectionType = 3;
            else if (bookingInfo.getDeliveryType() != null && bookingInfo.getDeliveryType().equalsIgnoreCase("deliver"))
                collectionType = 2;
            else {
                boolean selectPrescribedMedsOrPackages = false;

                // The do-while is entered only when the list is non-empty, so get(0) always
                // exists. The loop stops at the first selected prescription.
                if (Utility.isNotEmpty(bookingInfo.getPrescriptionInfos())) {
                    int i = 0;
                    do {
                        PrescriptionInfo pres = bookingInfo.getPrescriptionInfos().get(i);
                        if (pres.isSelected()) selectPrescribedMedsOrPackages = true;
                        i++;
                    } while ((i < bookingInfo.getPrescriptionInfos().size()) && !selectPrescribedMedsOrPackages);
                }
                if (selectPrescribedMedsOrPackages) {
                    if (MasterDataUtils.getInstance().isMalaysiaUser())
                        collectionType = 2;
                    else collectionType = 1;
                } else {
                    // With nothing selected, this clears the address on the booking itself, not
                    // only the local collection type.
                    bookingInfo.setAddressInfo(null);
                    collectionType = 0;
                }
            }
        }
    }

    /**
     * Reads the navigation arguments. With a non-empty BOOKING_ID, only the title bar is
     * refreshed. Without one, the card and booking are loaded from the arguments and the screen is
     * filled.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = ConfirmOrderFragment.class.getName();
            collectionType = getArguments().getInt("COLLECT_TYPE");
            deliveryInfo = (TimeSlotInfo) getArguments().get("DELIVERY_DATE");
            typeBooking = getArguments().getString("TYPE_BOOKING");
            // The value is cast to Boolean and unboxed into a primitive, so an argument bundle
            // without ALLOW_GO_BACK throws a NullPointerException here. Callers must always supply
            // it.
            allowToGoBack = (Boolean) getArguments().get("ALLOW_GO_BACK");
            bookingID = (String) getArguments().get("BOOKING_ID");
            changeAddressDuringConfirm = getArguments().getString("EXTRA_CHANGE_ADDRESS_DURING_CONFIRM");
            noPrescribedMedsOrPackages = getArguments().getBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES");
            isCdmpReactivateOnly = getArguments().getBoolean("is_cdmp_reactivate");
            historyInfo = (HistoryBookingInfo) getArguments().get("BOOKING_HISTORY_INFO");
            deliveryAddress = (AddressInfo) getArguments().get("EXTRA_VN_DELIVERY");
            pharmacyPickup = (PharmacyPickup) getArguments().get("EXTRA_VN_PICKUP");
            hasSelectedDeliVN = deliveryAddress != null || pharmacyAction != null;

            if (bookingID != null && !bookingID.equals("")) {
                setTitleBar();
            } else {
                // Any failure while reading the card is swallowed. With no CARD argument,
                // getType() throws on null, the exception is caught, and selectedCardInfo stays
                // null.
                try {
                    selectedCardInfo = (CardInfo) getArguments().getSerializable("CARD");
                    // For the two card types matched here, a card passed in is dropped while
                    // cardInfoList is still null or empty.
                    if ("Acme".equalsIgnoreCase(selectedCardInfo.getType()) || "PAYNOW".equalsIgnoreCase(selectedCardInfo.getType())) {
                        if (cardInfoList == null || cardInfoList.isEmpty()) selectedCardInfo = null;
                    }
                } catch (Exception e) {
                }
                originalBookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
                // Later edits go to the object returned by clone(), such as unselecting meds or
                // clearing the address. originalBookingInfo keeps the reference that was passed
                // in. If BOOKING_INFO is absent, this line throws, since it sits outside the try
                // block.
                bookingInfo = originalBookingInfo.clone();
                getDeliveryType();
                if (bookingInfo != null) {
                    // A grand total of zero or less needs no payment. The complete button replaces
                    // the payment method, card, BIN discount and promo code views.
                    if (bookingInfo.getGrandTotalPayment() <= 0) {
                        lblComplete.setVisibility(View.VISIBLE);
                        paymentMethodLayout.setVisibility(View.GONE);

                        selectCardUILayout.setVisibility(View.GONE);
                        txtAddPaymentMethod.setVisibility(View.GONE);
                        cardInfoLayout.setVisibility(View.GONE);
                        lblBinDiscountDesc.setVisibility(View.GONE);
                        groupPromoCode.setVisibility(View.GONE);
                    }

                    bookingID = bookingInfo.getBookingId();

                    // An upfront promo code from the booking is checked before fillData runs.
                    if (bookingInfo.getUpfrontPromoCodeInfo() != null) {
                        upfrontPromoCode = bookingInfo.getUpfrontPromoCodeInfo();
                        onGetPharmacyCheckPromote();
                    }

                    fillData();
                    checkAndShowCountDownIfNeeded();
                }

                // A non-empty change-address value is copied into both corporate identifier fields
                // and triggers a promo check. This can happen after the upfront promo check above,
                // so the check may run twice.
                if (!TextUtils.isEmpty(changeAddressDuringConfirm)) {
                    txtCorporateIdentifier.setText(changeAddressDuringConfirm);
                    txtCorporateIdentifierVN.setText(changeAddressDuringConfirm);
                    onGetPharmacyCheckPromote();
                }
            }
        }
    }

    public void processGetCardList() {
        mPresenter.onGetCardList();
    }

    /**
     * In the PayPal flow, the Drop-in UI is launched with a vault request. Otherwise the presenter
     * fetches the add-card URL.
     */
    public void processAddCard() {
        if (Utility.isPaypalFlow()) {
            DropInRequest dropInRequest = new DropInRequest();
            dropInRequest.setPayPalRequest(new PayPalVaultRequest());
            dropInClient.launchDropIn(dropInRequest);
        } else {
            mPresenter.onGetAddCardUrl();
        }
    }


}
