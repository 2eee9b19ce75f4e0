/*
 * Holds typed references to the views of the layout_receipt_goods layout, so callers can fill in a
 * receipt screen without repeated findViewById calls. Callers get an instance in one of two ways.
 * The inflate methods inflate R.layout.layout_receipt_goods and hand the result to bind.
 * Alternatively, bind can be called directly on a view that already holds that layout. bind looks
 * up each required child by id, wraps each included sub-layout in its own binding type, and passes
 * everything to the private constructor, which only stores the references. If any required id is
 * absent, bind throws instead of returning a partly filled object, so every view field of a
 * returned instance is non-null.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Instances cannot
 * change, because every field is final and assigned once in the constructor. The constructor is
 * private, so outside code can only create an instance through the static inflate and bind
 * methods.
 */
public final class LayoutReceiptGoodsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it with the view passed in, cast to
   * RelativeLayout. A root of any other type therefore fails with ClassCastException rather than
   * with the missing-view message.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields below are plain references to views inside the root, so setting text,
   * visibility or listeners through a field changes the view on screen directly. Each name follows
   * the id looked up for it in bind, with underscores removed and camel case applied; for example,
   * R.id.aia_waived_text becomes aiaWaivedText.
   */
  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final RelativeLayout afterTaxDiscountLayout;

  @NonNull
  public final TextView aiaWaivedText;

  @NonNull
  public final RelativeLayout consultationDiscountLayout;

  @NonNull
  public final LinearLayout consultationFeeLayout;

  @NonNull
  public final LinearLayout deliveryChargeLayout;

  @NonNull
  public final RelativeLayout deliveryChargesubLayout;

  /**
   * Not a view but the binding of an included layout. bind finds the view with id
   * deliveryDottedLine and passes it to DottedLineBinding.bind, so that included layout's children
   * are reached through this object's fields, not through this class.
   */
  @NonNull
  public final DottedLineBinding deliveryDottedLine;

  @NonNull
  public final RelativeLayout deliveryRefundLayout;

  @NonNull
  public final RelativeLayout discountChargeSubLayout;

  @NonNull
  public final LinearLayout discountLayout;

  /**
   * A nested binding built in bind from the view with id groupInsurancePaymentInfo, in the same
   * way as the dotted lines. Views inside that block are fields of
   * LayoutInsurancePaymentInfoBinding, not of this class.
   */
  @NonNull
  public final LayoutInsurancePaymentInfoBinding groupInsurancePaymentInfo;

  @NonNull
  public final LinearLayout groupMedicalServices;

  /**
   * A nested binding whose id in the layout is group_receipt_reactivated. The field name drops the
   * underscores, so search the layout for the snake case id when tracing it.
   */
  @NonNull
  public final LayoutReceiptNewReactivatedBinding groupReceiptReactivated;

  @NonNull
  public final RelativeLayout gstLayout;

  @NonNull
  public final RelativeLayout indoSPBankTransferLayout;

  @NonNull
  public final RelativeLayout insurancePaymentGroupTotalIncl;

  /**
   * The insurance_payment ids for this field and the next are looked up directly in this layout,
   * not through groupInsurancePaymentInfo, so they belong to this class even though their names
   * suggest that block.
   */
  @NonNull
  public final TextView insurancePaymentTvTotalIncl;

  @NonNull
  public final TextView insurancePaymentTvTotalInclTitle;

  /**
   * The only ImageView in this binding. A view with this id whose class is not an ImageView fails
   * at the assignment in bind.
   */
  @NonNull
  public final ImageView ivDoctorClinicLogo;

  @NonNull
  public final LinearLayout layoutGoods;

  /**
   * Not a separate child: bind sets this to the root view itself. It is the same object getRoot
   * returns, so changing its visibility or padding affects the whole receipt root.
   */
  @NonNull
  public final RelativeLayout layoutReceipt1;

  @NonNull
  public final TextView lblAccountID;

  @NonNull
  public final TextView lblAccountType;

  @NonNull
  public final TextView lblAfterTaxDiscountAmount;

  @NonNull
  public final TextView lblAfterTaxDiscountTitle;

  @NonNull
  public final TextView lblConsultationDiscountTitle;

  @NonNull
  public final TextView lblConsultationDiscountValue;

  @NonNull
  public final TextView lblConsultationFee;

  @NonNull
  public final TextView lblDate;

  @NonNull
  public final TextView lblDeliveryCharge;

  @NonNull
  public final TextView lblDeliveryChargeType;

  @NonNull
  public final TextView lblDeliveryRefund;

  @NonNull
  public final TextView lblDeliveryRefundType;

  @NonNull
  public final TextView lblDiscountAmount;

  @NonNull
  public final TextView lblDiscountTitle;

  @NonNull
  public final TextView lblGST;

  @NonNull
  public final TextView lblGrandTotalCardEnd;

  @NonNull
  public final TextView lblGrandTotalCardEndEmail;

  @NonNull
  public final TextView lblInvoiceNo;

  @NonNull
  public final TextView lblMedicalServicesSubTotal;

  @NonNull
  public final TextView lblPaymentTotalCardEnd;

  @NonNull
  public final TextView lblPaymentTotalCardEndEmail;

  @NonNull
  public final TextView lblPracticeCharge;

  @NonNull
  public final TextView lblSubTotalCdmpFee;

  @NonNull
  public final TextView lblSubTotalConsultationFee;

  @NonNull
  public final TextView lblSubtotalPrescription;

  @NonNull
  public final TextView lblTextCdmpSubtotal;

  @NonNull
  public final TextView lblTextConsultationFee;

  @NonNull
  public final TextView lblTextConsultationFeeDescription;

  @NonNull
  public final TextView lblTextConsultationSubtotal;

  @NonNull
  public final TextView lblTextGST;

  @NonNull
  public final TextView lblTextGSTRegNo;

  @NonNull
  public final TextView lblTextPracticeCharge;

  @NonNull
  public final TextView lblTextTotalCharge;

  @NonNull
  public final TextView lblTextTotalIncl;

  @NonNull
  public final TextView lblTextWaiveConsultationFee;

  @NonNull
  public final TextView lblTextWaiveMedicationFee;

  /**
   * The id and field are spelled lblToalBillPrice; the lookup uses exactly that spelling, so code
   * that refers to this view must match it.
   */
  @NonNull
  public final TextView lblToalBillPrice;

  @NonNull
  public final TextView lblTotalCharge;

  @NonNull
  public final TextView lblWaiveConsultationFee;

  @NonNull
  public final TextView lblWaiveMedicalServicesFee;

  @NonNull
  public final TextView lblWaiveMedicationFee;

  @NonNull
  public final TextView lblbankTransfer;

  @NonNull
  public final TextView lblbankTransferFee;

  @NonNull
  public final LinearLayout llPaymentMethod;

  @NonNull
  public final LinearLayout llPaymentTitle;

  @NonNull
  public final LinearLayout lnCdmpReceiptGroup;

  @NonNull
  public final LinearLayout lnGrandtotalPrice;

  @NonNull
  public final LinearLayout lnTaxSingapore;

  @NonNull
  public final LinearLayout medicalServicesLayout;

  /**
   * bind requires both this view and the one below to be present, each wrapped in its own binding
   * type. A layout that keeps only one of the two makes bind throw.
   */
  @NonNull
  public final LayoutPartnerWithPatientLocationBinding partnerWithPatientLocationLayout;

  @NonNull
  public final LayoutPartnerWithoutPatientLocationBinding partnerWithoutPatientLocationLayout;

  @NonNull
  public final LinearLayout practiceChargeLayout;

  @NonNull
  public final RelativeLayout practiceChargeSubLayout;

  @NonNull
  public final LinearLayout prescriptionDetailLayout;

  @NonNull
  public final LinearLayout prescriptionLayout;

  /**
   * A second binding of the same DottedLineBinding type as deliveryDottedLine, made from a
   * different included view. The two share a type but none of their views.
   */
  @NonNull
  public final DottedLineBinding receiptSeparatorLine;

  @NonNull
  public final RelativeLayout rlBinServerDiscountInfo;

  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final LinearLayout subTotalChargeTitleLayout;

  @NonNull
  public final RelativeLayout subTotalPrescriptionLayout;

  @NonNull
  public final RelativeLayout subtotalCdmpLayout;

  @NonNull
  public final RelativeLayout subtotalConsultationLayout;

  @NonNull
  public final RelativeLayout totalChargeLayout;

  @NonNull
  public final TextView tvBinDiscountServiceInfo;

  @NonNull
  public final TextView tvBinDiscountServiceValue;

  @NonNull
  public final TextView tvClinicAddress;

  @NonNull
  public final TextView tvClinicInfo;

  @NonNull
  public final TextView tvClinicLicenceNo;

  @NonNull
  public final TextView tvGoApotik;

  @NonNull
  public final TextView tvMemo;

  @NonNull
  public final TextView tvPharmacyAddress;

  /**
   * Spelled tvPresciprion after the id tv_presciprion; the lookup needs the layout's id to keep
   * that exact spelling.
   */
  @NonNull
  public final TextView tvPresciprion;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvStartNote;

  /**
   * Typed as the project's PrimaryText rather than TextView. findChildViewById infers its return
   * type from the variable it is assigned to. If the view with id tv_unique_code is of another
   * class, the assignment in bind throws ClassCastException instead of yielding null.
   */
  @NonNull
  public final PrimaryText tvUniqueCode;

  @NonNull
  public final TextView tvVnTaxInvoice;

  @NonNull
  public final RelativeLayout waivedConsultationLayout;

  @NonNull
  public final RelativeLayout waivedMedicalServicesLayout;

  @NonNull
  public final RelativeLayout waivedMedicationLayout;

  /**
   * Backed by the last id checked in bind, so its view is looked up only after every earlier
   * lookup has succeeded.
   */
  @NonNull
  public final LinearLayout wholeReceiptLayout;

  /**
   * Private and free of checks: it only stores what bind has already resolved and null-checked.
   * The parameter order must match the argument order in bind's return statement. Many parameters
   * share the type TextView, so swapping two of them would still compile but would bind the wrong
   * views.
   */
  private LayoutReceiptGoodsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull RelativeLayout afterTaxDiscountLayout,
      @NonNull TextView aiaWaivedText, @NonNull RelativeLayout consultationDiscountLayout,
      @NonNull LinearLayout consultationFeeLayout, @NonNull LinearLayout deliveryChargeLayout,
      @NonNull RelativeLayout deliveryChargesubLayout, @NonNull DottedLineBinding deliveryDottedLine,
      @NonNull RelativeLayout deliveryRefundLayout, @NonNull RelativeLayout discountChargeSubLayout,
      @NonNull LinearLayout discountLayout,
      @NonNull LayoutInsurancePaymentInfoBinding groupInsurancePaymentInfo,
      @NonNull LinearLayout groupMedicalServices,
      @NonNull LayoutReceiptNewReactivatedBinding groupReceiptReactivated,
      @NonNull RelativeLayout gstLayout, @NonNull RelativeLayout indoSPBankTransferLayout,
      @NonNull RelativeLayout insurancePaymentGroupTotalIncl,
      @NonNull TextView insurancePaymentTvTotalIncl,
      @NonNull TextView insurancePaymentTvTotalInclTitle, @NonNull ImageView ivDoctorClinicLogo,
      @NonNull LinearLayout layoutGoods, @NonNull RelativeLayout layoutReceipt1,
      @NonNull TextView lblAccountID, @NonNull TextView lblAccountType,
      @NonNull TextView lblAfterTaxDiscountAmount, @NonNull TextView lblAfterTaxDiscountTitle,
      @NonNull TextView lblConsultationDiscountTitle,
      @NonNull TextView lblConsultationDiscountValue, @NonNull TextView lblConsultationFee,
      @NonNull TextView lblDate, @NonNull TextView lblDeliveryCharge,
      @NonNull TextView lblDeliveryChargeType, @NonNull TextView lblDeliveryRefund,
      @NonNull TextView lblDeliveryRefundType, @NonNull TextView lblDiscountAmount,
      @NonNull TextView lblDiscountTitle, @NonNull TextView lblGST,
      @NonNull TextView lblGrandTotalCardEnd, @NonNull TextView lblGrandTotalCardEndEmail,
      @NonNull TextView lblInvoiceNo, @NonNull TextView lblMedicalServicesSubTotal,
      @NonNull TextView lblPaymentTotalCardEnd, @NonNull TextView lblPaymentTotalCardEndEmail,
      @NonNull TextView lblPracticeCharge, @NonNull TextView lblSubTotalCdmpFee,
      @NonNull TextView lblSubTotalConsultationFee, @NonNull TextView lblSubtotalPrescription,
      @NonNull TextView lblTextCdmpSubtotal, @NonNull TextView lblTextConsultationFee,
      @NonNull TextView lblTextConsultationFeeDescription,
      @NonNull TextView lblTextConsultationSubtotal, @NonNull TextView lblTextGST,
      @NonNull TextView lblTextGSTRegNo, @NonNull TextView lblTextPracticeCharge,
      @NonNull TextView lblTextTotalCharge, @NonNull TextView lblTextTotalIncl,
      @NonNull TextView lblTextWaiveConsultationFee, @NonNull TextView lblTextWaiveMedicationFee,
      @NonNull TextView lblToalBillPrice, @NonNull TextView lblTotalCharge,
      @NonNull TextView lblWaiveConsultationFee, @NonNull TextView lblWaiveMedicalServicesFee,
      @NonNull TextView lblWaiveMedicationFee, @NonNull TextView lblbankTransfer,
      @NonNull TextView lblbankTransferFee, @NonNull LinearLayout llPaymentMethod,
      @NonNull LinearLayout llPaymentTitle, @NonNull LinearLayout lnCdmpReceiptGroup,
      @NonNull LinearLayout lnGrandtotalPrice, @NonNull LinearLayout lnTaxSingapore,
      @NonNull LinearLayout medicalServicesLayout,
      @NonNull LayoutPartnerWithPatientLocationBinding partnerWithPatientLocationLayout,
      @NonNull LayoutPartnerWithoutPatientLocationBinding partnerWithoutPatientLocationLayout,
      @NonNull LinearLayout practiceChargeLayout, @NonNull RelativeLayout practiceChargeSubLayout,
      @NonNull LinearLayout prescriptionDetailLayout, @NonNull LinearLayout prescriptionLayout,
      @NonNull DottedLineBinding receiptSeparatorLine,
      @NonNull RelativeLayout rlBinServerDiscountInfo, @NonNull RelativeLayout shareLayout,
      @NonNull LinearLayout subTotalChargeTitleLayout,
      @NonNull RelativeLayout subTotalPrescriptionLayout,
      @NonNull RelativeLayout subtotalCdmpLayout,
      @NonNull RelativeLayout subtotalConsultationLayout, @NonNull RelativeLayout totalChargeLayout,
      @NonNull TextView tvBinDiscountServiceInfo, @NonNull TextView tvBinDiscountServiceValue,
      @NonNull TextView tvClinicAddress, @NonNull TextView tvClinicInfo,
      @NonNull TextView tvClinicLicenceNo, @NonNull TextView tvGoApotik, @NonNull TextView tvMemo,
      @NonNull TextView tvPharmacyAddress, @NonNull TextView tvPresciprion,
      @NonNull TextView tvRemark, @NonNull TextView tvStartNote,
      @NonNull PrimaryText tvUniqueCode, @NonNull TextView tvVnTaxInvoice,
      @NonNull RelativeLayout waivedConsultationLayout,
      @NonNull RelativeLayout waivedMedicalServicesLayout,
      @NonNull RelativeLayout waivedMedicationLayout, @NonNull LinearLayout wholeReceiptLayout) {
    // Only assignments follow, and no view is changed, so building the binding has no visible
    // effect on the layout.
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.afterTaxDiscountLayout = afterTaxDiscountLayout;
    this.aiaWaivedText = aiaWaivedText;
    this.consultationDiscountLayout = consultationDiscountLayout;
    this.consultationFeeLayout = consultationFeeLayout;
    this.deliveryChargeLayout = deliveryChargeLayout;
    this.deliveryChargesubLayout = deliveryChargesubLayout;
    this.deliveryDottedLine = deliveryDottedLine;
    this.deliveryRefundLayout = deliveryRefundLayout;
    this.discountChargeSubLayout = discountChargeSubLayout;
    this.discountLayout = discountLayout;
    this.groupInsurancePaymentInfo = groupInsurancePaymentInfo;
    this.groupMedicalServices = groupMedicalServices;
    this.groupReceiptReactivated = groupReceiptReactivated;
    this.gstLayout = gstLayout;
    this.indoSPBankTransferLayout = indoSPBankTransferLayout;
    this.insurancePaymentGroupTotalIncl = insurancePaymentGroupTotalIncl;
    this.insurancePaymentTvTotalIncl = insurancePaymentTvTotalIncl;
    this.insurancePaymentTvTotalInclTitle = insurancePaymentTvTotalInclTitle;
    this.ivDoctorClinicLogo = ivDoctorClinicLogo;
    this.layoutGoods = layoutGoods;
    this.layoutReceipt1 = layoutReceipt1;
    this.lblAccountID = lblAccountID;
    this.lblAccountType = lblAccountType;
    this.lblAfterTaxDiscountAmount = lblAfterTaxDiscountAmount;
    this.lblAfterTaxDiscountTitle = lblAfterTaxDiscountTitle;
    this.lblConsultationDiscountTitle = lblConsultationDiscountTitle;
    this.lblConsultationDiscountValue = lblConsultationDiscountValue;
    this.lblConsultationFee = lblConsultationFee;
    this.lblDate = lblDate;
    this.lblDeliveryCharge = lblDeliveryCharge;
    this.lblDeliveryChargeType = lblDeliveryChargeType;
    this.lblDeliveryRefund = lblDeliveryRefund;
    this.lblDeliveryRefundType = lblDeliveryRefundType;
    this.lblDiscountAmount = lblDiscountAmount;
    this.lblDiscountTitle = lblDiscountTitle;
    this.lblGST = lblGST;
    this.lblGrandTotalCardEnd = lblGrandTotalCardEnd;
    this.lblGrandTotalCardEndEmail = lblGrandTotalCardEndEmail;
    this.lblInvoiceNo = lblInvoiceNo;
    this.lblMedicalServicesSubTotal = lblMedicalServicesSubTotal;
    this.lblPaymentTotalCardEnd = lblPaymentTotalCardEnd;
    this.lblPaymentTotalCardEndEmail = lblPaymentTotalCardEndEmail;
    this.lblPracticeCharge = lblPracticeCharge;
    this.lblSubTotalCdmpFee = lblSubTotalCdmpFee;
    this.lblSubTotalConsultationFee = lblSubTotalConsultationFee;
    this.lblSubtotalPrescription = lblSubtotalPrescription;
    this.lblTextCdmpSubtotal = lblTextCdmpSubtotal;
    this.lblTextConsultationFee = lblTextConsultationFee;
    this.lblTextConsultationFeeDescription = lblTextConsultationFeeDescription;
    this.lblTextConsultationSubtotal = lblTextConsultationSubtotal;
    this.lblTextGST = lblTextGST;
    this.lblTextGSTRegNo = lblTextGSTRegNo;
    this.lblTextPracticeCharge = lblTextPracticeCharge;
    this.lblTextTotalCharge = lblTextTotalCharge;
    this.lblTextTotalIncl = lblTextTotalIncl;
    this.lblTextWaiveConsultationFee = lblTextWaiveConsultationFee;
    this.lblTextWaiveMedicationFee = lblTextWaiveMedicationFee;
    this.lblToalBillPrice = lblToalBillPrice;
    this.lblTotalCharge = lblTotalCharge;
    this.lblWaiveConsultationFee = lblWaiveConsultationFee;
    this.lblWaiveMedicalServicesFee = lblWaiveMedicalServicesFee;
    this.lblWaiveMedicationFee = lblWaiveMedicationFee;
    this.lblbankTransfer = lblbankTransfer;
    this.lblbankTransferFee = lblbankTransferFee;
    this.llPaymentMethod = llPaymentMethod;
    this.llPaymentTitle = llPaymentTitle;
    this.lnCdmpReceiptGroup = lnCdmpReceiptGroup;
    this.lnGrandtotalPrice = lnGrandtotalPrice;
    this.lnTaxSingapore = lnTaxSingapore;
    this.medicalServicesLayout = medicalServicesLayout;
    this.partnerWithPatientLocationLayout = partnerWithPatientLocationLayout;
    this.partnerWithoutPatientLocationLayout = partnerWithoutPatientLocationLayout;
    this.practiceChargeLayout = practiceChargeLayout;
    this.practiceChargeSubLayout = practiceChargeSubLayout;
    this.prescriptionDetailLayout = prescriptionDetailLayout;
    this.prescriptionLayout = prescriptionLayout;
    this.receiptSeparatorLine = receiptSeparatorLine;
    this.rlBinServerDiscountInfo = rlBinServerDiscountInfo;
    this.shareLayout = shareLayout;
    this.subTotalChargeTitleLayout = subTotalChargeTitleLayout;
    this.subTotalPrescriptionLayout = subTotalPrescriptionLayout;
    this.subtotalCdmpLayout = subtotalCdmpLayout;
    this.subtotalConsultationLayout = subtotalConsultationLayout;
    this.totalChargeLayout = totalChargeLayout;
    this.tvBinDiscountServiceInfo = tvBinDiscountServiceInfo;
    this.tvBinDiscountServiceValue = tvBinDiscountServiceValue;
    this.tvClinicAddress = tvClinicAddress;
    this.tvClinicInfo = tvClinicInfo;
    this.tvClinicLicenceNo = tvClinicLicenceNo;
    this.tvGoApotik = tvGoApotik;
    this.tvMemo = tvMemo;
    this.tvPharmacyAddress = tvPharmacyAddress;
    this.tvPresciprion = tvPresciprion;
    this.tvRemark = tvRemark;
    this.tvStartNote = tvStartNote;
    this.tvUniqueCode = tvUniqueCode;
    this.tvVnTaxInvoice = tvVnTaxInvoice;
    this.waivedConsultationLayout = waivedConsultationLayout;
    this.waivedMedicalServicesLayout = waivedMedicalServicesLayout;
    this.waivedMedicationLayout = waivedMedicationLayout;
    this.wholeReceiptLayout = wholeReceiptLayout;
  }

  /**
   * Returns the RelativeLayout stored at construction, which is also the object in layoutReceipt1.
   * The narrowed return type lets callers use it as a RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent. Because LayoutInflater has no container to build layout params from,
   * the root's layout_ attributes are not applied here; the caller supplies params when adding the
   * root somewhere.
   */
  @NonNull
  public static LayoutReceiptGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false is required here, because true with a null parent would reach parent.addView
    // in the other overload and throw NullPointerException.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.layout_receipt_goods and binds the result. When a parent is given, it is
   * used to create the root's layout params even if attachToParent is false.
   */
  @NonNull
  public static LayoutReceiptGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and attaches by hand below. This way the inflater returns
    // the layout's own root rather than the parent, and bind needs that root to cast it to
    // RelativeLayout and to search below it.
    View root = inflater.inflate(R.layout.layout_receipt_goods, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The root is added as the parent's last child, keeping the layout params created during
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after the optional attach. They only search below root, so the result does
    // not depend on whether root was added to a parent.
    return bind(root);
  }

  /**
   * Builds a binding for a view that already contains this layout, such as one inflated elsewhere.
   * rootView must be the layout's root RelativeLayout itself, not a parent of it, because it is
   * cast and stored as the receipt root.
   */
  @NonNull
  public static LayoutReceiptGoodsBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // code after the block. id is declared outside the block so that code can still read the last
    // id tried. For example, if accountLayout is found but afterTaxDiscountLayout is not, id still
    // holds R.id.afterTaxDiscountLayout when the break runs, and the message names that view.
    missingId: {
      // Each id is stored before its lookup, which keeps id pointing at the failing view on a
      // break. Moving an assignment below its null check would make the message name the previous
      // view instead.
      id = R.id.accountLayout;
      // findChildViewById returns null when no view with this id is found below rootView. Its
      // result type is taken from the variable, so a view of the wrong class throws
      // ClassCastException at this assignment rather than reaching the null check.
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.afterTaxDiscountLayout;
      RelativeLayout afterTaxDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterTaxDiscountLayout == null) {
        break missingId;
      }

      id = R.id.aia_waived_text;
      TextView aiaWaivedText = ViewBindings.findChildViewById(rootView, id);
      if (aiaWaivedText == null) {
        break missingId;
      }

      id = R.id.consultationDiscountLayout;
      RelativeLayout consultationDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (consultationDiscountLayout == null) {
        break missingId;
      }

      id = R.id.consultationFeeLayout;
      LinearLayout consultationFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (consultationFeeLayout == null) {
        break missingId;
      }

      id = R.id.deliveryChargeLayout;
      LinearLayout deliveryChargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryChargeLayout == null) {
        break missingId;
      }

      id = R.id.deliveryChargesubLayout;
      RelativeLayout deliveryChargesubLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryChargesubLayout == null) {
        break missingId;
      }

      id = R.id.deliveryDottedLine;
      // Included layouts are looked up as plain View, because only the nested binding type knows
      // their inner structure.
      View deliveryDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDottedLine == null) {
        break missingId;
      }
      // The nested binding is built immediately, between this layout's own lookups. Anything
      // DottedLineBinding.bind throws therefore ends this method before later ids are checked.
      DottedLineBinding binding_deliveryDottedLine = DottedLineBinding.bind(deliveryDottedLine);

      id = R.id.deliveryRefundLayout;
      RelativeLayout deliveryRefundLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryRefundLayout == null) {
        break missingId;
      }

      id = R.id.discountChargeSubLayout;
      RelativeLayout discountChargeSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountChargeSubLayout == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.groupInsurancePaymentInfo;
      // Follows the same pattern as deliveryDottedLine: found as a View, null-checked against this
      // layout's id, then wrapped by LayoutInsurancePaymentInfoBinding.bind.
      View groupInsurancePaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupInsurancePaymentInfo == null) {
        break missingId;
      }
      LayoutInsurancePaymentInfoBinding binding_groupInsurancePaymentInfo = LayoutInsurancePaymentInfoBinding.bind(groupInsurancePaymentInfo);

      id = R.id.groupMedicalServices;
      LinearLayout groupMedicalServices = ViewBindings.findChildViewById(rootView, id);
      if (groupMedicalServices == null) {
        break missingId;
      }

      id = R.id.group_receipt_reactivated;
      View groupReceiptReactivated = ViewBindings.findChildViewById(rootView, id);
      if (groupReceiptReactivated == null) {
        break missingId;
      }
      // As with the other includes, the wrapper is made before the next lookup, so an exception it
      // throws stops bind at this point.
      LayoutReceiptNewReactivatedBinding binding_groupReceiptReactivated = LayoutReceiptNewReactivatedBinding.bind(groupReceiptReactivated);

      id = R.id.gstLayout;
      RelativeLayout gstLayout = ViewBindings.findChildViewById(rootView, id);
      if (gstLayout == null) {
        break missingId;
      }

      id = R.id.indoSPBankTransferLayout;
      RelativeLayout indoSPBankTransferLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoSPBankTransferLayout == null) {
        break missingId;
      }

      // These insurance_payment ids mix snake case with camel case suffixes. The variable names
      // remove the underscores, but the lookup still needs the exact resource ids.
      id = R.id.insurance_payment_groupTotalIncl;
      RelativeLayout insurancePaymentGroupTotalIncl = ViewBindings.findChildViewById(rootView, id);
      if (insurancePaymentGroupTotalIncl == null) {
        break missingId;
      }

      id = R.id.insurance_payment_tvTotalIncl;
      TextView insurancePaymentTvTotalIncl = ViewBindings.findChildViewById(rootView, id);
      if (insurancePaymentTvTotalIncl == null) {
        break missingId;
      }

      id = R.id.insurance_payment_tvTotalInclTitle;
      TextView insurancePaymentTvTotalInclTitle = ViewBindings.findChildViewById(rootView, id);
      if (insurancePaymentTvTotalInclTitle == null) {
        break missingId;
      }

      // An ImageView lookup. Because the type is inferred from the variable, a TextView carrying
      // this id would fail here with ClassCastException.
      id = R.id.iv_doctor_clinic_logo;
      ImageView ivDoctorClinicLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDoctorClinicLogo == null) {
        break missingId;
      }

      id = R.id.layoutGoods;
      LinearLayout layoutGoods = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoods == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself becomes this field, cast to RelativeLayout.
      // If rootView is not a RelativeLayout, this cast throws ClassCastException once the lookups
      // before it have passed. A missing earlier id would already have left through missingId.
      RelativeLayout layoutReceipt1 = (RelativeLayout) rootView;

      // The lookups that follow run in a fixed order. When several ids are missing, only the first
      // in this order is reported, and restoring it may reveal the next on the following run.
      id = R.id.lblAccountID;
      TextView lblAccountID = ViewBindings.findChildViewById(rootView, id);
      if (lblAccountID == null) {
        break missingId;
      }

      id = R.id.lblAccountType;
      TextView lblAccountType = ViewBindings.findChildViewById(rootView, id);
      if (lblAccountType == null) {
        break missingId;
      }

      id = R.id.lblAfterTaxDiscountAmount;
      TextView lblAfterTaxDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblAfterTaxDiscountAmount == null) {
        break missingId;
      }

      id = R.id.lblAfterTaxDiscountTitle;
      TextView lblAfterTaxDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblAfterTaxDiscountTitle == null) {
        break missingId;
      }

      id = R.id.lblConsultationDiscountTitle;
      TextView lblConsultationDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblConsultationDiscountTitle == null) {
        break missingId;
      }

      id = R.id.lblConsultationDiscountValue;
      TextView lblConsultationDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (lblConsultationDiscountValue == null) {
        break missingId;
      }

      id = R.id.lblConsultationFee;
      TextView lblConsultationFee = ViewBindings.findChildViewById(rootView, id);
      if (lblConsultationFee == null) {
        break missingId;
      }

      id = R.id.lblDate;
      TextView lblDate = ViewBindings.findChildViewById(rootView, id);
      if (lblDate == null) {
        break missingId;
      }

      id = R.id.lblDeliveryCharge;
      TextView lblDeliveryCharge = ViewBindings.findChildViewById(rootView, id);
      if (lblDeliveryCharge == null) {
        break missingId;
      }

      id = R.id.lblDeliveryChargeType;
      TextView lblDeliveryChargeType = ViewBindings.findChildViewById(rootView, id);
      if (lblDeliveryChargeType == null) {
        break missingId;
      }

      id = R.id.lblDeliveryRefund;
      TextView lblDeliveryRefund = ViewBindings.findChildViewById(rootView, id);
      if (lblDeliveryRefund == null) {
        break missingId;
      }

      id = R.id.lblDeliveryRefundType;
      TextView lblDeliveryRefundType = ViewBindings.findChildViewById(rootView, id);
      if (lblDeliveryRefundType == null) {
        break missingId;
      }

      id = R.id.lblDiscountAmount;
      TextView lblDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (lblDiscountAmount == null) {
        break missingId;
      }

      id = R.id.lblDiscountTitle;
      TextView lblDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblDiscountTitle == null) {
        break missingId;
      }

      id = R.id.lblGST;
      TextView lblGST = ViewBindings.findChildViewById(rootView, id);
      if (lblGST == null) {
        break missingId;
      }

      // This id and the next differ only by the Email suffix, and both are required, so the layout
      // must define both even if a screen shows only one.
      id = R.id.lblGrandTotalCardEnd;
      TextView lblGrandTotalCardEnd = ViewBindings.findChildViewById(rootView, id);
      if (lblGrandTotalCardEnd == null) {
        break missingId;
      }

      id = R.id.lblGrandTotalCardEndEmail;
      TextView lblGrandTotalCardEndEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblGrandTotalCardEndEmail == null) {
        break missingId;
      }

      id = R.id.lblInvoiceNo;
      TextView lblInvoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (lblInvoiceNo == null) {
        break missingId;
      }

      id = R.id.lblMedicalServicesSubTotal;
      TextView lblMedicalServicesSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (lblMedicalServicesSubTotal == null) {
        break missingId;
      }

      id = R.id.lblPaymentTotalCardEnd;
      TextView lblPaymentTotalCardEnd = ViewBindings.findChildViewById(rootView, id);
      if (lblPaymentTotalCardEnd == null) {
        break missingId;
      }

      id = R.id.lblPaymentTotalCardEndEmail;
      TextView lblPaymentTotalCardEndEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblPaymentTotalCardEndEmail == null) {
        break missingId;
      }

      id = R.id.lblPracticeCharge;
      TextView lblPracticeCharge = ViewBindings.findChildViewById(rootView, id);
      if (lblPracticeCharge == null) {
        break missingId;
      }

      id = R.id.lblSubTotalCdmpFee;
      TextView lblSubTotalCdmpFee = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTotalCdmpFee == null) {
        break missingId;
      }

      id = R.id.lblSubTotalConsultationFee;
      TextView lblSubTotalConsultationFee = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTotalConsultationFee == null) {
        break missingId;
      }

      id = R.id.lblSubtotalPrescription;
      TextView lblSubtotalPrescription = ViewBindings.findChildViewById(rootView, id);
      if (lblSubtotalPrescription == null) {
        break missingId;
      }

      id = R.id.lblTextCdmpSubtotal;
      TextView lblTextCdmpSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (lblTextCdmpSubtotal == null) {
        break missingId;
      }

      id = R.id.lblTextConsultationFee;
      TextView lblTextConsultationFee = ViewBindings.findChildViewById(rootView, id);
      if (lblTextConsultationFee == null) {
        break missingId;
      }

      id = R.id.lblTextConsultationFeeDescription;
      TextView lblTextConsultationFeeDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblTextConsultationFeeDescription == null) {
        break missingId;
      }

      id = R.id.lblTextConsultationSubtotal;
      TextView lblTextConsultationSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (lblTextConsultationSubtotal == null) {
        break missingId;
      }

      id = R.id.lblTextGST;
      TextView lblTextGST = ViewBindings.findChildViewById(rootView, id);
      if (lblTextGST == null) {
        break missingId;
      }

      id = R.id.lblTextGSTRegNo;
      TextView lblTextGSTRegNo = ViewBindings.findChildViewById(rootView, id);
      if (lblTextGSTRegNo == null) {
        break missingId;
      }

      id = R.id.lblTextPracticeCharge;
      TextView lblTextPracticeCharge = ViewBindings.findChildViewById(rootView, id);
      if (lblTextPracticeCharge == null) {
        break missingId;
      }

      id = R.id.lblTextTotalCharge;
      TextView lblTextTotalCharge = ViewBindings.findChildViewById(rootView, id);
      if (lblTextTotalCharge == null) {
        break missingId;
      }

      id = R.id.lblTextTotalIncl;
      TextView lblTextTotalIncl = ViewBindings.findChildViewById(rootView, id);
      if (lblTextTotalIncl == null) {
        break missingId;
      }

      id = R.id.lblTextWaiveConsultationFee;
      TextView lblTextWaiveConsultationFee = ViewBindings.findChildViewById(rootView, id);
      if (lblTextWaiveConsultationFee == null) {
        break missingId;
      }

      id = R.id.lblTextWaiveMedicationFee;
      TextView lblTextWaiveMedicationFee = ViewBindings.findChildViewById(rootView, id);
      if (lblTextWaiveMedicationFee == null) {
        break missingId;
      }

      id = R.id.lblToalBillPrice;
      TextView lblToalBillPrice = ViewBindings.findChildViewById(rootView, id);
      if (lblToalBillPrice == null) {
        break missingId;
      }

      id = R.id.lblTotalCharge;
      TextView lblTotalCharge = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalCharge == null) {
        break missingId;
      }

      id = R.id.lblWaiveConsultationFee;
      TextView lblWaiveConsultationFee = ViewBindings.findChildViewById(rootView, id);
      if (lblWaiveConsultationFee == null) {
        break missingId;
      }

      id = R.id.lblWaiveMedicalServicesFee;
      TextView lblWaiveMedicalServicesFee = ViewBindings.findChildViewById(rootView, id);
      if (lblWaiveMedicalServicesFee == null) {
        break missingId;
      }

      id = R.id.lblWaiveMedicationFee;
      TextView lblWaiveMedicationFee = ViewBindings.findChildViewById(rootView, id);
      if (lblWaiveMedicationFee == null) {
        break missingId;
      }

      // lblbankTransfer and lblbankTransferFee keep a lowercase b from their ids. Callers must use
      // that spelling.
      id = R.id.lblbankTransfer;
      TextView lblbankTransfer = ViewBindings.findChildViewById(rootView, id);
      if (lblbankTransfer == null) {
        break missingId;
      }

      id = R.id.lblbankTransferFee;
      TextView lblbankTransferFee = ViewBindings.findChildViewById(rootView, id);
      if (lblbankTransferFee == null) {
        break missingId;
      }

      // Several ids from here on use snake case, such as ll_paymentMethod and
      // ln_cdmp_receipt_group. The variable names drop the underscores, but the layout must keep
      // these exact id spellings for the lookup to succeed.
      id = R.id.ll_paymentMethod;
      LinearLayout llPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentMethod == null) {
        break missingId;
      }

      id = R.id.ll_paymentTitle;
      LinearLayout llPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentTitle == null) {
        break missingId;
      }

      id = R.id.ln_cdmp_receipt_group;
      LinearLayout lnCdmpReceiptGroup = ViewBindings.findChildViewById(rootView, id);
      if (lnCdmpReceiptGroup == null) {
        break missingId;
      }

      id = R.id.ln_grandtotal_price;
      LinearLayout lnGrandtotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (lnGrandtotalPrice == null) {
        break missingId;
      }

      id = R.id.ln_tax_singapore;
      LinearLayout lnTaxSingapore = ViewBindings.findChildViewById(rootView, id);
      if (lnTaxSingapore == null) {
        break missingId;
      }

      id = R.id.medicalServicesLayout;
      LinearLayout medicalServicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicalServicesLayout == null) {
        break missingId;
      }

      // This included view and partnerWithoutPatientLocationLayout are both required, and each
      // gets its own nested binding type below.
      id = R.id.partnerWithPatientLocationLayout;
      View partnerWithPatientLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnerWithPatientLocationLayout == null) {
        break missingId;
      }
      // Built as soon as its view is found, like the other nested bindings.
      LayoutPartnerWithPatientLocationBinding binding_partnerWithPatientLocationLayout = LayoutPartnerWithPatientLocationBinding.bind(partnerWithPatientLocationLayout);

      id = R.id.partnerWithoutPatientLocationLayout;
      View partnerWithoutPatientLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnerWithoutPatientLocationLayout == null) {
        break missingId;
      }
      // Built from the second partner location view. Its binding type differs from the one just
      // above, so the two are not interchangeable.
      LayoutPartnerWithoutPatientLocationBinding binding_partnerWithoutPatientLocationLayout = LayoutPartnerWithoutPatientLocationBinding.bind(partnerWithoutPatientLocationLayout);

      id = R.id.practiceChargeLayout;
      LinearLayout practiceChargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (practiceChargeLayout == null) {
        break missingId;
      }

      id = R.id.practiceChargeSubLayout;
      RelativeLayout practiceChargeSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (practiceChargeSubLayout == null) {
        break missingId;
      }

      id = R.id.prescriptionDetailLayout;
      LinearLayout prescriptionDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionDetailLayout == null) {
        break missingId;
      }

      id = R.id.prescriptionLayout;
      LinearLayout prescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionLayout == null) {
        break missingId;
      }

      // receipt_separator_line is bound separately from deliveryDottedLine, even though both use
      // DottedLineBinding, so each keeps its own views.
      id = R.id.receipt_separator_line;
      View receiptSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (receiptSeparatorLine == null) {
        break missingId;
      }
      // Same wrapping step as for the delivery dotted line, with the view found under this id.
      DottedLineBinding binding_receiptSeparatorLine = DottedLineBinding.bind(receiptSeparatorLine);

      id = R.id.rl_bin_server_discount_info;
      RelativeLayout rlBinServerDiscountInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlBinServerDiscountInfo == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.subTotalChargeTitleLayout;
      LinearLayout subTotalChargeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTotalChargeTitleLayout == null) {
        break missingId;
      }

      id = R.id.subTotalPrescriptionLayout;
      RelativeLayout subTotalPrescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTotalPrescriptionLayout == null) {
        break missingId;
      }

      id = R.id.subtotalCdmpLayout;
      RelativeLayout subtotalCdmpLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtotalCdmpLayout == null) {
        break missingId;
      }

      id = R.id.subtotalConsultationLayout;
      RelativeLayout subtotalConsultationLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtotalConsultationLayout == null) {
        break missingId;
      }

      id = R.id.totalChargeLayout;
      RelativeLayout totalChargeLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalChargeLayout == null) {
        break missingId;
      }

      // The tv_bin ids are looked up like the other text views and stored under camel case names,
      // for example tvBinDiscountServiceInfo.
      id = R.id.tv_bin_discount_service_info;
      TextView tvBinDiscountServiceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBinDiscountServiceInfo == null) {
        break missingId;
      }

      id = R.id.tv_bin_discount_service_value;
      TextView tvBinDiscountServiceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBinDiscountServiceValue == null) {
        break missingId;
      }

      id = R.id.tv_clinic_address;
      TextView tvClinicAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicAddress == null) {
        break missingId;
      }

      id = R.id.tv_clinic_info;
      TextView tvClinicInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicInfo == null) {
        break missingId;
      }

      id = R.id.tv_clinic_licence_no;
      TextView tvClinicLicenceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvClinicLicenceNo == null) {
        break missingId;
      }

      id = R.id.tv_go_apotik;
      TextView tvGoApotik = ViewBindings.findChildViewById(rootView, id);
      if (tvGoApotik == null) {
        break missingId;
      }

      id = R.id.tv_memo;
      TextView tvMemo = ViewBindings.findChildViewById(rootView, id);
      if (tvMemo == null) {
        break missingId;
      }

      id = R.id.tv_pharmacy_address;
      TextView tvPharmacyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPharmacyAddress == null) {
        break missingId;
      }

      // The lookup fails unless the layout's id is spelled exactly tv_presciprion.
      id = R.id.tv_presciprion;
      TextView tvPresciprion = ViewBindings.findChildViewById(rootView, id);
      if (tvPresciprion == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_start_note;
      TextView tvStartNote = ViewBindings.findChildViewById(rootView, id);
      if (tvStartNote == null) {
        break missingId;
      }

      // Looked up as PrimaryText. A view with this id that is a plain TextView, and not a
      // PrimaryText, fails with ClassCastException at this assignment.
      id = R.id.tv_unique_code;
      PrimaryText tvUniqueCode = ViewBindings.findChildViewById(rootView, id);
      if (tvUniqueCode == null) {
        break missingId;
      }

      id = R.id.tv_vn_tax_invoice;
      TextView tvVnTaxInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVnTaxInvoice == null) {
        break missingId;
      }

      id = R.id.waivedConsultationLayout;
      RelativeLayout waivedConsultationLayout = ViewBindings.findChildViewById(rootView, id);
      if (waivedConsultationLayout == null) {
        break missingId;
      }

      id = R.id.waivedMedicalServicesLayout;
      RelativeLayout waivedMedicalServicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (waivedMedicalServicesLayout == null) {
        break missingId;
      }

      id = R.id.waivedMedicationLayout;
      RelativeLayout waivedMedicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (waivedMedicationLayout == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every required id was found and every
      // nested binding was built.
      id = R.id.wholeReceiptLayout;
      LinearLayout wholeReceiptLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholeReceiptLayout == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Nested bindings are
      // passed in place of the raw views found for them. The root is cast again here, which cannot
      // fail, because the same cast already succeeded for layoutReceipt1.
      return new LayoutReceiptGoodsBinding((RelativeLayout) rootView, accountLayout,
          afterTaxDiscountLayout, aiaWaivedText, consultationDiscountLayout, consultationFeeLayout,
          deliveryChargeLayout, deliveryChargesubLayout, binding_deliveryDottedLine,
          deliveryRefundLayout, discountChargeSubLayout, discountLayout,
          binding_groupInsurancePaymentInfo, groupMedicalServices, binding_groupReceiptReactivated,
          gstLayout, indoSPBankTransferLayout, insurancePaymentGroupTotalIncl,
          insurancePaymentTvTotalIncl, insurancePaymentTvTotalInclTitle, ivDoctorClinicLogo,
          layoutGoods, layoutReceipt1, lblAccountID, lblAccountType, lblAfterTaxDiscountAmount,
          lblAfterTaxDiscountTitle, lblConsultationDiscountTitle, lblConsultationDiscountValue,
          lblConsultationFee, lblDate, lblDeliveryCharge, lblDeliveryChargeType, lblDeliveryRefund,
          lblDeliveryRefundType, lblDiscountAmount, lblDiscountTitle, lblGST, lblGrandTotalCardEnd,
          lblGrandTotalCardEndEmail, lblInvoiceNo, lblMedicalServicesSubTotal,
          lblPaymentTotalCardEnd, lblPaymentTotalCardEndEmail, lblPracticeCharge,
          lblSubTotalCdmpFee, lblSubTotalConsultationFee, lblSubtotalPrescription,
          lblTextCdmpSubtotal, lblTextConsultationFee, lblTextConsultationFeeDescription,
          lblTextConsultationSubtotal, lblTextGST, lblTextGSTRegNo, lblTextPracticeCharge,
          lblTextTotalCharge, lblTextTotalIncl, lblTextWaiveConsultationFee,
          lblTextWaiveMedicationFee, lblToalBillPrice, lblTotalCharge, lblWaiveConsultationFee,
          lblWaiveMedicalServicesFee, lblWaiveMedicationFee, lblbankTransfer, lblbankTransferFee,
          llPaymentMethod, llPaymentTitle, lnCdmpReceiptGroup, lnGrandtotalPrice, lnTaxSingapore,
          medicalServicesLayout, binding_partnerWithPatientLocationLayout,
          binding_partnerWithoutPatientLocationLayout, practiceChargeLayout,
          practiceChargeSubLayout, prescriptionDetailLayout, prescriptionLayout,
          binding_receiptSeparatorLine, rlBinServerDiscountInfo, shareLayout,
          subTotalChargeTitleLayout, subTotalPrescriptionLayout, subtotalCdmpLayout,
          subtotalConsultationLayout, totalChargeLayout, tvBinDiscountServiceInfo,
          tvBinDiscountServiceValue, tvClinicAddress, tvClinicInfo, tvClinicLicenceNo, tvGoApotik,
          tvMemo, tvPharmacyAddress, tvPresciprion, tvRemark, tvStartNote, tvUniqueCode,
          tvVnTaxInvoice, waivedConsultationLayout, waivedMedicalServicesLayout,
          waivedMedicationLayout, wholeReceiptLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in the form package:type/entry, so the message shows a readable id instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException with that name appended, for example ending
    // in id/accountLayout when accountLayout is absent. A caller that catches it gets no binding
    // at all, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
