/*
 * Connects a certificate fragment's fields to the views inside an inflated layout, and later
 * disconnects them. The constructor takes the root view, looks up each child by resource id and
 * stores it in the matching field of the fragment; unbind() then sets those same fields and the
 * stored target back to null. The intended order is one construction after the layout exists, then
 * at most one unbind, since a second unbind is rejected. Any field added to the fragment needs a
 * lookup in the constructor and a matching null assignment in unbind().
 */
package com.project.WhiteCoat.presentation.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

/**
 * Implements the ButterKnife Unbinder contract, so the fragment can keep this object as an
 * Unbinder and release all of these views through one unbind() call.
 */
public class CertificateDocumentFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(). Null afterwards, which is the flag unbind()
     * checks to reject a repeat call.
     */
    private CertificateDocumentFragment target;

    /**
     * Each lookup searches below source. ButterKnife's required lookups throw
     * IllegalStateException when the id is absent or the view has another type, and the quoted
     * "field '...'" text names the field in that message. So the layout must contain every id
     * below, and one missing view fails construction rather than leaving a null field.
     */
    public CertificateDocumentFragment_ViewBinding(CertificateDocumentFragment target, View source) {
        this.target = target;

        target.pendingStatusLayout = Utils.findRequiredViewAsType(source, R.id.pendingStatusLayout, "field 'pendingStatusLayout'", RelativeLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", RelativeLayout.class);
        // The only lookup without a type check, so mcScreenShot is a plain View. Its id,
        // medicalCertificateLayout, differs from the field name, so renaming either side means
        // changing this line.
        target.mcScreenShot = Utils.findRequiredView(source, R.id.medicalCertificateLayout, "field 'mcScreenShot'");
        target.lblCertificateNo = Utils.findRequiredViewAsType(source, R.id.lblCertificateNo, "field 'lblCertificateNo'", TextView.class);
        // Field and id names differ here (lblName against lblRecipientName), and again for
        // lblLicenseNo1 and lblLicense below. Match by the id, not the field name, when editing
        // the layout.
        target.lblName = Utils.findRequiredViewAsType(source, R.id.lblRecipientName, "field 'lblName'", TextView.class);
        target.lblNote = Utils.findRequiredViewAsType(source, R.id.lblNote, "field 'lblNote'", TextView.class);
        target.lblLicenseNo = Utils.findRequiredViewAsType(source, R.id.lblLicenseNo, "field 'lblLicenseNo'", TextView.class);
        target.lblLicenseNo1 = Utils.findRequiredViewAsType(source, R.id.lblMCRlblLicenseNo, "field 'lblLicenseNo1'", TextView.class);
        target.lblLicense = Utils.findRequiredViewAsType(source, R.id.lbl_license, "field 'lblLicense'", TextView.class);
        target.lblAdditionalNote = Utils.findRequiredViewAsType(source, R.id.lblAdditionalNote, "field 'lblAdditionalNote'", TextView.class);
        target.lblNric = Utils.findRequiredViewAsType(source, R.id.lblNric, "field 'lblNric'", TextView.class);
        target.imgSign = Utils.findRequiredViewAsType(source, R.id.imgSign, "field 'imgSign'", ImageView.class);
        target.additionalNoteLayout = Utils.findRequiredViewAsType(source, R.id.additionalNoteLayout, "field 'additionalNoteLayout'", LinearLayout.class);
        target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
        // These containers are typed as ViewGroup, so the layout may use any ViewGroup subclass
        // for them without breaking the cast.
        target.partnerWithoutPatientLocationLayout = Utils.findRequiredViewAsType(source, R.id.partnerWithoutPatientLocationLayout, "field 'partnerWithoutPatientLocationLayout'", ViewGroup.class);
        target.partnerWithPatientLocationLayout = Utils.findRequiredViewAsType(source, R.id.partnerWithPatientLocationLayout, "field 'partnerWithPatientLocationLayout'", ViewGroup.class);
        target.partnershipLayout = Utils.findRequiredViewAsType(source, R.id.partnershipLayout, "field 'partnershipLayout'", ViewGroup.class);
        target.ivWhiteCoatLogo = Utils.findRequiredViewAsType(source, R.id.ivWhiteCoatLogo, "field 'ivWhiteCoatLogo'", ImageView.class);
        target.ivPartnershipWhiteCoatLogo = Utils.findRequiredViewAsType(source, R.id.partnership_ivWhiteCoatLogo, "field 'ivPartnershipWhiteCoatLogo'", ImageView.class);
        target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.ivCompanyLogo, "field 'ivCompanyLogo'", ImageView.class);
        target.patientLocationLayout = Utils.findRequiredViewAsType(source, R.id.patientLocationLayout, "field 'patientLocationLayout'", ViewGroup.class);
        target.lblPatientClinicName = Utils.findRequiredViewAsType(source, R.id.lblPatientClinicName, "field 'lblPatientClinicName'", TextView.class);
        target.lblPatientLocation = Utils.findRequiredViewAsType(source, R.id.lblPatientLocation, "field 'lblPatientLocation'", TextView.class);
        target.lblDoctorName1 = Utils.findRequiredViewAsType(source, R.id.lblDoctorName1, "field 'lblDoctorName1'", TextView.class);
        target.lblMedicalCert = Utils.findRequiredViewAsType(source, R.id.tv_medicalCert, "field 'lblMedicalCert'", TextView.class);
        target.tvPharmacyAddress = Utils.findRequiredViewAsType(source, R.id.tv_pharmacy_address, "field 'tvPharmacyAddress'", TextView.class);
        target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address, "field 'tvClinicAddress'", TextView.class);
        target.tvClinicInfo = Utils.findRequiredViewAsType(source, R.id.tv_clinic_info, "field 'tvClinicInfo'", TextView.class);
        // The field lbl_partnership is bound to the id lbl_, exactly as written.
        target.lbl_partnership = Utils.findRequiredViewAsType(source, R.id.lbl_, "field 'lbl_partnership'", TextView.class);
        target.textDoctor = Utils.findRequiredViewAsType(source, R.id.lbl_doctor, "field 'textDoctor'", TextView.class);
        target.textDoctor1 = Utils.findRequiredViewAsType(source, R.id.lbl_doctor1, "field 'textDoctor1'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);

        // Both the old and the new container are required from the same source. The layout must
        // therefore hold both variants at once, even if only one is shown.
        target.layoutOld = Utils.findRequiredViewAsType(source, R.id.layoutOld, "field 'layoutOld'", LinearLayout.class);
        target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layoutNew, "field 'layoutNew'", LinearLayout.class);

        // The "New" labels below are separate views from their older counterparts above, such as
        // lblNric and lblCertificateNo. Each pair needs its own id in the layout.
        target.lblNricNew = Utils.findRequiredViewAsType(source, R.id.lblNricNew, "field 'lblNricNew'", TextView.class);
        target.lblRecipientNameNew = Utils.findRequiredViewAsType(source, R.id.lblRecipientNameNew, "field 'lblRecipientNameNew'", TextView.class);
        target.lblVisitDateNew = Utils.findRequiredViewAsType(source, R.id.lblVisitDateNew, "field 'lblVisitDateNew'", TextView.class);
        target.lblDoctorLabelTopNew = Utils.findRequiredViewAsType(source, R.id.lblDoctorLabelTopNew, "field 'lblDoctorLabelTopNew'", TextView.class);
        target.lblDoctorNameTopNew = Utils.findRequiredViewAsType(source, R.id.lblDoctorNameTopNew, "field 'lblDoctorNameTopNew'", TextView.class);
        target.lblCertificateNoNew = Utils.findRequiredViewAsType(source, R.id.lblCertificateNoNew, "field 'lblCertificateNoNew'", TextView.class);

        // A second old/new container pair, required in the same way as layoutOld and layoutNew.
        target.layoutMCold = Utils.findRequiredViewAsType(source, R.id.layoutMCold, "field 'layoutMCold'", LinearLayout.class);
        target.layoutMCNew = Utils.findRequiredViewAsType(source, R.id.layoutMCNew, "field 'layoutMCNew'", LinearLayout.class);
        target.imgMCQr = Utils.findRequiredViewAsType(source, R.id.imgMCQr, "field 'imgMCQr'", ImageView.class);

        // The new variant has its own signature image and doctor and licence labels, apart from
        // imgSign and lblLicense bound above.
        target.imgSignNew = Utils.findRequiredViewAsType(source, R.id.imgSignNew, "field 'imgSignNew'", ImageView.class);
        target.lblDoctorLabelBottomNew = Utils.findRequiredViewAsType(source, R.id.lblDoctorLabelBottomNew, "field 'lblDoctorLabelBottomNew'", TextView.class);
        target.lblDoctorNameBottomNew = Utils.findRequiredViewAsType(source, R.id.lblDoctorNameBottomNew, "field 'lblDoctorNameBottomNew'", TextView.class);
        target.lblLicenseNew = Utils.findRequiredViewAsType(source, R.id.lbl_license_new, "field 'lblLicenseNew'", TextView.class);
        target.lblMCRlblLicenseNoNew = Utils.findRequiredViewAsType(source, R.id.lblMCRlblLicenseNoNew, "field 'lblMCRlblLicenseNoNew'", TextView.class);
        target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvUpdateTime, "field 'tvUpdateTime'", TextView.class);
        target.tvQrMCTips = Utils.findRequiredViewAsType(source, R.id.tvQrMCTips, "field 'tvQrMCTips'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so that this.target can be cleared first while the fields are still
        // reachable through the local reference.
        CertificateDocumentFragment target = this.target;
        // A second call finds null here and throws, which makes unbind() single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views are released, so the binding counts as unbound from this point
        // on.
        this.target = null;

        // Once these are null, the fragment no longer holds references into the released view
        // hierarchy. Fragment code that runs after unbind must not use these fields, or it will
        // get a NullPointerException.
        target.pendingStatusLayout = null;
        target.shareLayout = null;
        target.mcScreenShot = null;
        target.lblCertificateNo = null;
        target.lblName = null;
        target.lblNote = null;
        target.lblLicenseNo = null;
        target.lblLicenseNo1 = null;
        target.lblLicense = null;
        target.lblAdditionalNote = null;
        target.lblNric = null;
        target.imgSign = null;
        target.additionalNoteLayout = null;
        target.lblDoctorName = null;
        target.partnerWithoutPatientLocationLayout = null;
        target.partnerWithPatientLocationLayout = null;
        target.partnershipLayout = null;
        target.ivWhiteCoatLogo = null;
        target.ivPartnershipWhiteCoatLogo = null;
        target.ivCompanyLogo = null;
        target.patientLocationLayout = null;
        target.lblPatientClinicName = null;
        target.lblPatientLocation = null;
        target.lblDoctorName1 = null;
        target.lblMedicalCert = null;
        target.tvPharmacyAddress = null;
        target.tvClinicAddress = null;
        target.tvClinicInfo = null;
        target.lbl_partnership = null;
        target.textDoctor = null;
        target.textDoctor1 = null;
        target.tvRemark = null;


        // The old/new layout pairs and their new-variant labels are released in the same way, so
        // every field set in the constructor is nulled here.
        target.layoutOld = null;
        target.layoutNew = null;

        target.lblNricNew = null;
        target.lblRecipientNameNew = null;
        target.lblVisitDateNew = null;
        target.lblDoctorLabelTopNew = null;
        target.lblDoctorNameTopNew = null;
        target.lblCertificateNoNew = null;

        target.layoutMCold = null;
        target.layoutMCNew = null;
        target.imgMCQr = null;

        target.imgSignNew = null;
        target.lblDoctorLabelBottomNew = null;
        target.lblDoctorNameBottomNew = null;
        target.lblLicenseNew = null;
        target.lblMCRlblLicenseNoNew = null;
        target.tvUpdateTime = null;
        // The last field set in the constructor is cleared last, so the two methods cover the same
        // list of fields.
        target.tvQrMCTips = null;
    }

}
