/*
 * Gives typed, non-null access to each view the certificate_documents layout must contain, plus
 * bindings for two included sub-layouts. Callers either inflate the layout through one of the
 * inflate overloads or wrap an already inflated tree with bind. Both paths end in bind, which
 * looks up each required child by id, stops at the first one not found, and otherwise passes all
 * of them to the private constructor. The resulting object only holds references: it keeps no
 * other state and does not change the views.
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

/**
 * Instances come only from bind, because the constructor is private. Every public field is final
 * and assigned once, so a binding always reflects the view tree it was built from.
 */
public final class CertificateDocumentsBinding implements ViewBinding {
  /**
   * This is the inflated root. The same object also ends up in layoutMedicalCert, because bind
   * passes the root cast to LinearLayout for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout additionalNoteLayout;

  @NonNull
  public final ImageView imgMCQr;

  @NonNull
  public final ImageView imgSign;

  @NonNull
  public final ImageView imgSignNew;

  @NonNull
  public final LinearLayout layoutMCNew;

  @NonNull
  public final LinearLayout layoutMCold;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same LinearLayout
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutMedicalCert;

  @NonNull
  public final LinearLayout layoutNew;

  @NonNull
  public final LinearLayout layoutOld;

  @NonNull
  public final TextView lblAdditionalNote;

  @NonNull
  public final TextView lblCertificateNo;

  @NonNull
  public final TextView lblCertificateNoNew;

  @NonNull
  public final TextView lblDoctor;

  @NonNull
  public final TextView lblDoctor1;

  @NonNull
  public final TextView lblDoctorLabelBottomNew;

  @NonNull
  public final TextView lblDoctorLabelTopNew;

  @NonNull
  public final TextView lblDoctorName;

  @NonNull
  public final TextView lblDoctorName1;

  @NonNull
  public final TextView lblDoctorNameBottomNew;

  @NonNull
  public final TextView lblDoctorNameTopNew;

  @NonNull
  public final TextView lblLicense;

  @NonNull
  public final TextView lblLicenseNew;

  @NonNull
  public final TextView lblLicenseNo;

  @NonNull
  public final TextView lblMCRlblLicenseNo;

  @NonNull
  public final TextView lblMCRlblLicenseNoNew;

  @NonNull
  public final TextView lblNote;

  @NonNull
  public final TextView lblNric;

  @NonNull
  public final TextView lblNricNew;

  @NonNull
  public final TextView lblRecipientName;

  @NonNull
  public final TextView lblRecipientNameNew;

  @NonNull
  public final TextView lblSeeSummary;

  @NonNull
  public final TextView lblVisitDateNew;

  @NonNull
  public final LinearLayout medicalCertificateLayout;

  @NonNull
  public final LinearLayout medicationCertificateLayout;

  /**
   * A child binding rather than a view. bind finds the included layout's root by id and wraps it
   * with that layout's own bind, so the included views are reached through this object.
   */
  @NonNull
  public final LayoutPartnerWithPatientLocationBinding partnerWithPatientLocationLayout;

  /**
   * Same arrangement as the field above, for the other included layout, with its own id and its
   * own binding class.
   */
  @NonNull
  public final LayoutPartnerWithoutPatientLocationBinding partnerWithoutPatientLocationLayout;

  @NonNull
  public final RelativeLayout pendingStatusLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final RelativeLayout rlSignLayout;

  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final TextView tvClinicAddress;

  @NonNull
  public final TextView tvClinicInfo;

  @NonNull
  public final TextView tvMedicalCert;

  @NonNull
  public final TextView tvPharmacyAddress;

  @NonNull
  public final TextView tvQrMCTips;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * Declared as a plain View, so only View methods are available without a cast. It is still
   * required and checked for null in bind.
   */
  @NonNull
  public final View view123;

  /**
   * Only called from bind after every lookup has succeeded, so each argument is non-null. The
   * argument order must match the call in bind exactly: many parameters share a type, so a swap
   * would compile but wire the wrong view to a field.
   */
  private CertificateDocumentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout additionalNoteLayout, @NonNull ImageView imgMCQr,
      @NonNull ImageView imgSign, @NonNull ImageView imgSignNew, @NonNull LinearLayout layoutMCNew,
      @NonNull LinearLayout layoutMCold, @NonNull LinearLayout layoutMedicalCert,
      @NonNull LinearLayout layoutNew, @NonNull LinearLayout layoutOld,
      @NonNull TextView lblAdditionalNote, @NonNull TextView lblCertificateNo,
      @NonNull TextView lblCertificateNoNew, @NonNull TextView lblDoctor,
      @NonNull TextView lblDoctor1, @NonNull TextView lblDoctorLabelBottomNew,
      @NonNull TextView lblDoctorLabelTopNew, @NonNull TextView lblDoctorName,
      @NonNull TextView lblDoctorName1, @NonNull TextView lblDoctorNameBottomNew,
      @NonNull TextView lblDoctorNameTopNew, @NonNull TextView lblLicense,
      @NonNull TextView lblLicenseNew, @NonNull TextView lblLicenseNo,
      @NonNull TextView lblMCRlblLicenseNo, @NonNull TextView lblMCRlblLicenseNoNew,
      @NonNull TextView lblNote, @NonNull TextView lblNric, @NonNull TextView lblNricNew,
      @NonNull TextView lblRecipientName, @NonNull TextView lblRecipientNameNew,
      @NonNull TextView lblSeeSummary, @NonNull TextView lblVisitDateNew,
      @NonNull LinearLayout medicalCertificateLayout,
      @NonNull LinearLayout medicationCertificateLayout,
      @NonNull LayoutPartnerWithPatientLocationBinding partnerWithPatientLocationLayout,
      @NonNull LayoutPartnerWithoutPatientLocationBinding partnerWithoutPatientLocationLayout,
      @NonNull RelativeLayout pendingStatusLayout, @NonNull LinearLayout progressLayout,
      @NonNull RelativeLayout rlSignLayout, @NonNull RelativeLayout shareLayout,
      @NonNull TextView tvClinicAddress, @NonNull TextView tvClinicInfo,
      @NonNull TextView tvMedicalCert, @NonNull TextView tvPharmacyAddress,
      @NonNull TextView tvQrMCTips, @NonNull TextView tvRemark, @NonNull TextView tvUpdateTime,
      @NonNull View view123) {
    this.rootView = rootView;
    this.additionalNoteLayout = additionalNoteLayout;
    this.imgMCQr = imgMCQr;
    this.imgSign = imgSign;
    this.imgSignNew = imgSignNew;
    this.layoutMCNew = layoutMCNew;
    this.layoutMCold = layoutMCold;
    this.layoutMedicalCert = layoutMedicalCert;
    this.layoutNew = layoutNew;
    this.layoutOld = layoutOld;
    this.lblAdditionalNote = lblAdditionalNote;
    this.lblCertificateNo = lblCertificateNo;
    this.lblCertificateNoNew = lblCertificateNoNew;
    this.lblDoctor = lblDoctor;
    this.lblDoctor1 = lblDoctor1;
    this.lblDoctorLabelBottomNew = lblDoctorLabelBottomNew;
    this.lblDoctorLabelTopNew = lblDoctorLabelTopNew;
    this.lblDoctorName = lblDoctorName;
    this.lblDoctorName1 = lblDoctorName1;
    this.lblDoctorNameBottomNew = lblDoctorNameBottomNew;
    this.lblDoctorNameTopNew = lblDoctorNameTopNew;
    this.lblLicense = lblLicense;
    this.lblLicenseNew = lblLicenseNew;
    this.lblLicenseNo = lblLicenseNo;
    this.lblMCRlblLicenseNo = lblMCRlblLicenseNo;
    this.lblMCRlblLicenseNoNew = lblMCRlblLicenseNoNew;
    this.lblNote = lblNote;
    this.lblNric = lblNric;
    this.lblNricNew = lblNricNew;
    this.lblRecipientName = lblRecipientName;
    this.lblRecipientNameNew = lblRecipientNameNew;
    this.lblSeeSummary = lblSeeSummary;
    this.lblVisitDateNew = lblVisitDateNew;
    this.medicalCertificateLayout = medicalCertificateLayout;
    this.medicationCertificateLayout = medicationCertificateLayout;
    this.partnerWithPatientLocationLayout = partnerWithPatientLocationLayout;
    this.partnerWithoutPatientLocationLayout = partnerWithoutPatientLocationLayout;
    this.pendingStatusLayout = pendingStatusLayout;
    this.progressLayout = progressLayout;
    this.rlSignLayout = rlSignLayout;
    this.shareLayout = shareLayout;
    this.tvClinicAddress = tvClinicAddress;
    this.tvClinicInfo = tvClinicInfo;
    this.tvMedicalCert = tvMedicalCert;
    this.tvPharmacyAddress = tvPharmacyAddress;
    this.tvQrMCTips = tvQrMCTips;
    this.tvRemark = tvRemark;
    this.tvUpdateTime = tvUpdateTime;
    this.view123 = view123;
  }

  /**
   * Satisfies ViewBinding, so code that only knows that interface can still reach the inflated
   * tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout attributes have no container to
   * build layout parameters from. The caller must add getRoot to a parent itself.
   */
  @NonNull
  public static CertificateDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertificateDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the inflater returns the
    // layout's own root instead of the parent. Passing parent still lets the inflater build layout
    // parameters suited to that parent.
    View root = inflater.inflate(R.layout.certificate_documents, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly. When it is false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required id fails the same way as a
    // direct bind call.
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first required id not found. Lookups run in the
   * fixed order below, so when several ids are missing only the earliest is reported, and
   * restoring it may reveal the next.
   */
  @NonNull
  public static CertificateDocumentsBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, break out with its id.
    int id;
    // The labeled block sends every failure to the single throw after it. Only a complete set of
    // views reaches the return inside.
    missingId: {
      // id is assigned before each lookup so that, if the lookup fails and the block is left, id
      // still holds the id that was not found.
      id = R.id.additionalNoteLayout;
      // findChildViewById searches the views below rootView, not rootView itself, so the root's
      // own id could not be found this way. layoutMedicalCert is taken from the root directly
      // further down.
      LinearLayout additionalNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalNoteLayout == null) {
        break missingId;
      }

      id = R.id.imgMCQr;
      ImageView imgMCQr = ViewBindings.findChildViewById(rootView, id);
      if (imgMCQr == null) {
        break missingId;
      }

      id = R.id.imgSign;
      ImageView imgSign = ViewBindings.findChildViewById(rootView, id);
      if (imgSign == null) {
        break missingId;
      }

      id = R.id.imgSignNew;
      ImageView imgSignNew = ViewBindings.findChildViewById(rootView, id);
      if (imgSignNew == null) {
        break missingId;
      }

      id = R.id.layoutMCNew;
      LinearLayout layoutMCNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutMCNew == null) {
        break missingId;
      }

      id = R.id.layoutMCold;
      LinearLayout layoutMCold = ViewBindings.findChildViewById(rootView, id);
      if (layoutMCold == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is used. This cast throws ClassCastException
      // if rootView is a ViewGroup of another type that still held the six views found above.
      LinearLayout layoutMedicalCert = (LinearLayout) rootView;

      id = R.id.layoutNew;
      LinearLayout layoutNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutNew == null) {
        break missingId;
      }

      id = R.id.layoutOld;
      LinearLayout layoutOld = ViewBindings.findChildViewById(rootView, id);
      if (layoutOld == null) {
        break missingId;
      }

      id = R.id.lblAdditionalNote;
      TextView lblAdditionalNote = ViewBindings.findChildViewById(rootView, id);
      if (lblAdditionalNote == null) {
        break missingId;
      }

      id = R.id.lblCertificateNo;
      TextView lblCertificateNo = ViewBindings.findChildViewById(rootView, id);
      if (lblCertificateNo == null) {
        break missingId;
      }

      id = R.id.lblCertificateNoNew;
      TextView lblCertificateNoNew = ViewBindings.findChildViewById(rootView, id);
      if (lblCertificateNoNew == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camel case, so searching the layout
      // for the field name will not find this id.
      id = R.id.lbl_doctor;
      TextView lblDoctor = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctor == null) {
        break missingId;
      }

      id = R.id.lbl_doctor1;
      TextView lblDoctor1 = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctor1 == null) {
        break missingId;
      }

      id = R.id.lblDoctorLabelBottomNew;
      TextView lblDoctorLabelBottomNew = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctorLabelBottomNew == null) {
        break missingId;
      }

      id = R.id.lblDoctorLabelTopNew;
      TextView lblDoctorLabelTopNew = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctorLabelTopNew == null) {
        break missingId;
      }

      id = R.id.lblDoctorName;
      TextView lblDoctorName = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctorName == null) {
        break missingId;
      }

      id = R.id.lblDoctorName1;
      TextView lblDoctorName1 = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctorName1 == null) {
        break missingId;
      }

      id = R.id.lblDoctorNameBottomNew;
      TextView lblDoctorNameBottomNew = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctorNameBottomNew == null) {
        break missingId;
      }

      id = R.id.lblDoctorNameTopNew;
      TextView lblDoctorNameTopNew = ViewBindings.findChildViewById(rootView, id);
      if (lblDoctorNameTopNew == null) {
        break missingId;
      }

      id = R.id.lbl_license;
      TextView lblLicense = ViewBindings.findChildViewById(rootView, id);
      if (lblLicense == null) {
        break missingId;
      }

      id = R.id.lbl_license_new;
      TextView lblLicenseNew = ViewBindings.findChildViewById(rootView, id);
      if (lblLicenseNew == null) {
        break missingId;
      }

      id = R.id.lblLicenseNo;
      TextView lblLicenseNo = ViewBindings.findChildViewById(rootView, id);
      if (lblLicenseNo == null) {
        break missingId;
      }

      id = R.id.lblMCRlblLicenseNo;
      TextView lblMCRlblLicenseNo = ViewBindings.findChildViewById(rootView, id);
      if (lblMCRlblLicenseNo == null) {
        break missingId;
      }

      id = R.id.lblMCRlblLicenseNoNew;
      TextView lblMCRlblLicenseNoNew = ViewBindings.findChildViewById(rootView, id);
      if (lblMCRlblLicenseNoNew == null) {
        break missingId;
      }

      id = R.id.lblNote;
      TextView lblNote = ViewBindings.findChildViewById(rootView, id);
      if (lblNote == null) {
        break missingId;
      }

      id = R.id.lblNric;
      TextView lblNric = ViewBindings.findChildViewById(rootView, id);
      if (lblNric == null) {
        break missingId;
      }

      id = R.id.lblNricNew;
      TextView lblNricNew = ViewBindings.findChildViewById(rootView, id);
      if (lblNricNew == null) {
        break missingId;
      }

      id = R.id.lblRecipientName;
      TextView lblRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (lblRecipientName == null) {
        break missingId;
      }

      id = R.id.lblRecipientNameNew;
      TextView lblRecipientNameNew = ViewBindings.findChildViewById(rootView, id);
      if (lblRecipientNameNew == null) {
        break missingId;
      }

      id = R.id.lblSeeSummary;
      TextView lblSeeSummary = ViewBindings.findChildViewById(rootView, id);
      if (lblSeeSummary == null) {
        break missingId;
      }

      id = R.id.lblVisitDateNew;
      TextView lblVisitDateNew = ViewBindings.findChildViewById(rootView, id);
      if (lblVisitDateNew == null) {
        break missingId;
      }

      id = R.id.medicalCertificateLayout;
      LinearLayout medicalCertificateLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicalCertificateLayout == null) {
        break missingId;
      }

      id = R.id.medicationCertificateLayout;
      LinearLayout medicationCertificateLayout = ViewBindings.findChildViewById(rootView, id);
      if (medicationCertificateLayout == null) {
        break missingId;
      }

      id = R.id.partnerWithPatientLocationLayout;
      // Looked up as a plain View, since the included layout's root type is handled by the nested
      // binding rather than here.
      View partnerWithPatientLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnerWithPatientLocationLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a non-null view. If it
      // throws, this bind stops there and later ids are never checked.
      LayoutPartnerWithPatientLocationBinding binding_partnerWithPatientLocationLayout = LayoutPartnerWithPatientLocationBinding.bind(partnerWithPatientLocationLayout);

      id = R.id.partnerWithoutPatientLocationLayout;
      View partnerWithoutPatientLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnerWithoutPatientLocationLayout == null) {
        break missingId;
      }
      // Same pattern as the included layout above: the raw view is dropped and only the binding is
      // kept.
      LayoutPartnerWithoutPatientLocationBinding binding_partnerWithoutPatientLocationLayout = LayoutPartnerWithoutPatientLocationBinding.bind(partnerWithoutPatientLocationLayout);

      id = R.id.pendingStatusLayout;
      RelativeLayout pendingStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (pendingStatusLayout == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rl_signLayout;
      RelativeLayout rlSignLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSignLayout == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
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

      id = R.id.tv_medicalCert;
      TextView tvMedicalCert = ViewBindings.findChildViewById(rootView, id);
      if (tvMedicalCert == null) {
        break missingId;
      }

      id = R.id.tv_pharmacy_address;
      TextView tvPharmacyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPharmacyAddress == null) {
        break missingId;
      }

      id = R.id.tvQrMCTips;
      TextView tvQrMCTips = ViewBindings.findChildViewById(rootView, id);
      if (tvQrMCTips == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.view123;
      // Last required lookup. Reaching the return means every lookup in this block succeeded.
      View view123 = ViewBindings.findChildViewById(rootView, id);
      if (view123 == null) {
        break missingId;
      }

      // Arguments go in constructor parameter order, and the two partner fields receive the
      // binding objects, not the found views.
      return new CertificateDocumentsBinding((LinearLayout) rootView, additionalNoteLayout, imgMCQr,
          imgSign, imgSignNew, layoutMCNew, layoutMCold, layoutMedicalCert, layoutNew, layoutOld,
          lblAdditionalNote, lblCertificateNo, lblCertificateNoNew, lblDoctor, lblDoctor1,
          lblDoctorLabelBottomNew, lblDoctorLabelTopNew, lblDoctorName, lblDoctorName1,
          lblDoctorNameBottomNew, lblDoctorNameTopNew, lblLicense, lblLicenseNew, lblLicenseNo,
          lblMCRlblLicenseNo, lblMCRlblLicenseNoNew, lblNote, lblNric, lblNricNew,
          lblRecipientName, lblRecipientNameNew, lblSeeSummary, lblVisitDateNew,
          medicalCertificateLayout, medicationCertificateLayout,
          binding_partnerWithPatientLocationLayout, binding_partnerWithoutPatientLocationLayout,
          pendingStatusLayout, progressLayout, rlSignLayout, shareLayout, tvClinicAddress,
          tvClinicInfo, tvMedicalCert, tvPharmacyAddress, tvQrMCTips, tvRemark, tvUpdateTime,
          view123);
    }
    // Reached only via break. getResourceName turns the numeric id into its full resource name.
    // For example, if imgSign is absent, the first two lookups pass, the third breaks with id =
    // R.id.imgSign, and the message reads "Missing required view with ID: " followed by a name of
    // the form package:id/imgSign.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and bind declare nothing, and the error surfaces
    // wherever the binding is first created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
