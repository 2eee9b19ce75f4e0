package com.project.WhiteCoat.presentation.fragment.confirm_order_payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.market.MarketContract;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.CardInfo;
import com.project.WhiteCoat.remote.MedicalService;
import com.project.WhiteCoat.remote.PackageMedicalService;
import com.project.WhiteCoat.remote.PackagePrescription;
import com.project.WhiteCoat.remote.PrescriptionInfo;
import com.project.WhiteCoat.remote.response.booking_info.CdmpPackage;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;
import java.util.List;

/**
 * This class shows the order confirmation: medications, packages, medical services, CDMP package,
 * promo code, and the selected payment method. Most update methods read bookingInfo, and several
 * use it without a null check.
 */
public class ConfirmOrderFragment extends BaseFragment implements ConfirmOrderContract.View, MarketContract.View {

    @BindView(R.id.medicineLayout)
    protected LinearLayout medicineLayout;
    @BindView(R.id.medicineDetailLayout)
    protected LinearLayout medicineDetailLayout;

    @BindView(R.id.lblTextGrandTotal)
    protected TextView lblTextGrandTotal;
    @BindView(R.id.ln_cdmp_group)
    LinearLayout lnCdmpGroup;
    @BindView(R.id.tv_cdmp_package_name)
    TextView tvCdmpPackageName;
    @BindView(R.id.tv_cdmp_condition)
    TextView tvCdmpCondition;
    @BindView(R.id.v_cdmp_line)
    View vCdmpLine;
    @BindView(R.id.tv_cdmp_value)
    TextView tvCdmpValue;

    @BindView(R.id.medicalServicesLayout)
    ViewGroup medicalServicesLayout;
    @BindView(R.id.groupMedicalServices)
    View groupMedicalServices;
    @BindView(R.id.lblMedicalServicesSubTotal)
    TextView lblMedicalServicesSubTotal;
    @BindView(R.id.waivedMedicalServicesLayout)
    View waivedMedicalServicesLayout;
    @BindView(R.id.lblWaiveMedicalServicesFee)
    TextView lblWaiveMedicalServicesFee;

    @BindView(R.id.totalChargeLayout)
    RelativeLayout rlChargeLayout;

    @BindView(R.id.gstLayout)
    RelativeLayout rlGstLayout;
    @BindView(R.id.insurance_payment_groupTotalIncl)
    RelativeLayout rlInsurancePaymentGroup;
    @BindView(R.id.layoutGoodsGST)
    LinearLayout layoutGoodsGST;

    @BindView(R.id.lblSubTotal)
    protected TextView lblSubTotal;
    @BindView(R.id.waivedMedicationLayout)
    protected RelativeLayout waivedMedicationLayout;
    @BindView(R.id.lblWaiveMedicationFee)
    protected TextView lblWaiveMedicationFee;

    @BindView(R.id.layout_payment_method)
    protected LinearLayout paymentMethodLayout;
    @BindView(R.id.selectCardUILayout)
    protected RelativeLayout selectCardUILayout;
    @BindView(R.id.cardInfoLayout)
    protected RelativeLayout cardInfoLayout;
    @BindView(R.id.imgCard)
    protected ImageView imgCard;
    @BindView(R.id.imgCardImg)
    protected ImageView imgCardImg;
    @BindView(R.id.lblCardInfo)
    protected AutoCompleteTextView lblCardInfo;
    @BindView(R.id.lblSelectCardAutoComplete)
    protected AutoCompleteTextView lblSelectCardAutoComplete;
    @BindView(R.id.lblBinDiscountDesc)
    TextView lblBinDiscountDesc;
    @BindView(R.id.lblChangeAddress)
    protected TextView lblChangeAddress;
    @BindView(R.id.lblPayNow)
    protected PrimaryButtonNew lblPayNow;

    private CardInfo selectedCardInfo;

    private List<CardInfo> cardInfoList;

    private BookingInfo bookingInfo;

    private Context context;

    private boolean hasSelectedMedicine;

    @BindView(R.id.groupPromoCode)
    protected View groupPromoCode;
    @BindView(R.id.promoCodeLine)
    protected View promoCodeLine;
    @BindView(R.id.btnApply)
    protected TextView btnApply;

    @BindView(R.id.layoutDeliveryPromoCode)
    LinearLayout layoutDeliveryPromoCode;

    @BindView(R.id.lbl_add_payment_method)
    TextView txtAddPaymentMethod;
    @BindView(R.id.lbl_change_payment_method)
    TextView txtChangePaymentMethod;
    @BindView(R.id.txtCorporateIdentifier)
    protected CustomEditView txtCorporateIdentifier;
    @BindView(R.id.txtCorporateIdentifierVN)
    protected CustomEditView txtCorporateIdentifierVN;

    private ConfirmOrderWidget mWidget;

    public void showDetailPaymentInfo() {
        // With booking data present, the promo section is toggled inside fillupSelectedCardInfo.
        // Without booking data, it is toggled here.
        if (bookingInfo != null) {
            ProfileInfo profileInfo = new ProfileInfo();
            profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
            profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
            fillupSelectedCardInfo();

            lblChangeAddress.setVisibility(View.VISIBLE);
        } else {
            lblChangeAddress.setVisibility(View.GONE);
            checkAndTogglePromoCodeLayout();
        }
    }

    public void fillupSelectedCardInfo() {
        paymentMethodLayout.setVisibility(View.VISIBLE);
        // Card details appear only when something is owed and at least one card is on file.
        // Otherwise the else branch shows either nothing or the add-payment prompt.
        if (bookingInfo != null && bookingInfo.getGrandTotalPayment() > 0 && Utility.isNotEmpty(cardInfoList)) {
            fillupChooseCardInfo();
            imgCardImg.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.VISIBLE);
            txtChangePaymentMethod.setVisibility(View.VISIBLE);
            txtAddPaymentMethod.setVisibility(View.GONE);
            updatePayNowButtonTitle();
            if (bookingInfo.binDiscount != null) {
                lblBinDiscountDesc.setVisibility(View.VISIBLE);
            } else {
                lblBinDiscountDesc.setVisibility(View.GONE);
            }
        } else {
            updatePayNowButtonTitle();
            // When nothing is owed, the whole payment section is hidden. When something is owed
            // but no card is on file, the add-payment prompt is shown with the card label cleared.
            if (bookingInfo.getGrandTotalPayment() <= 0) {
                paymentMethodLayout.setVisibility(View.GONE);
                selectCardUILayout.setVisibility(View.GONE);
                txtAddPaymentMethod.setVisibility(View.GONE);
                cardInfoLayout.setVisibility(View.GONE);
            } else {
                imgCardImg.setVisibility(View.GONE);
                txtAddPaymentMethod.setVisibility(View.VISIBLE);
                cardInfoLayout.setVisibility(View.VISIBLE);
                lblCardInfo.setText("");
            }
            txtChangePaymentMethod.setVisibility(View.GONE);
            lblBinDiscountDesc.setVisibility(View.GONE);
        }
        // The change-address link is shown only when booking data is present.
        lblChangeAddress.setVisibility(bookingInfo != null ? View.VISIBLE : View.GONE);
        checkAndTogglePromoCodeLayout();
    }

    public void fillupChooseCardInfo() {
        if ((selectedCardInfo == null || TextUtils.isEmpty(selectedCardInfo.getType()))
                && cardInfoList != null) {
            // The loop never breaks, so if several cards are marked default the last one in the
            // list wins. It only runs when no card is chosen or the chosen card has an empty type.
            // With no default card, selectedCardInfo stays null and nothing below is filled or
            // enabled.
            for (CardInfo cardInfo : cardInfoList) {
                if (cardInfo.isDefault()) {
                    selectedCardInfo = cardInfo;
                }
            }
        }

        if (selectedCardInfo != null) {
            lblPayNow.setEnable(true);
            fillCards(selectedCardInfo);
            onSetupUIChooseCardInfo(selectedCardInfo);
            setPaymentButtonsEnable(true);
        }
    }

    /**
     * Adds a view for each prescription with status value 0 or 1 and records whether any was added.
     */
    public void showMedicicationDetail(boolean status) {
        // The flag is reset first, so a null or empty prescription list leaves it false.
        hasSelectedMedicine = false;
        List<PrescriptionInfo> prescriptionInfoList = bookingInfo.getPrescriptionInfos();
        int countOfGoodMedication = 0;
        if (prescriptionInfoList != null && prescriptionInfoList.size() > 0) {
            for (int i = 0, size = prescriptionInfoList.size(); i < size; i++) {
                // Only prescriptions with status value 0 or 1 are listed, which is the same filter
                // used for packages and medical services below. Rows are appended to
                // medicineDetailLayout without clearing it first.
                if (prescriptionInfoList.get(i).getStatusValue() == 0
                        || prescriptionInfoList.get(i).getStatusValue() == 1) {
                    medicineDetailLayout.addView(mWidget.getPrescriptionGroupView(null, prescriptionInfoList.get(i), status));
                    countOfGoodMedication = countOfGoodMedication + 1;
                }
            }
        }
        this.hasSelectedMedicine = countOfGoodMedication > 0 ? true : false;

    }

    private void updatePackagePrescriptions() {
        if (bookingInfo != null && bookingInfo.packagePrescriptions != null
                && bookingInfo.packagePrescriptions.size() > 0) {
            int countOfGoodMedication = 0;
            for (PackagePrescription packagePrescription : bookingInfo.packagePrescriptions) {
                if (packagePrescription.statusValue == 0 || packagePrescription.statusValue == 1) {
                    medicineDetailLayout.addView(getPackagePrescriptionView(packagePrescription, medicineDetailLayout));
                    countOfGoodMedication++;
                }
            }
            // This step only makes the medicine section visible and never hides it. The subtotal
            // shown includes package prescriptions and any medication waiver.
            if (countOfGoodMedication > 0) {
                medicineLayout.setVisibility(View.VISIBLE);
                medicineDetailLayout.setVisibility(View.VISIBLE);
                lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
            }
        }
    }

    private void hideGST() {
        rlChargeLayout.setVisibility(View.GONE);
        rlGstLayout.setVisibility(View.GONE);
        rlInsurancePaymentGroup.setVisibility(View.GONE);
        // When the GST rows are hidden, the total label switches to the plain grand-total text.
        lblTextGrandTotal.setText(getString(R.string.grand_total2));
        layoutGoodsGST.setVisibility(View.GONE);
    }

    private View getPackagePrescriptionView(PackagePrescription packagePrescription, ViewGroup parent) {
        // The view is inflated with attachToRoot set to false, so the caller is responsible for
        // adding it to the parent.
        View packageView = LayoutInflater.from(context).inflate(R.layout.layout_package_item, parent, false);
        TextView packageName = packageView.findViewById(R.id.tvPackageName);
        TextView packagePrice = packageView.findViewById(R.id.tvPackagePrice);
        ViewGroup packageItems = packageView.findViewById(R.id.contentView);

        packageName.setText(packagePrescription.name);
        packagePrice.setVisibility(View.VISIBLE);
        packagePrice.setText(Utility.getMoneyFormatted(packagePrescription.amount));

        if (packagePrescription.medications != null && packagePrescription.medications.size() > 0) {
            int xSpace = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (PrescriptionInfo prescriptionInfo : packagePrescription.medications) {
                // Each row holds the medication name, a line break, and the quantity label with
                // its value wrapped in bold markup.
                View inlineText = mWidget.createInlineTextItem(String.format("%s <br></br> <b>%s %s </b>",
                        prescriptionInfo.getName(), context.getString(R.string.text_quantity),
                        Utility.getDecimalFormatted(prescriptionInfo.getQuantity())));
                packageItems.addView(inlineText);
                ((LinearLayout.LayoutParams) inlineText.getLayoutParams()).topMargin = xSpace;
            }
        }
        return packageView;
    }

    private void updateMedicalServices() {
        // The container is cleared first so that repeated calls rebuild the list instead of
        // appending duplicates.
        medicalServicesLayout.removeAllViews();
        if (bookingInfo != null) {
            boolean isShowInBill = (bookingInfo.medicalServiceType != null) && bookingInfo.medicalServiceType.showInBill;
            if (bookingInfo.medicalServices != null && bookingInfo.medicalServices.size() > 0) {
                int countOfGoodMedicalServices = 0;
                for (MedicalService medicalService : bookingInfo.medicalServices) {
                    if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                        medicalServicesLayout.addView(mWidget.getMedicalServiceView(medicalService, medicalServicesLayout, isShowInBill));
                        countOfGoodMedicalServices++;
                    }
                }
                // This step only shows the group and never hides it. The group is set GONE only
                // when medicalServices is null or empty, and the package loop below can still turn
                // it back on.
                if (countOfGoodMedicalServices > 0) {
                    groupMedicalServices.setVisibility(View.VISIBLE);
                }

                if (bookingInfo.isWaiveMedicalServices) {
                    waivedMedicalServicesLayout.setVisibility(View.VISIBLE);
                    lblWaiveMedicalServicesFee.setText(Utility.getWaivedMoneyFormatted(bookingInfo.waiveMedicalServicesFee));
                } else {
                    waivedMedicalServicesLayout.setVisibility(View.GONE);
                }
            } else {
                groupMedicalServices.setVisibility(View.GONE);
            }
            if (bookingInfo.packageMedicalServices != null && bookingInfo.packageMedicalServices.size() > 0) {
                int cntPackageServices = 0;
                for (PackageMedicalService medicalService : bookingInfo.packageMedicalServices) {
                    if (medicalService.statusValue == 0 || medicalService.statusValue == 1) {
                        medicalServicesLayout.addView(mWidget.getPackageMedicalServiceView(medicalService,
                                medicalServicesLayout, isShowInBill));
                        cntPackageServices++;
                    }
                }
                if (cntPackageServices > 0) {
                    groupMedicalServices.setVisibility(View.VISIBLE);
                }
            }
            lblMedicalServicesSubTotal.setText(Utility.getMoneyFormatted(bookingInfo.calculateServiceSubTotal()));

            // isShowInBill is true only when medicalServiceType is non-null, so this dereference
            // is guarded. The service-type row is added after all other rows, so it is always
            // last.
            if (isShowInBill && bookingInfo.medicalServiceType.price > 0) {
                medicalServicesLayout.addView(mWidget.getMedicalServiceTypeView(bookingInfo.medicalServiceType,
                        medicalServicesLayout));
            }
        }
    }

    private void updatePayNowButtonTitle() {
        if (bookingInfo != null) {
            double grandTotal = bookingInfo.getGrandTotalPayment();
            // The checks run in priority order. A text-based booking with service type other than
            // 20 shows "proceed" even when nothing is due. Only then does an exact zero total
            // switch the label to "confirm".
            if (bookingInfo.isTextBased() && bookingInfo.getServiceType() != 20) {
                lblPayNow.setText(R.string.text_proceed);
            } else if (grandTotal == 0) {
                lblPayNow.setText(R.string.label_confirm);
            } else if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isCambodiaUser()) {
                lblPayNow.setText(R.string.Continue);
            } else if (this.selectedCardInfo != null) {
                lblPayNow.setText(R.string.text_proceed);
            } else {
                lblPayNow.setText(R.string.proceed_add_card);
            }
        }
    }

    private boolean isConsultedOrRebuyMeds() {
        // This is true for status 4, or for status 5 when the medication has been reset.
        return bookingInfo.getStatusValue() == 4 ||
                (bookingInfo.getStatusValue() == 5 &&
                        bookingInfo.isResetMedication);

    }

    private void setWaivedMedicationLayout() {
        if (bookingInfo.isWaiveMedicationFee()) {
            waivedMedicationLayout.setVisibility(View.VISIBLE);
            // The waiver amount is wrapped in parentheses to show it as a deduction. The subtotal
            // is then recomputed so that it reflects the waiver.
            lblWaiveMedicationFee.setText("("
                    + Utility.getMoneyFormatted(bookingInfo.getWaiveMedicationFee()) + ")");
            lblSubTotal.setText(Utility.getMoneyFormatted(calculateMedicationSubTotal()));
        } else {
            waivedMedicationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The waiver is subtracted before the package total is added, and the result is clamped only
     * at the end. A waiver larger than the prescription cost is therefore offset by packages
     * first. For example, 30 - 50 + 40 = 20, while 30 - 50 + 0 = -20 becomes 0.
     */
    private double calculateMedicationSubTotal() {
        double medicationSubTotal = bookingInfo.getTotalCostPrescription() -
                (bookingInfo.isWaiveMedicationFee()
                        ? bookingInfo.getWaiveMedicationFee()
                        : 0)
                + bookingInfo.subTotalCostPackagePrescriptions;

        return medicationSubTotal < 0 ? 0 : medicationSubTotal;
    }

    private void togglePromoCodeLayout(boolean isShowLayout, boolean isShowActions) {
        // When the section is hidden, isShowActions is ignored. The enabled states of the fields
        // keep whatever the previous call set.
        if (isShowLayout) {
            groupPromoCode.setVisibility(View.VISIBLE);
            groupPromoCode.setEnabled(isShowActions);
            txtCorporateIdentifier.setEnabled(isShowActions);
            txtCorporateIdentifierVN.setEnabled(isShowActions);
            promoCodeLine.setVisibility(isShowActions ? View.VISIBLE : View.GONE);
            // The Apply button stays visible even when the actions are disabled. Only the
            // separator line follows isShowActions.
            btnApply.setVisibility(View.VISIBLE);
            layoutDeliveryPromoCode.setVisibility(View.VISIBLE);
        } else {
            groupPromoCode.setVisibility(View.GONE);
            layoutDeliveryPromoCode.setVisibility(View.GONE);
        }
    }

    private void checkAndTogglePromoCodeLayout() {
        if (bookingInfo != null) {
            if (!bookingInfo.allowPromoCode) {
                togglePromoCodeLayout(false, false);
            } else if (bookingInfo.getGrandTotalPayment() <= 0 && bookingInfo.getPromoCode() == null) {
                togglePromoCodeLayout(false, false);
            } else {
                // The section stays editable when there is no code yet, or when the code is
                // reusable and not applied. An applied code shows the section read-only.
                togglePromoCodeLayout(true, bookingInfo.getPromoCode() == null
                        || (!bookingInfo.getPromoCode().isApplied && bookingInfo.getPromoCode().reusable));
            }
        } else {
            togglePromoCodeLayout(false, false);
        }
    }

    private void fillCards(CardInfo cardInfo) {
        // The card type is matched case-insensitively. "MasterCard" and "Master" share one icon,
        // and so do "Acme" and "PAYNOW". An unrecognised type leaves the previous icon and text
        // unchanged.
        if (cardInfo.getType().equalsIgnoreCase("PayPal")) {
            imgCardImg.setImageResource(R.drawable.ic_paypal);
            lblCardInfo.setText(cardInfo.getEmail());
        } else if (cardInfo.getType().equalsIgnoreCase("Visa")) {
            imgCardImg.setImageResource(R.drawable.icon_card_visa);
            lblCardInfo.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("MasterCard") || cardInfo.getType().equalsIgnoreCase("Master")) {
            imgCardImg.setImageResource(R.drawable.icon_card_master);
            lblCardInfo.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("Acme") || cardInfo.getType().equalsIgnoreCase("PAYNOW")) {
            imgCardImg.setImageResource(R.drawable.ic_acme);
            lblCardInfo.setText(String.format(getString(R.string.title_paynow_pascal)));
        }
    }

    private void onSetupUIChooseCardInfo(CardInfo cardInfo) {
        // This mirrors fillCards but writes to the card-selection views instead of the summary
        // row.
        if (cardInfo.getType().equalsIgnoreCase("PayPal")) {
            imgCard.setImageResource(R.drawable.ic_paypal);
            lblSelectCardAutoComplete.setText(cardInfo.getEmail());
        } else if (cardInfo.getType().equalsIgnoreCase("Visa")) {
            imgCard.setImageResource(R.drawable.icon_card_visa);
            lblSelectCardAutoComplete.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("MasterCard") || cardInfo.getType().equalsIgnoreCase("Master")) {
            imgCard.setImageResource(R.drawable.icon_card_master);
            lblSelectCardAutoComplete.setText(String.format(getString(R.string.label_credit_card_placeholder)
                    , cardInfo.getLast4Digit()));
        } else if (cardInfo.getType().equalsIgnoreCase("Acme") || cardInfo.getType().equalsIgnoreCase("PAYNOW")) {
            imgCard.setImageResource(R.drawable.ic_acme);
            lblSelectCardAutoComplete.setText(String.format(getString(R.string.title_paynow_pascal)));
        }
        // The icon is made visible even when the type matched no branch above.
        imgCard.setVisibility(View.VISIBLE);
    }

    private void onCdmpUISetup() {
        CdmpPackage cdmpPackage = bookingInfo.getCdmpPackage();

        // The CDMP block is shown only for a package that exists and is selected. In every other
        // case it is hidden.
        if (cdmpPackage != null && cdmpPackage.isSelected()) {
            String condition;
            // For pro-rated packages, the upgrade text is appended to the condition with a leading
            // space.
            if (cdmpPackage.isProRated()) {
                condition = cdmpPackage.getCondition(" " + getString(R.string.x_upgrade));
            } else {
                condition = cdmpPackage.getCondition();
            }
            tvCdmpPackageName.setText(cdmpPackage.getCdmpProgramBenefitName());
            lnCdmpGroup.setVisibility(View.VISIBLE);
            tvCdmpCondition.setText(condition);
            tvCdmpValue.setText(Utility.getMoneyFormatted(cdmpPackage.getTotalAmount()));
            vCdmpLine.setVisibility(View.VISIBLE);
        } else {
            lnCdmpGroup.setVisibility(View.GONE);
        }
    }
}
