package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.PharmacyAction;
import com.project.WhiteCoat.presentation.activities.CountryPickerActivity;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.presentation.fragment.PaymentWebViewFragment;
import com.project.WhiteCoat.presentation.fragment.acme_web_view.AcmeWebViewFragment;
import com.project.WhiteCoat.remote.AddressInfo;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.remote.TimeSlotInfo;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {
    private AddressInfo whiteCoatAddress;
    private Context context;
    @BindView(R.id.lblComplete)
    protected PrimaryButtonNew lblComplete;
    @BindView(R.id.reminderForSelfCollectedPharmacyLayout)
    protected LinearLayout reminderForSelfCollectedPharmacyLayout;
    @BindView(R.id.deliveryTimeLayout)
    protected LinearLayout deliveryTimeLayout;
    private List<CardInfo> cardInfoList;
    @BindView(R.id.txtCorporateIdentifier)
    protected CustomEditView txtCorporateIdentifier;
    @BindView(R.id.txtCorporateIdentifierVN)
    protected CustomEditView txtCorporateIdentifierVN;
    @BindView(R.id.etNote)
    protected CustomEditView etNote;
    @BindView(R.id.lblSelectCardTitle)
    protected TextView lblSelectCardTitle;
    @BindView(R.id.lblSelectCardDescription)
    protected TextView lblSelectCardDescription;
    @BindView(R.id.deliveryPhoneLayout)
    ConstraintLayout deliveryPhoneLayout;
    @BindView(R.id.txtDeliveryNoteToDriver)
    CustomEditView txtNoteToDriverVn;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvVNDeliveryCountryCode)
    TextView tvVNDeliveryCountryCode;
    @BindView(R.id.ivVNDeliveryCountryFlag)
    ImageView ivVNDeliveryCountryFlag;
    @BindView(R.id.lblCountryCode)
    TextView lblCountryCode;
    @BindView(R.id.txtDeliveryContact)
    CustomEditView txtDeliveryContact;
    @BindView(R.id.pickupLayout)
    protected LinearLayout pickupLayout;
    @BindView(R.id.lblPickupAddress)
    protected TextView lblPickupAddress;
    @BindView(R.id.lblTextPickup)
    protected TextView lblTextPickup;
    @BindView(R.id.lblDeliveryTime)
    protected TextView lblDeliveryTime;
    /**
     * Values used here are 0 and 1 for self-collect, 2 for delivery and 3 for express.
     */
    private int collectionType;
    private String layerId;
    private String typeBooking;
    private int phoneCountryId;
    private PromoCode upfrontPromoCode;
    private EventProperty hasConsultEventProperty;
    private DialogProgressBar dialogProgressBar;
    private ConfirmOrderPresenter mPresenter;
    private PharmacyAction pharmacyAction = PharmacyAction.calculateCost;
    private boolean isLastProfileUpdated = false;
    private BookingInfo bookingInfo, bookingInfoComplete;

    private String lastUpdateDeliPhone = "";
    /**
     * -1 until a phone field loses focus.
     */
    private int lastUpdateDeliPhoneCountryId = -1;
    private CardInfo selectedCardInfo;
    private HistoryBookingInfo historyInfo = null;
    private AddressInfo deliveryAddress = null;
    private JSONObject bookingJson = null;
    public void processCompleteBooking() {
        // Buttons are disabled before the request body is built.
        setPaymentButtonsEnable(false);
        JSONObject completeBookingJson = null;
        try {
            completeBookingJson = new JSONObject();
            completeBookingJson.put("booking_id", bookingInfo.getBookingId());
            completeBookingJson.put("medications", bookingInfo.getSelectedMedsAndPackages());

            // Card fields are sent only for non-Vietnamese users. An explicitly selected card
            // wins, otherwise the first default card in the list is used. With neither, card_id
            // and payment_method are left out entirely.
            if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                if (selectedCardInfo != null) {
                    completeBookingJson.put("payment_method", selectedCardInfo.getPaymentMethodType());
                    completeBookingJson.put("card_id", selectedCardInfo.getId());
                } else {
                    if (Utility.isNotEmpty(cardInfoList)) {
                        for (int i = 0; i < cardInfoList.size(); i++) {
                            CardInfo cardInfo = cardInfoList.get(i);
                            if (cardInfo.isDefault()) {
                                completeBookingJson.put("card_id", cardInfo.getId());
                                completeBookingJson.put("payment_method", cardInfo.getPaymentMethodType());
                                break;
                            }
                        }
                    }
                }
            }


            // collectionType 2 maps to "deliver" and 3 to "express". 1 is self-collect at the
            // booking address's pharmacy, and 0 is self-collect at whiteCoatAddress. Any other
            // value adds no delivery keys.
            if (collectionType == 2 || collectionType == 3) {
                completeBookingJson.put("delivery_type", collectionType == 2 ? "deliver" : "express");
                String deliveryAddrIDStr = "", deliveryTimeIDStr = "";
                if (bookingInfo.getAddressInfo() != null) {
                    deliveryAddrIDStr = bookingInfo.getAddressInfo().getMemberDeliveryAddressId();
                }
                if (bookingInfo.getTimeSlotInfo() != null) {
                    deliveryTimeIDStr = bookingInfo.getTimeSlotInfo().getId();
                }
                completeBookingJson.put("delivery_address_id", deliveryAddrIDStr);

                // This overrides the delivery_type put above, so it must stay after that put. A
                // Vietnamese user with no member delivery address id is sent as self_collect even
                // when collectionType is 2 or 3. A null id counts as empty here.
                if (TextUtils.isEmpty(deliveryAddrIDStr) && MasterDataUtils.getInstance().isVietnameseUser()) {
                    completeBookingJson.put("delivery_type", "self_collect");
                }

                completeBookingJson.put("delivery_timeslot_id", deliveryTimeIDStr);
                // delivery_date is sent as an empty string when no time slot is chosen.
                completeBookingJson.put("delivery_date", bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getDate() : "");
                completeBookingJson.put("pharmacy_id", "");

            } else if (collectionType == 1) {
                completeBookingJson.put("delivery_address_id", "");
                completeBookingJson.put("delivery_timeslot_id", "");
                completeBookingJson.put("pharmacy_id", bookingInfo.getAddressInfo() != null ?
                        bookingInfo.getAddressInfo().getAddressID() : "");
                completeBookingJson.put("delivery_type", "self_collect");
            } else if (collectionType == 0) {
                if (whiteCoatAddress != null) {
                    completeBookingJson.put("delivery_address_id", "");
                    completeBookingJson.put("delivery_timeslot_id", "");
                    completeBookingJson.put("pharmacy_id", whiteCoatAddress.getAddressID());
                    completeBookingJson.put("delivery_type", "self_collect");
                } else {
                    pharmacyAction = PharmacyAction.completeBooking;
                    mPresenter.onGetPharmacy();
                    // Returns before any request is sent, with the payment buttons still disabled.
                    // pharmacyAction records that this pharmacy lookup was started by booking
                    // completion rather than by cost calculation.
                    return;
                }
            }
            if (bookingInfo.getPromoCode() != null) {
                completeBookingJson.put("promo_code_id", bookingInfo.getPromoCode().id);
            } else {
                // 0 is sent when no promo code is attached.
                completeBookingJson.put("promo_code_id", 0);
            }
            String deliveryNumber;
            String note;
            if (MasterDataUtils.getInstance().isVietnameseUser()) {
                note = txtNoteToDriverVn.getText().toString();
                deliveryNumber = txtDeliveryContact.getText().toString().trim();
            } else {
                note = etNote.getText().toString();
                deliveryNumber = etPhone.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(note)) {
                completeBookingJson.put("note_to_driver", note);
            } else {
                completeBookingJson.put("note_to_driver", "");
            }
            // An empty contact field falls back to the profile phone, so the key is always
            // present.
            if (!TextUtils.isEmpty(deliveryNumber)) {
                completeBookingJson.put("delivery_contact_number", deliveryNumber);
            } else {
                completeBookingJson.put("delivery_contact_number", MasterDataUtils
                        .getInstance().getProfileInfo().getPhone());
            }
            // 0 is treated as no country chosen and is replaced by the profile's id. The field
            // itself is updated, so later requests reuse that id.
            if (phoneCountryId == 0) {
                phoneCountryId = MasterDataUtils.getInstance().getProfileInfo().getPhoneCountryId();
            }
            completeBookingJson.put("delivery_phone_country_id", phoneCountryId);
        } catch (JSONException e) {
        }
        isLastProfileUpdated = bookingInfo.isProfileUpdated();
        bookingJson = completeBookingJson;
        // Cambodia users share the VN endpoint. Unlike Vietnamese users, their request still
        // carries card_id and payment_method from the card block above.
        if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isCambodiaUser()) {
            mPresenter.onCompleteBookingForVN(completeBookingJson);
        } else {
            mPresenter.onCompleteBooking(completeBookingJson);
        }
    }

    public void processCheckPromoCode() {
        // The code is taken from the first non-empty source in this order: the corporate
        // identifier field, the VN field, the upfront promo code name, then the auto-applied code.
        // If all are empty, no request is made.
        String inputCode = !TextUtils.isEmpty(txtCorporateIdentifier.getText().toString()) ? txtCorporateIdentifier.getText().toString() :
                txtCorporateIdentifierVN.getText().toString();
        if (TextUtils.isEmpty(inputCode) && upfrontPromoCode != null) {
            inputCode = upfrontPromoCode.name;
        }
        if (TextUtils.isEmpty(inputCode) && bookingInfo.getAutoAppliedPromoCode() != null)
            inputCode = bookingInfo.getAutoAppliedPromoCode();
        if (!TextUtils.isEmpty(inputCode)) {
            JSONObject checkPromoCodeJson = null;
            try {
                checkPromoCodeJson = new JSONObject();
                checkPromoCodeJson.put("booking_id", bookingInfo.getBookingId());
                checkPromoCodeJson.put("medications", bookingInfo.getSelectedMedsAndPackages());
                checkPromoCodeJson.put("promo_code", inputCode);
                // Only an explicitly selected card is sent here. There is no fallback to the
                // default card, and unlike completion this happens for every region.
                if (selectedCardInfo != null) {
                    checkPromoCodeJson.put("card_id", selectedCardInfo.getId());
                }
                if (collectionType == 2 || collectionType == 3) {
                    checkPromoCodeJson.put("delivery_type", collectionType == 2 ? "deliver" : "express");
                    String deliveryAddrIDStr = "", deliveryTimeIDStr = "", deliveryDateStr = "";
                    if (bookingInfo.getAddressInfo() != null) {
                        deliveryAddrIDStr = bookingInfo.getAddressInfo().getMemberDeliveryAddressId();
                    }
                    if (bookingInfo.getTimeSlotInfo() != null) {
                        deliveryTimeIDStr = bookingInfo.getTimeSlotInfo().getId();
                        deliveryDateStr = bookingInfo.getTimeSlotInfo().getDate();
                    }

                    checkPromoCodeJson.put("delivery_address_id", deliveryAddrIDStr);
                    checkPromoCodeJson.put("delivery_timeslot_id", deliveryTimeIDStr);
                    checkPromoCodeJson.put("delivery_date", deliveryDateStr);
                } else if (collectionType == 1) {
                    // Falls back to whiteCoatAddress when the booking has no address.
                    String pharmacyIDStr = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddressID()
                            : whiteCoatAddress.getAddressID();
                    checkPromoCodeJson.put("delivery_type", "self_collect");
                    checkPromoCodeJson.put("delivery_address_id", "");
                    checkPromoCodeJson.put("delivery_timeslot_id", "");
                    checkPromoCodeJson.put("pharmacy_id", pharmacyIDStr);
                } else if (collectionType == 0) {
                    if (whiteCoatAddress != null) {
                        checkPromoCodeJson.put("delivery_type", "self_collect");
                        checkPromoCodeJson.put("delivery_address_id", "");
                        checkPromoCodeJson.put("delivery_timeslot_id", "");
                        checkPromoCodeJson.put("pharmacy_id", whiteCoatAddress.getAddressID());
                    } else {
                        // Returns without calling onCheckPromo and hands the check to
                        // onGetPharmacyCheckPromote.
                        onGetPharmacyCheckPromote();
                        return;
                    }
                }
            } catch (JSONException e) {
            }
            mPresenter.onCheckPromo(checkPromoCodeJson);
        }
    }

    public void showDialog() {
        dialogProgressBar = new DialogProgressBar(context, false);
        dialogProgressBar.show();
    }

    /**
     * Clearing the reference makes repeated calls do nothing.
     */
    public void hideDialog() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    /**
     * Both payment routes pass bookingInfoComplete when it is set, and bookingInfo otherwise. This
     * overload opens the URL in AcmeWebViewFragment.
     */
    public void goToPaymentViaConsultation(String paymentUrl) {
        AcmeWebViewFragment newFragment = AcmeWebViewFragment.Companion.newInstance(paymentUrl, typeBooking, layerId,
                bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, null, hasConsultEventProperty, null);
        pushFragment(layerId, newFragment, layerId + " Settings", 0, true, false);
    }

    /**
     * Without a URL, PaymentWebViewFragment is used and historyInfo is passed along.
     */
    public void goToPaymentViaConsultation() {
        PaymentWebViewFragment newFragment = PaymentWebViewFragment.newInstance(typeBooking, layerId,
                bookingInfoComplete == null ? bookingInfo : bookingInfoComplete, null, hasConsultEventProperty,
                historyInfo);
        pushFragment(layerId, newFragment, layerId + " Settings", 0, true, false);
    }

    /**
     * The progress dialog is dismissed in both branches, right after processGetCardList returns.
     */
    public void refreshCardList() {
        if (Utility.isConnectionAvailable(context)) {
            processGetCardList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        hideDialog();
    }


    /**
     * Acts only while lblComplete is GONE; otherwise the argument is returned unchanged. With a
     * null argument it returns the first default card, or null if the list is null, empty or has
     * no default.
     */
    public CardInfo fillupCardInfo(CardInfo cardInfo) {
        if (lblComplete.getVisibility() == View.GONE) {
            lblSelectCardTitle.setText(context.getText(R.string.select_card));
            lblSelectCardDescription.setText(context.getText(R.string.delivery_charge_));

            if (cardInfo != null)
                onSetupUIChooseCardInfo(cardInfo);
            else {
                if (cardInfoList != null) {
                    if (cardInfoList.size() > 0) {
                        // pick the first card marked as default
                        for (int i = 0; i < cardInfoList.size(); i++) {
                            if (cardInfoList.get(i).isDefault()) {
                                cardInfo = cardInfoList.get(i);
                                onSetupUIChooseCardInfo(cardInfo);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return cardInfo;
    }

    public void setAddressInfo() {
        // When focus leaves, the typed number and the current country id are cached.
        // setAddressInfo reuses them instead of the profile phone, so rebinding the screen keeps
        // what was typed. Both phone fields write the same cache.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.isFocused()) {
                lastUpdateDeliPhone = etPhone.getText().toString();
                lastUpdateDeliPhoneCountryId = phoneCountryId;
                //hide keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } else {
                //show keyboard
                InputMethodManager inputManager = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        txtDeliveryContact.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.isFocused()) {
                lastUpdateDeliPhone = txtDeliveryContact.getText().toString();
                lastUpdateDeliPhoneCountryId = phoneCountryId;
                //hide keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } else {
                //show keyboard
                InputMethodManager inputManager = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        lblCountryCode.setOnClickListener((View v) -> {
            // The picker is started from the host activity, so result 1012 reaches the activity,
            // not this fragment. context must be an Activity for this cast.
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            ((Activity) context).startActivityForResult(intent, 1012);
        });

        // An address set on the fragment takes precedence over the booking's address.
        AddressInfo deliveryAddr = deliveryAddress != null ? deliveryAddress : bookingInfo.getAddressInfo();

        if (deliveryAddr != null) {
            // For example, address "Blk 1 Main St", floor "#02-03" and postal "123456" give "Blk 1
            // Main St #02-03, 123456". The comma appears only when a postal code is present.
            lblPickupAddress.setText(String.format("%s %s%s", deliveryAddr.getAddress() != null
                            && !deliveryAddr.getAddress().equals("") ? deliveryAddr.getAddress() : "",
                    deliveryAddr.getFloorNumber() != null && !deliveryAddr.getFloorNumber().equals("")
                            ? deliveryAddr.getFloorNumber() : "", deliveryAddr.getPostalCode() != null &&
                            !deliveryAddr.getPostalCode().equals("") ? ", " + deliveryAddr.getPostalCode() : ""));

        } else {
            // With no address, the four sections are hidden and the phone fields and country code
            // are left unfilled.
            pickupLayout.setVisibility(View.GONE);
            reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
            deliveryTimeLayout.setVisibility(View.GONE);
            deliveryPhoneLayout.setVisibility(View.GONE);
            return;
        }

        if (!MasterDataUtils.getInstance().isVietnameseUser()) {
            pickupLayout.setVisibility(View.VISIBLE);
        } else {
            pickupLayout.setVisibility(View.GONE);
        }

        reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
        ProfileInfo profileData = MasterDataUtils.getInstance().getProfileInfo();
        // An empty cache means no number has lost focus yet, so the profile phone is used. A field
        // the user cleared also leaves the cache empty and falls back to the profile phone.
        if (!lastUpdateDeliPhone.isEmpty()) {
            txtDeliveryContact.setText(lastUpdateDeliPhone);
            etPhone.setText(lastUpdateDeliPhone);
        } else {
            etPhone.setText(profileData.getPhone()); //autofil user phone
            txtDeliveryContact.setText(profileData.getPhone());
        }
        // -1 means no country id has been cached by a focus change.
        phoneCountryId = lastUpdateDeliPhoneCountryId != -1 ? lastUpdateDeliPhoneCountryId : profileData.getPhoneCountryId();

        List<Country> countries = SharedManager.getInstance().getMasterData().countries;
        // The first country whose id matches is used. The dial code is always set on
        // lblCountryCode, but the flags and VN code label change only when a contact number
        // exists. A flag id of 0 means no drawable, so the flag is cleared.
        for (Country c : countries) {
            if (c.id == phoneCountryId) {
                String dialCode = "+" + c.dial;
                lblCountryCode.setText(dialCode);
                String deliveryNumber = txtDeliveryContact.getText().toString();
                if (!TextUtils.isEmpty(deliveryNumber)) {
                    int countryFlag = Utility.getCountryFlag(getContext(), c.iso);
                    if (countryFlag != 0) {
                        ivVNDeliveryCountryFlag.setImageResource(countryFlag);
                    } else {
                        ivVNDeliveryCountryFlag.setImageBitmap(null);
                    }
                    txtDeliveryContact.setText(deliveryNumber);
                    tvVNDeliveryCountryCode.setText(dialCode);
                    lblCountryCode.setText(dialCode);
                    Drawable countryFlagIcon = countryFlag != 0 ? getResources().getDrawable(countryFlag) : null;
                    lblCountryCode.setCompoundDrawablesWithIntrinsicBounds(countryFlagIcon, null, null, null);
                }
                break;
            }
        }

        if (collectionType == 2) {
            lblTextPickup.setText(getString(R.string.lbl_deli_address));
            TimeSlotInfo deliveryDateTimeSlot = bookingInfo.getTimeSlotInfo();
            if (deliveryDateTimeSlot != null) {
                // For example, "14:00:00" and "16:30:00" become "2:00 pm - 4:30 pm". Only
                // upper-case AM and PM are lowered.
                String start = Utility.getDateFormat("HH:mm:ss", "h:mm aa", deliveryDateTimeSlot.getStartTime());
                String end = Utility.getDateFormat("HH:mm:ss", "h:mm aa", deliveryDateTimeSlot.getEndTime());
                String deliTime = (start + " - " + end).replaceAll("AM", "am").replaceAll("PM", "pm");
                lblDeliveryTime.setText(deliTime);
                // For Vietnamese users these layouts are never shown here, only hidden when there
                // is no slot.
                if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                    deliveryTimeLayout.setVisibility(View.VISIBLE);
                    deliveryPhoneLayout.setVisibility(View.VISIBLE);
                }
            } else {
                deliveryTimeLayout.setVisibility(View.GONE);
                deliveryPhoneLayout.setVisibility(View.GONE);
            }
            if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                pickupLayout.setVisibility(View.VISIBLE);
            }
        } else if (collectionType == 3) {
            // Express shows no time slot.
            deliveryTimeLayout.setVisibility(View.GONE);
            if (!MasterDataUtils.getInstance().isVietnameseUser()) {
                pickupLayout.setVisibility(View.VISIBLE);
                deliveryPhoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Self-collect types 0 and 1 hide both the pickup address and the phone section.
            pickupLayout.setVisibility(View.GONE);
            deliveryPhoneLayout.setVisibility(View.GONE);
            lblTextPickup.setText(getString(R.string.self_collect_at));
            deliveryTimeLayout.setVisibility(View.GONE);
        }
    }

}
