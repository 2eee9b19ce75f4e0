package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.BinDiscount;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.InsurancePaymentInfo;
import com.project.WhiteCoat.remote.PaymentCorporateInfo;
import com.project.WhiteCoat.remote.PaymentSubscription;
import com.project.WhiteCoat.remote.PromoCode;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

/**
 * Confirm order screen. Fills the order screen with booking data: account, GST, medicine,
 * discounts, insurance and totals.
 */
public class ConfirmOrderFragment extends BaseFragment
        implements ConfirmOrderContract.View, MarketContract.View {

    @BindView(R.id.layoutDeliveryAddress)
    LinearLayout layoutDeliveryAddress;

    @BindView(R.id.layoutPickupDeadline)
    LinearLayout layoutPickupDeadline;

    @BindView(R.id.layoutDeliveryContact)
    LinearLayout layoutDeliveryContact;

    @BindView(R.id.layoutDeliveryNoteToDriver)
    LinearLayout layoutDeliveryNoteToDriver;

    @BindView(R.id.groupNoteToDriver)
    View groupNoteToDriver;

    @BindView(R.id.consultationFeeLayout)
    protected LinearLayout consultationFeeLayout;
    @BindView(R.id.subtotalConsultationLayout)
    protected RelativeLayout subtotalConsultationLayout;
    @BindView(R.id.lblTextWaiveConsultationFee)
    protected TextView lblTextWaiveConsultationFee;

    @BindView(R.id.discountLayout)
    protected View discountLayout;
    @BindView(R.id.discountLayoutSeparator)
    protected View discountLayoutSeparator;
    @BindView(R.id.consultationDiscountLayout)
    protected RelativeLayout consultationDiscountLayout;
    @BindView(R.id.lblConsultationDiscountTitle)
    protected TextView lblConsultationDiscountTitle;
    @BindView(R.id.practiceChargeLayout)
    protected RelativeLayout practiceChargeLayout;

    @BindView(R.id.lblTextWaiveMedicationFee)
    protected TextView lblTextWaiveMedicationFee;
    @BindView(R.id.medicineLayout)
    protected LinearLayout medicineLayout;


    @BindView(R.id.insurance_payment_groupCoPay)
    View groupInsuranceCoPay;
    @BindView(R.id.groupInsuranceScheme)
    View groupInsuranceScheme;
    @BindView(R.id.lblInsuranceScheme)
    TextView lblInsuranceScheme;

    @BindView(R.id.insurance_payment_groupExcess)
    View groupInsuranceExcess;

    @BindView(R.id.insurance_payment_groupDiscount)
    View groupInsuranceDiscount;

    @BindView(R.id.rl_group_aia_homebase_fees)
    View groupInsuranceAIAHomeBaseFees;
    @BindView(R.id.tv_aia_home_base_value)
    TextView tvInsuranceAIAHomeBaseBillAmount;

    @BindView(R.id.groupInsurancePaymentInfo)
    View groupInsurancePaymentInfo;

    @BindView(R.id.insurance_payment_groupBenefit)
    View groupInsuranceBenefit;
    @BindView(R.id.group_text_based_aia_benefit)
    View groupTextBasedAIABenefit;
    @BindView(R.id.lblSubTotal)
    protected TextView lblSubTotal;
    @BindView(R.id.lblDiscountTitle)
    protected TextView lblDiscountTitle;
    @BindView(R.id.lblDiscountAmount)
    protected TextView lblDiscountAmount;
    @BindView(R.id.lowerDiscountLayout)
    protected View lowerDiscountLayout;
    @BindView(R.id.lblLowerDiscountTitle)
    protected TextView lblLowerDiscountTitle;
    @BindView(R.id.lblLowerDiscountAmount)
    protected TextView lblLowerDiscountAmount;
    @BindView(R.id.lblGST)
    protected TextView lblGST;
    @BindView(R.id.lblTextGST)
    protected TextView lblTextGST;
    @BindView(R.id.lblTotalCharge)
    protected TextView lblTotalCharge;
    @BindView(R.id.lblGrandTotal)
    protected TextView lblGrandTotal;
    @BindView(R.id.lblAccountType)
    protected TextView lblAccountType;
    @BindView(R.id.lblAccountID)
    protected TextView lblAccountID;
    @BindView(R.id.accountLayout)
    protected LinearLayout accountLayout;

    @BindView(R.id.medicineDetailLayout)
    protected LinearLayout medicineDetailLayout;

    @BindView(R.id.btnApply)
    protected TextView btnApply;
    @BindView(R.id.etNote)
    protected CustomEditView etNote;
    @BindView(R.id.btnApplyVN)
    protected TextView btnApplyVN;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;


    @BindView(R.id.lblConsultationDiscountValue)
    protected TextView lblConsultationDiscountValue;

    @BindView(R.id.tv_bin_discount_service_value)
    TextView tvBinDiscountValue;
    @BindView(R.id.tv_bin_discount_service_info)
    TextView tvBinDiscountServiceInfo;
    @BindView(R.id.rl_bin_server_discount_info)
    ViewGroup rlBinServiceDisountInfo;


    @BindView(R.id.line_medicine)
    View lineMedicine;
    @BindView(R.id.total_group)
    View totalGroup;
    @BindView(R.id.grand_total_top_divider)
    View grandTotalTopDivider;


    /**
     * Resource lookups in fillData use this, so it must be non-null before fillData runs.
     */
    private Context context;
    private BookingInfo bookingInfo;
    /**
     * Read only on the non-Vietnamese path when deciding whether the medicine section shows.
     */
    private boolean hasSelectedMedicine;


    /**
     * Rebuilds the whole order summary from bookingInfo; it can run more than once, so every row
     * must be either set or hidden on each pass.
     */
    public void fillData() {
        // Returns early when the fragment is detached, since the string and resource lookups below
        // need an attached host.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Clears rows from any earlier fillData so medicine details are not added twice.
        medicineDetailLayout.removeAllViews();
        setAddressInfo();

        mainLayout.setVisibility(View.VISIBLE);

        if (bookingInfo != null) {
            PaymentCorporateInfo corporateInfo = bookingInfo.getPaymentCorporateInfo();
            PaymentSubscription subscription = bookingInfo.getPaymentSubscription();

            //--Account layout
            if (corporateInfo != null && bookingInfo.getChildProfileInfo() == null) {
                accountLayout.setVisibility(View.VISIBLE);
                lblAccountType.setText(getString(R.string.corporate_account));
                lblAccountID.setText(corporateInfo.getName());
            } else if (subscription != null) {
                accountLayout.setVisibility(View.VISIBLE);
                lblAccountType.setText(getString(R.string.subscription_account2));
                lblAccountID.setText(subscription.getName());
            } else {
                accountLayout.setVisibility(View.GONE);
            }

        } else {
            accountLayout.setVisibility(View.GONE);
        }


        // check show GST or not?
        if (bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
            hideGST();
            totalGroup.setVisibility(View.GONE); // do not show Total in Text-based
        } else if (bookingInfo.getTaxInfo() != null) {
            // A zero tax rate hides the GST row; otherwise the row shows the fee, and its label
            // appends the rate with a percent sign.
            if (bookingInfo.getTaxInfo().getAmount() == 0)
                hideGST();
            else {
                lblGST.setText(Utility.getMoneyFormatted(bookingInfo.getTaxInfo().getFee()));
                String gst = getString(R.string.gst) + " (" + Utility.formatNumber(bookingInfo.getTaxInfo().getAmount()) + "%)";
                lblTextGST.setText(gst);
            }

        } else
            hideGST();

        // total Charge
        lblTotalCharge.setText(
                Utility.getMoneyFormatted(bookingInfo.getGrandTotalCreditCard()));

        // set medicine
        if (bookingInfo.getPrescriptionInfos() == null ||
                bookingInfo.getPrescriptionInfos().size() <= 0) {
            medicineLayout.setVisibility(View.GONE);
            groupNoteToDriver.setVisibility(View.GONE);
            layoutDeliveryAddress.setVisibility(View.GONE);
            layoutPickupDeadline.setVisibility(View.GONE);
            layoutDeliveryContact.setVisibility(View.GONE);
            layoutDeliveryNoteToDriver.setVisibility(View.GONE);
        } else {
            // detail
            int paymentType = Utility.getPaymentType(getProfileInfo2(), bookingInfo.getChildProfileInfo() != null);
            showMedicicationDetail(paymentType != 4 && paymentType != 5);

            // Non-Vietnamese users show medicine only if medicine was selected on this screen;
            // Vietnamese users need at least one medicine or package prescription chosen on the
            // booking.
            if ((hasSelectedMedicine && !MasterDataUtils.getInstance().isVietnameseUser())
                    || MasterDataUtils.getInstance().isVietnameseUser() && bookingInfo.isChosenAtLeastOneMedOrPackagePrescription()) {
                medicineLayout.setVisibility(View.VISIBLE);
            } else {
                medicineLayout.setVisibility(View.GONE);
                groupNoteToDriver.setVisibility(View.GONE);
                layoutDeliveryAddress.setVisibility(View.GONE);
                layoutPickupDeadline.setVisibility(View.GONE);
                layoutDeliveryContact.setVisibility(View.GONE);
                layoutDeliveryNoteToDriver.setVisibility(View.GONE);
            }

        }

        // These run after the medicine block, so any visibility they set on the same views wins
        // over the hides above.
        showDetailPaymentInfo();
        showDeliveryLayout();
        fillupChooseCardInfo();

        // Text-based bookings hide the consultation subtotal but still load the consultation fee,
        // which later steps may read.
        if (bookingInfo.isTextBased()
                && bookingInfo.getServiceType() != 20) {
            // Text-based visit, do not need to display consultation fee
            subtotalConsultationLayout.setVisibility(View.GONE);
            setConsultationFee(); // take ConsultationFee
        } else if (isConsultedOrRebuyMeds()) {
            // Status 5 with reset medication hides the consultation rows and medicine line, while
            // the practice charge and medication subtotal below still show.
            if (bookingInfo.getStatusValue() == 5 &&
                    bookingInfo.isResetMedication) {
                consultationFeeLayout.setVisibility(View.GONE);
                subtotalConsultationLayout.setVisibility(View.GONE);
                lineMedicine.setVisibility(View.GONE);
            } else {
                consultationFeeLayout.setVisibility(View.VISIBLE);
                subtotalConsultationLayout.setVisibility(View.VISIBLE);
                lineMedicine.setVisibility(View.VISIBLE);
                setConsultationFee(); // take ConsultationFee
                setWaivedConsultationLayout();
                setAfterOfficeHrChargeLayout();
            }
            setPracticeChargeLayout();

            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
            setWaivedMedicationLayout();
        } else {
            consultationFeeLayout.setVisibility(View.GONE);
            subtotalConsultationLayout.setVisibility(View.GONE);
            waivedConsultationLayout.setVisibility(View.GONE);
            practiceChargeLayout.setVisibility(View.GONE);
            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
        }

        // The grand total comes from getGrandTotalPayment, a different figure from the card total
        // shown above.
        lblGrandTotal.setText(Utility.getMoneyFormatted(bookingInfo.getGrandTotalPayment()));

        updatePayNowButtonTitle();


        // Promo Code
        checkAndTogglePromoCodeLayout();

        PromoCode promoCode = bookingInfo.getPromoCode();
        // Parentheses aside, && binds tighter than ||, so a promo counts as in effect when it is
        // applied, or when it is not reusable and has a name even if not flagged applied; both
        // halves check for null themselves.
        if (promoCode != null && promoCode.isApplied
                || (promoCode != null && !promoCode.reusable && !TextUtils.isEmpty(promoCode.name))) {
            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifier.setHint("");
            txtCorporateIdentifier.setText(promoCode.name);

            txtCorporateIdentifierVN.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifierVN.setHint("");
            txtCorporateIdentifierVN.setText(promoCode.name);

            // The activated state marks the button as "Remove" rather than "Apply".
            btnApply.setActivated(true);
            btnApply.setBackgroundResource(0);
            btnApply.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApply.setTypeface(Typeface.DEFAULT_BOLD);
            btnApply.setAllCaps(false);
            btnApply.setText(R.string.remove);
            btnApply.setGravity(Gravity.BOTTOM);

            btnApplyVN.setBackgroundResource(0);
            btnApplyVN.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApplyVN.setTypeface(Typeface.DEFAULT_BOLD);
            btnApplyVN.setAllCaps(false);
            btnApplyVN.setText(R.string.remove);
            btnApplyVN.setGravity(Gravity.BOTTOM);

            // use value as string
            switch (promoCode.type) {
                case FREE_DELIVERY:
                case DISCOUNT_DELIVERY_CHARGE_FIXED:
                case DISCOUNT_DELIVERY_CHARGE_PERCENT:
                case DISCOUNT_TOTAL_CHARGE_FIXED:
                case DISCOUNT_TOTAL_CHARGE_PERCENT:
                case FREE_DELIVERY_ART:
                case DISCOUNT_TOTAL_CHARGE_FIXED_ART:
                case DISCOUNT_TOTAL_CHARGE_PERCENT_ART:
                    consultationDiscountLayout.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.VISIBLE);
                    // Only plain FREE_DELIVERY hides the separator; FREE_DELIVERY_ART still shows
                    // it.
                    discountLayoutSeparator.setVisibility(promoCode.type == PromoCode.PromoCodeType.FREE_DELIVERY ?
                            View.GONE : View.VISIBLE);
                    lblDiscountTitle.setText(promoCode.title);
                    // The promo value is shown as the string it arrives as, with no money
                    // formatting.
                    lblDiscountAmount.setText(promoCode.value);
                    break;

                case DISCOUNT_CONSULTATION_CHARGE_FIXED:
                case DISCOUNT_CONSULTATION_CHARGE_PERCENT:
                case DISCOUNT_CONSULTATION_CHARGE_FIXED_ART:
                case DISCOUNT_CONSULTATION_CHARGE_PERCENT_ART:
                    discountLayout.setVisibility(View.GONE);
                    discountLayoutSeparator.setVisibility(View.GONE);
                    consultationDiscountLayout.setVisibility(View.VISIBLE);
                    lblConsultationDiscountTitle.setText(promoCode.title);
                    lblConsultationDiscountValue.setText(promoCode.value);
                    break;
                default:
                    break;
            }

            // Comes after the switch, so for after-tax promos it hides the upper discount row the
            // switch may have shown and moves title and value to the lower row; the consultation
            // discount row is left as the switch set it.
            if (promoCode.isApplyPromoAfterTax) {
                discountLayout.setVisibility(View.GONE);
                lowerDiscountLayout.setVisibility(View.VISIBLE);
                lblLowerDiscountTitle.setText(promoCode.title);
                lblLowerDiscountAmount.setText(promoCode.value);
            }
        } else {
            // With no effective promo, every discount row is cleared and hidden first so the bin
            // discount below can show only what applies now.
            lblDiscountTitle.setText("");
            lblDiscountAmount.setText("");
            discountLayout.setVisibility(View.GONE);

            lblLowerDiscountTitle.setText("");
            lblLowerDiscountAmount.setText("");
            lowerDiscountLayout.setVisibility(View.GONE);
            consultationDiscountLayout.setVisibility(View.GONE);
            discountLayoutSeparator.setVisibility(View.GONE);

            BinDiscount binDiscount = bookingInfo.binDiscount;
            if (binDiscount != null) {
                // Delivery and bill discounts share one title/amount pair, so when both exist the
                // bill discount overwrites the delivery one; only the bill discount shows the
                // separator.
                if (Utility.isNotEmpty(binDiscount.deliveryDiscountLabel)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.deliveryDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.deliveryDiscount);
                }

                if (!TextUtils.isEmpty(binDiscount.billDiscount)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountLayoutSeparator.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.billDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.billDiscount);
                }

                if (!TextUtils.isEmpty(binDiscount.consultationDiscount)) {
                    consultationDiscountLayout.setVisibility(View.VISIBLE);
                    lblConsultationDiscountTitle.setText(binDiscount.consultationDiscountLabel);
                    lblConsultationDiscountValue.setText(binDiscount.consultationDiscount);
                }

                // The bin service discount row is shown only when its label is not empty.
                if (Utility.isNotEmpty(binDiscount.getBinServiceDiscountLabel())) {
                    rlBinServiceDisountInfo.setVisibility(View.VISIBLE);
                    tvBinDiscountServiceInfo.setText(binDiscount.getBinServiceDiscountLabel());
                    tvBinDiscountValue.setText(binDiscount.getBinServiceDiscount());
                }
            }


            // Confirm Order - Promo Code
            btnApply.setActivated(false);
            btnApply.setBackgroundResource(R.drawable.rounded_corner_solid_blue);
            btnApply.setTextColor(context.getResources().getColor(R.color.white));
            btnApply.setTypeface(Typeface.DEFAULT);
            btnApply.setAllCaps(true);
            btnApply.setText(R.string.apply);
            btnApply.setGravity(Gravity.CENTER);

            btnApplyVN.setBackgroundResource(R.drawable.rounded_corner_solid_blue);
            btnApplyVN.setTextColor(context.getResources().getColor(R.color.white));
            btnApplyVN.setTypeface(Typeface.DEFAULT);
            btnApplyVN.setAllCaps(true);
            btnApplyVN.setText(R.string.apply);
            btnApplyVN.setGravity(Gravity.CENTER);

            int getColorHint = R.color.grey4_color;
            int txtHintPromo = R.string.lbl_coporate_identifier;
            int txtPlaceholderHintPromo = R.string.enter_promo_code;
            // Reaching here with a non-null promo means it was not accepted, so the entered text
            // is kept and both fields get red "wrong promo code" hints; with no promo at all the
            // text is cleared and default hints return.
            if (promoCode != null) {
                getColorHint = R.color.red_color;
                txtHintPromo = R.string.wrong_promo_code;
                txtPlaceholderHintPromo = R.string.wrong_promo_code;
            } else {
                txtCorporateIdentifier.setText("");
                txtCorporateIdentifierVN.setText("");
            }

            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(getColorHint));
            txtCorporateIdentifier.setHint(txtHintPromo);

            txtCorporateIdentifierVN.setHintTextColor(context.getResources().getColor(getColorHint));
            txtCorporateIdentifierVN.setHint(txtPlaceholderHintPromo);
        }

        // Runs after both promo branches, so an auto-applied code overrides the field text and the
        // Apply/Remove buttons set above; the discount rows stay as the promo branches left them.
        if (bookingInfo.getAutoAppliedPromoCode() != null && !bookingInfo.getAutoAppliedPromoCode().isEmpty()) {
            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifier.setHint("");
            txtCorporateIdentifier.setText(bookingInfo.getAutoAppliedPromoCode());

            txtCorporateIdentifierVN.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifierVN.setHint("");
            txtCorporateIdentifierVN.setText(bookingInfo.getAutoAppliedPromoCode());

            btnApply.setActivated(true);
            btnApply.setBackgroundResource(0);
            btnApply.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApply.setTypeface(Typeface.DEFAULT_BOLD);
            btnApply.setAllCaps(false);
            btnApply.setText(R.string.remove);
            btnApply.setGravity(Gravity.BOTTOM);

            btnApplyVN.setBackgroundResource(0);
            btnApplyVN.setTextColor(context.getResources().getColor(R.color.primary_color));
            btnApplyVN.setTypeface(Typeface.DEFAULT_BOLD);
            btnApplyVN.setAllCaps(false);
            btnApplyVN.setText(R.string.remove);
            btnApplyVN.setGravity(Gravity.BOTTOM);
        }

        // note to driver
        if (!TextUtils.isEmpty(bookingInfo.noteToDriver)) {
            etNote.setText(bookingInfo.noteToDriver);
            txtNoteToDriverVn.setText(bookingInfo.noteToDriver);
        }


        // With child bookings the total is the summed grand total plus summed tax, formatted as "$
        // %.2f", e.g. 40.0 + 3.6 gives "$ 43.60".
        if (bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
            tvTotalIncl.setText(String.format("$ %.2f", bookingInfo.sumGrandTotal + bookingInfo.sumTaxFee));
        } else {
            // booking without child bookings
            double total = bookingInfo.getGrandTotalCreditCard();
            if (bookingInfo.getTaxInfo() != null) {
                total += bookingInfo.getTaxInfo().getFee();
            }
            tvTotalIncl.setText(Utility.getMoneyFormatted(total));
        }


        InsurancePaymentInfo paymentInfo = bookingInfo.aiaCorporate;


        if (paymentInfo != null) {

            // Text-based bookings (other than service type 20) with insurance info show only the
            // text-based benefit group and skip the detailed sections.
            if (bookingInfo.isTextBased()
                    && bookingInfo.getServiceType() != 20) {
                groupTextBasedAIABenefit.setVisibility(View.VISIBLE);
            } else {
                //scheme info
                if (!TextUtils.isEmpty(paymentInfo.profileScheme))
                    groupInsuranceScheme.setVisibility(View.VISIBLE);

                groupInsurancePaymentInfo.setVisibility(View.VISIBLE);

                lblInsuranceScheme.setText(paymentInfo.profileScheme);

                // When consultation is waived, the label shows the profile name from the booking
                // instead of the generic waive text; medication below follows the same rule.
                if (paymentInfo.isWaiveConsultCharge)
                    lblTextWaiveConsultationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
                else
                    lblTextWaiveConsultationFee.setText(R.string.waive_consultation);

                if (paymentInfo.isWaiveMedicationCharge)
                    lblTextWaiveMedicationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
                else
                    lblTextWaiveMedicationFee.setText(R.string.waive_medication);

                //benefit
                int hideSections = 0;
                if (!TextUtils.isEmpty(paymentInfo.benefits)) {
                    groupInsuranceBenefit.setVisibility(View.VISIBLE);

                    if (Utility.isNotEmpty(paymentInfo.subscriptionProfileName))
                        tvInsuranceBenefitTitle.setText(paymentInfo.subscriptionProfileName);
                    else
                        tvInsuranceBenefitTitle.setText(bookingInfo.getProfileName(getContext()));

                    tvInsuranceBenefit.setText(paymentInfo.benefits);
                } else {
                    groupInsuranceBenefit.setVisibility(View.GONE);
                    hideSections++;
                }

                //copay
                if (!TextUtils.isEmpty(paymentInfo.coPay)) {
                    groupInsuranceCoPay.setVisibility(View.VISIBLE);
                    tvInsuranceCoPay.setText(paymentInfo.coPay);
                } else {
                    groupInsuranceCoPay.setVisibility(View.GONE);
                    hideSections++;
                }

                //excess
                if (!TextUtils.isEmpty(paymentInfo.excess)) {
                    groupInsuranceExcess.setVisibility(View.VISIBLE);
                    tvInsuranceExcess.setText(paymentInfo.excess);
                } else {
                    groupInsuranceExcess.setVisibility(View.GONE);
                    hideSections++;
                }

                //discount
                if (!TextUtils.isEmpty(paymentInfo.corporateDiscountName) && !TextUtils.isEmpty(paymentInfo.corporateDiscountValue)) {
                    groupInsuranceDiscount.setVisibility(View.VISIBLE);
                    tvInsuranceDiscountName.setText(paymentInfo.corporateDiscountName);
                    tvInsuranceDiscountValue.setText(paymentInfo.corporateDiscountValue);
                } else {
                    groupInsuranceDiscount.setVisibility(View.GONE);
                    hideSections++;
                }

                //insurance payment info
                if (!TextUtils.isEmpty(paymentInfo.billAmount) && !TextUtils.isEmpty(paymentInfo.billLabel)) {
                    groupInsuranceAIAHomeBaseFees.setVisibility(View.VISIBLE);
                    tvInsuranceAIAHomeBaseBillTitle.setText(paymentInfo.billLabel);
                    tvInsuranceAIAHomeBaseBillCompany.setText(paymentInfo.billCompanyName);
                    tvInsuranceAIAHomeBaseBillAmount.setText(paymentInfo.billAmount);
                } else {
                    groupInsuranceAIAHomeBaseFees.setVisibility(View.GONE);
                    hideSections++;
                }

                if (hideSections == 5) //if all child items are hidden
                    groupInsurancePaymentInfo.setVisibility(View.GONE);
            }
        } else {
            // With no insurance info, text-based bookings also lose the divider above the grand
            // total.
            if (bookingInfo.isTextBased()
                    && bookingInfo.getServiceType() != 20) {
                // hide top divider if no AIA payment info when booking text-based visit.
                grandTotalTopDivider.setVisibility(View.GONE);
            }

            //hide fields
            groupInsuranceScheme.setVisibility(View.GONE);
            groupInsurancePaymentInfo.setVisibility(View.GONE);
            lblTextWaiveConsultationFee.setText(R.string.waive_consultation);
            lblTextWaiveMedicationFee.setText(R.string.waive_medication);
        }


        // These run last so their updates apply on top of the layout set above.
        updatePackagePrescriptions();
        updateMedicalServices();

        onCdmpUISetup();

        updateGoodsLayout();
    }


}
