/*
 * Shows one booking's medical certificate and lets the user share it as an image or by email.
 * Malaysian users get the older layout and everyone else gets the newer one. newInstance stores
 * the booking, then onViewCreated runs initUI and onUISetup. onUISetup calls updatePartnerLayout,
 * updateConsultedPatientInfo and footerLayoutAddress, and they all read the same bookingInfo and
 * bound views. Sharing is callback driven: the share button opens an options popup answered in
 * callBackPopup, and its save option draws the certificate view to a bitmap for
 * SaveBitmapAsyncTask. The saved file then comes back through callbackJson, which opens a share
 * chooser.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.JsonCallback;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.connection.SaveBitmapAsyncTask;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.DocumentType;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.presentation.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogSendEmail;
import com.project.WhiteCoat.presentation.dialog.DialogShareOptions;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.PartnerCompany;
import com.project.WhiteCoat.remote.response.data.Partnership;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.ContentUtils;
import com.project.WhiteCoat.utils.GoogleAnalytic;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as PopupCallback so the share-options dialog can report the chosen option, and as
 * JsonCallback so the bitmap-saving task can return the saved file.
 */
public class CertificateDocumentFragment extends BaseFragmentNew implements PopupCallback, JsonCallback {

    @BindView(R.id.lblLicenseNo)
    TextView lblLicenseNo;

    @BindView(R.id.lblMCRlblLicenseNo)
    TextView lblLicenseNo1;

    @BindView(R.id.lblCertificateNo)
    TextView lblCertificateNo;

    @BindView(R.id.lblRecipientName)
    TextView lblName;

    @BindView(R.id.lblNric)
    TextView lblNric;

    @BindView(R.id.ivCompanyLogo)
    ImageView ivCompanyLogo;

    @BindView(R.id.imgSign)
    ImageView imgSign;

    @BindView(R.id.lblDoctorName)
    TextView lblDoctorName;

    @BindView(R.id.lblAdditionalNote)
    TextView lblAdditionalNote;

    @BindView(R.id.additionalNoteLayout)
    LinearLayout additionalNoteLayout;

    @BindView(R.id.lbl_license)
    TextView lblLicense;

    @BindView(R.id.tv_remark)
    TextView tvRemark;

    /**
     * Set in onViewCreated before any setup runs. updateConsultedPatientInfo and requestPermission
     * cast it or the activity to MainActivity, so those paths expect that host.
     */
    private Context mContext;

    @BindView(R.id.lblDoctorName1)
    TextView lblDoctorName1;

    @BindView(R.id.lbl_doctor)
    TextView textDoctor;

    @BindView(R.id.lbl_doctor1)
    TextView textDoctor1;

    /**
     * The certificate area that gets drawn into the shared bitmap. It is hidden while the
     * certificate is still pending.
     */
    @BindView(R.id.medicalCertificateLayout)
    View mcScreenShot;

    /**
     * Share button inside the certificate area. It is hidden during the capture so it does not
     * appear in the image.
     */
    @BindView(R.id.shareLayout)
    RelativeLayout shareLayout;

    /**
     * Booking being displayed. Every setup method reads it, and onUISetup tolerates null by
     * skipping the booking-dependent parts.
     */
    private BookingInfo bookingInfo;

    @BindView(R.id.pendingStatusLayout)
    RelativeLayout pendingStatusLayout;

    @BindView(R.id.partnerWithPatientLocationLayout)
    ViewGroup partnerWithPatientLocationLayout;

    @BindView(R.id.partnerWithoutPatientLocationLayout)
    ViewGroup partnerWithoutPatientLocationLayout;

    @BindView(R.id.patientLocationLayout)
    ViewGroup patientLocationLayout;

    @BindView(R.id.ivWhiteCoatLogo)
    ImageView ivWhiteCoatLogo;

    @BindView(R.id.lblPatientClinicName)
    TextView lblPatientClinicName;

    @BindView(R.id.lblPatientLocation)
    TextView lblPatientLocation;

    @BindView(R.id.lblNote)
    TextView lblNote;

    @BindView(R.id.tv_pharmacy_address)
    TextView tvPharmacyAddress;

    @BindView(R.id.tv_clinic_address)
    TextView tvClinicAddress;

    @BindView(R.id.tv_clinic_info)
    TextView tvClinicInfo;

    @BindView(R.id.tv_medicalCert)
    TextView lblMedicalCert;

    @BindView(R.id.layoutMCold)
    LinearLayout layoutMCold;
    @BindView(R.id.layoutMCNew)
    LinearLayout layoutMCNew;
    @BindView(R.id.layoutOld)
    LinearLayout layoutOld;
    @BindView(R.id.layoutNew)
    LinearLayout layoutNew;

    @BindView(R.id.lblDoctorLabelTopNew)
    TextView lblDoctorLabelTopNew;
    @BindView(R.id.lblDoctorNameTopNew)
    TextView lblDoctorNameTopNew;
    @BindView(R.id.lblCertificateNoNew)
    TextView lblCertificateNoNew;
    @BindView(R.id.lblNricNew)
    TextView lblNricNew;
    @BindView(R.id.lblRecipientNameNew)
    TextView lblRecipientNameNew;
    @BindView(R.id.lblVisitDateNew)
    TextView lblVisitDateNew;

    @BindView(R.id.lblDoctorLabelBottomNew)
    TextView lblDoctorLabelBottomNew;
    @BindView(R.id.lblDoctorNameBottomNew)
    TextView lblDoctorNameBottomNew;

    @BindView(R.id.lbl_license_new)
    TextView lblLicenseNew;
    @BindView(R.id.lblMCRlblLicenseNoNew)
    TextView lblMCRlblLicenseNoNew;
    @BindView(R.id.imgSignNew)
    ImageView imgSignNew;

    @BindView(R.id.imgMCQr)
    ImageView imgMCQr;

    @BindView(R.id.tvQrMCTips)
    TextView tvQrMCTips;
    @BindView(R.id.lbl_)
    TextView lbl_partnership;
    @BindView(R.id.partnershipLayout)
    ViewGroup partnershipLayout;
    @BindView(R.id.partnership_ivWhiteCoatLogo)
    ImageView ivPartnershipWhiteCoatLogo;

    @BindView(R.id.tvUpdateTime)
    TextView tvUpdateTime;

    /**
     * The booking is assigned straight to the field, not passed through fragment arguments.
     */
    public static CertificateDocumentFragment newInstance(BookingInfo bookingInfo) {
        CertificateDocumentFragment fragment = new CertificateDocumentFragment();
        fragment.bookingInfo = bookingInfo;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GoogleAnalytic.getIntance().callingGoogleAnalytic("Medical Documents");

        // Captured before initUI and onUISetup because both load images and open dialogs with this
        // context.
        mContext = getContext();
        initUI();
        onUISetup();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.certificate_documents;
    }

    public void initUI() {
        String text = getString(R.string.medical_certificate);

        // Indonesian users get a localized certificate title in place of the default one.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            text = getString(R.string.medical_certificate_indo);
        }
        lblMedicalCert.setText(text);
        // The certificate screen shows no menu and no tab bar. onResume hides the tabs again on
        // every return.
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

    @Override
    public void jsonError(String msg, int request) {
        super.jsonError(msg, request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTabVisibility(false);

        // Inside the delivery-payment flow the host activity is asked to show its back control.
        if (getActivity() instanceof DeliveryPayment3rdActivity) {
            ((OnDeliveryPayment3rdContact) getActivity()).onShowBack(true);
        }
    }

    @Override
    public void callBackPopup(Object obj, int request, int option, Object obj2) {
        // Only the share-options popup is handled here. Option 5 captures and shares an image, and
        // option 6 emails the document.
        if (request == APIConstants.POPUP_SHARE_OPTIONS) {

            switch (option) {
                // save to album and share
                case 5:

                    // Without storage permission the method asks for it and returns without
                    // capturing, so the user has to choose the option again.
                    if (!checkPermission()) {
                        requestPermission();
                        return;
                    }


                    // The share button is hidden only while the view draws into the canvas, then
                    // shown again, so it never appears in the saved image.
                    shareLayout.setVisibility(View.GONE);

                    // The bitmap takes the view's current laid-out size. createBitmap rejects a
                    // zero width or height, so the view must already be measured.
                    Bitmap bitmap = Bitmap.createBitmap(mcScreenShot.getWidth(), mcScreenShot.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mcScreenShot.draw(canvas);

                    shareLayout.setVisibility(View.VISIBLE);

                    // The save runs in the task. It reports back to callbackJson with request
                    // ID_SAVING_GALLERY and the saved File.
                    new SaveBitmapAsyncTask(mContext,
                            bitmap, APIConstants.ID_SAVING_GALLERY, this, true);
                    break;

                // send by email
                case 6:

                    // The email dialog gets the booking id, booking code and medical letter code,
                    // with the MC document type.
                    new DialogSendEmail(mContext, bookingInfo.getBookingId(), bookingInfo.getCode(), bookingInfo.getMedicalLetterCode(), DocumentType.MC).show();
                    break;
            }
        }
    }

    @Override
    public void showMessage(String title, String message) {
        new DialogOK(mContext, title, message).show();
    }

    public void onUISetup() {

        // A null booking skips every booking field here. Control still reaches the country layout
        // switch below.
        if (bookingInfo != null) {

            // Partner branding is set before the issued-or-pending check, so it applies in both
            // states.
            updatePartnerLayout();

            // A non-empty certificate code means the certificate has been issued. An empty code
            // shows the pending banner and hides the certificate area.
            if (!bookingInfo.getCertificateCode().equals("")) {
                pendingStatusLayout.setVisibility(View.GONE);

                // The same license text goes into both license labels.
                lblLicenseNo.setText(ContentUtils.getPreLicenseNumber(mContext, bookingInfo));
                lblLicenseNo1.setText(ContentUtils.getPreLicenseNumber(mContext, bookingInfo));

                lblCertificateNo.setText(bookingInfo.getCertificateCode());

                updateConsultedPatientInfo(lblNric, lblName);

                //Null Pointer check
                if (bookingInfo.getMCAdditonalNote() == null || bookingInfo.getMCAdditonalNote().equals("")) {
                    // Besides GONE, the minimum height is reset so an empty note leaves no blank
                    // space.
                    additionalNoteLayout.setVisibility(View.GONE);
                    additionalNoteLayout.setMinimumHeight(0);
                } else {
                    additionalNoteLayout.setVisibility(View.VISIBLE);
                    // The note is rendered as spanned text, and LinkMovementMethod makes any links
                    // in it tappable.
                    lblAdditionalNote.setText(Utility.getSpannedText(bookingInfo.getMCAdditonalNote()));
                    lblAdditionalNote.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // The validity sentence is built only when both the begin and end timestamps are
                // non-empty.
                if (!bookingInfo.getMedicalCertificationBeginDate().equals("") && !bookingInfo.getMedicalCertificationEndDate().equals("")) {
                    Date dateFrom = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getMedicalCertificationBeginDate());
                    Date dateTo = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getMedicalCertificationEndDate());

                    long difference = dateTo.getTime() - dateFrom.getTime();
                    // The count includes both ends of the range. A begin and end exactly two days
                    // apart give 2 + 1 = 3 days. A 36-hour gap truncates to 1, giving 2 days.
                    long days = TimeUnit.MILLISECONDS.toDays(difference) + TimeUnit.DAYS.toDays(1);

                    String dayString;

                    // Only counts above 1 use the plural string, so 1 day, or any zero or negative
                    // count, uses the singular.
                    if (days > 1) {
                        dayString = days + " " + getString(R.string.days);
                    } else {
                        dayString = days + " " + getString(R.string.day);
                    }
                    String language = requireContext().getResources().getConfiguration().locale.getLanguage();
                    // English short dates are the default. The long Vietnamese format is used only
                    // when the user is Vietnamese and the device language is also "vi".
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMM yy", Locale.ENGLISH);
                    if (MasterDataUtils.getInstance().isVietnameseUser() && language.equals("vi")) {
                        Locale vietnamLocale = new Locale("vi", "VN");
                        sdf = new SimpleDateFormat("dd MMMM yyyy", vietnamLocale);
                    }
                    //get label from string
                    lblNote.setText(mContext.getString(R.string.note_medical_certificate, dayString, sdf.format(dateFrom)));

                    // Setting the movement method after setText makes the TextView store its text
                    // as a Spannable. The cast below depends on that order.
                    lblNote.setMovementMethod(LinkMovementMethod.getInstance());

                    // Bold spans are added to this live buffer, so they show without calling
                    // setText again.
                    Spannable spannable = (Spannable) lblNote.getText();
                    //Get certain text
                    String unFit = mContext.getString(R.string.unfit_for_duty);
                    String startDate = sdf.format(dateFrom);


                    // indexOf finds only the first match, so only the first occurrence of the
                    // unfit phrase, the day count and the start date is made bold. A phrase the
                    // localized string lacks is skipped through the -1 check.
                    Integer index = lblNote.getText().toString().indexOf(unFit);

                    if (index != -1) {
                        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                index, index + unFit.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    index = lblNote.getText().toString().indexOf(dayString);

                    if (index != -1) {
                        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                index, index + dayString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    index = lblNote.getText().toString().indexOf(startDate);

                    if (index != -1) {
                        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                index, index + startDate.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                //Change title by booking type

                textDoctor1.setText(bookingInfo.getDoctorTextRes());
                textDoctor.setText(bookingInfo.getDoctorTextRes());

                lblDoctorName.setText(bookingInfo.getDoctorInfo().getFullName());
                lblDoctorName1.setText(bookingInfo.getDoctorInfo().getFullName());

                // Tapping share opens the options popup. Its answer arrives in callBackPopup
                // because this fragment is passed as the callback.
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DialogShareOptions(mContext, CertificateDocumentFragment.this, APIConstants.POPUP_SHARE_OPTIONS, 0).show();
                    }
                });

                // The signature stays hidden unless the doctor has a non-empty signature photo.
                if (!bookingInfo.getDoctorInfo().getSignaturePhoto().equals("")) {
                    Utility.loadImage(mContext, bookingInfo.getDoctorInfo().getSignaturePhoto(), imgSign);
                    imgSign.setVisibility(View.VISIBLE);
                }
            } else {
                // A pending certificate hides the whole certificate view, which also leaves
                // nothing to share.
                pendingStatusLayout.setVisibility(View.VISIBLE);
                mcScreenShot.setVisibility(View.GONE);
            }

            // The footer is filled in both the issued and the pending state.
            footerLayoutAddress();
            // The remark shows only when it is non-null and non-empty, and is hidden otherwise.
            if (bookingInfo.getBookingCountryRemark() != null && !bookingInfo.getBookingCountryRemark().isEmpty()) {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(bookingInfo.getBookingCountryRemark());
            } else {
                tvRemark.setVisibility(View.GONE);
            }
        }

        //display doc INFO base on country specialities
        if (MasterDataUtils.getInstance().isMalaysiaUser()) {
            // Malaysian users see the older certificate and doctor layouts, filled in the issued
            // branch above. All other users get the newer layouts filled below.
            layoutOld.setVisibility(View.VISIBLE);
            layoutMCold.setVisibility(View.VISIBLE);

            layoutNew.setVisibility(View.GONE);
            layoutMCNew.setVisibility(View.GONE);
        } else {
            layoutOld.setVisibility(View.GONE);
            layoutMCold.setVisibility(View.GONE);

            layoutNew.setVisibility(View.VISIBLE);
            layoutMCNew.setVisibility(View.VISIBLE);

            // Called before the null check below because the helper does its own null check on the
            // booking.
            updateConsultedPatientInfo(lblNricNew, lblRecipientNameNew);

            // Without a booking the newer layout stays visible but empty.
            if (bookingInfo == null) {
                return;
            }

            Date dateFormat = Utility.getDateFormat("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultBeginDate());
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yy", Locale.ENGLISH);
            // The visit date uses English "d MMM yy", followed directly by the booking timezone in
            // parentheses with no space between them.
            lblVisitDateNew.setText(sdf.format(dateFormat) + "(" + bookingInfo.getTimezone() + ")");

            lblDoctorLabelTopNew.setText(bookingInfo.getDoctorTextRes());
            lblDoctorNameTopNew.setText(bookingInfo.getDoctorInfo().getFullName());
            lblCertificateNoNew.setText(bookingInfo.getCertificateCode());

            lblDoctorLabelBottomNew.setText(bookingInfo.getDoctorTextRes());
            lblDoctorNameBottomNew.setText(bookingInfo.getDoctorInfo().getFullName());

            lblMCRlblLicenseNoNew.setText(ContentUtils.getPreLicenseNumber(mContext, bookingInfo));
            // The QR code and its tip show only when the flag is exactly "1" and the Base64 image
            // is non-empty. Putting the literal first means a null flag just fails the test.
            if ("1".equals(bookingInfo.getIsAllowMcQr()) && !TextUtils.isEmpty(bookingInfo.getMcQrBase64())){
                imgMCQr.setVisibility(View.VISIBLE);
                Utility.loadImage(mContext, bookingInfo.getMcQrBase64(), imgMCQr);
                tvQrMCTips.setVisibility(View.VISIBLE);
            }else {
                imgMCQr.setVisibility(View.GONE);
                tvQrMCTips.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats a null or empty signature photo the same way, and in both
            // cases the view keeps its layout default.
            if (!TextUtils.isEmpty(bookingInfo.getDoctorInfo().getSignaturePhoto())) {
                Utility.loadImage(mContext, bookingInfo.getDoctorInfo().getSignaturePhoto(), imgSignNew);
                imgSignNew.setVisibility(View.VISIBLE);
            }

            // The update time is placed into the localized update_mc_time pattern with
            // String.format. The line is hidden when there is no update time.
            if (!TextUtils.isEmpty(bookingInfo.getMedicalCertificationUpdateTime())) {
                tvUpdateTime.setVisibility(View.VISIBLE);
                tvUpdateTime.setText(
                        String.format(getResources().getString(R.string.update_mc_time), bookingInfo.getMedicalCertificationUpdateTime()));
            } else {
                tvUpdateTime.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Fills the given ID and name labels. The older and newer layouts each pass their own pair.
     */
    private void updateConsultedPatientInfo(TextView textViewNric, TextView textViewName) {
        if (bookingInfo != null) {
            ProfileInfo consultedPatientInfo = bookingInfo.getConsultedPatientInfo();
            if (consultedPatientInfo == null) {
                // When the booking has no consulted-patient profile, the signed-in profile from
                // MainActivity is used instead.
                consultedPatientInfo = ((MainActivity) mContext).getProfileInfo2();
            }
            // If both sources are null, the labels keep whatever text they already have.
            if (consultedPatientInfo != null) {
                textViewNric.setText(consultedPatientInfo.getNricFin());
                textViewName.setText(consultedPatientInfo.getFullName());
            }
        }
    }

    /**
     * Checks only the storage permission group, since that is what saving the image needs.
     */
    private boolean checkPermission() {
        return PermissionUtils.hasPermissions(getContext(), PermissionConstant.STORAGE);
    }

    private void requestPermission() {
        // When the utility's rationale check returns true, a toast is shown and the app's system
        // settings page opens 200 ms later.
        if (PermissionUtils.checkShowRequestPermissionRationale((Activity) mContext, PermissionConstant.STORAGE)) {
            Toast.makeText(mContext, "Please allow permission to proceed next ", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    ((MainActivity) getActivity()).startActivity(intent);
                }
            }, 200);
        } else {
            // Otherwise camera and storage permissions are requested together with request code 1.
            PermissionUtils.grantPermissions((MainActivity) getActivity(),
                    1, PermissionConstant.CAMERA, PermissionConstant.STORAGE);
        }
    }

    private void updatePartnerLayout() {

        // Partner branding changes only when the booking has a partnership. Otherwise the layout
        // defaults stay.
        if (bookingInfo.getPartnership() != null) {
            Partnership partnership = bookingInfo.getPartnership();
            PartnerCompany partnerCompany = bookingInfo.getPartnerCompany();

            String patientLocation = bookingInfo.getPatientLocation();
            // The with-location layout needs a non-empty patient location and a partner company.
            // Missing either uses the without-location layout.
            if (patientLocation != null && patientLocation.length() > 0 && partnerCompany!=null) {
                partnerWithoutPatientLocationLayout.setVisibility(View.GONE);
                partnerWithPatientLocationLayout.setVisibility(View.VISIBLE);
                // Both partner layouts contain views with the same ids, so the logo fields are
                // looked up again inside the visible layout. Loading then targets the copies that
                // are actually shown.
                ivWhiteCoatLogo = partnerWithPatientLocationLayout.findViewById(R.id.ivWhiteCoatLogo);
                ivCompanyLogo = partnerWithPatientLocationLayout.findViewById(R.id.ivCompanyLogo);
                ViewGroup patientLocationLogoLayout = partnerWithPatientLocationLayout.findViewById(R.id.patientLocationLogoLayout);
                Utility.loadImage(mContext, bookingInfo.getDoctorClinicLogo(), ivWhiteCoatLogo);

                // When the clinic logo and partner logo strings are equal, the second logo block
                // is hidden so the same logo is not shown twice.
                if (bookingInfo.getDoctorClinicLogo().equals(partnerCompany.partnerLogo)) {
                    patientLocationLogoLayout.setVisibility(View.GONE);
                } else {
                    patientLocationLogoLayout.setVisibility(View.VISIBLE);
                    Utility.loadImage(mContext, partnerCompany.partnerLogo, ivCompanyLogo);
                }

                patientLocationLayout.setVisibility(View.VISIBLE);
                lblPatientClinicName.setText(bookingInfo.getPatientClinicName());
                lblPatientLocation.setText(patientLocation);

            } else {


                // The with-location layout's logo block is reset to visible, reversing any hiding
                // done by the other branch.
                partnerWithPatientLocationLayout.findViewById(R.id.patientLocationLogoLayout).setVisibility(View.VISIBLE);
                patientLocationLayout.setVisibility(View.GONE);
                partnerWithPatientLocationLayout.setVisibility(View.GONE);
                partnerWithoutPatientLocationLayout.setVisibility(View.VISIBLE);

                ivCompanyLogo = partnerWithoutPatientLocationLayout.findViewById(R.id.ivCompanyLogo);
                // When the partnership logo is to be shown, the doctor's clinic logo goes in the
                // company slot. Otherwise the partner logo is used if a partner company exists.
                if(bookingInfo.showPartnershipLogo()){
                    Utility.loadImage(mContext, bookingInfo.getDoctorClinicLogo(), ivCompanyLogo);
                }else if (partnerCompany != null) {
                    Utility.loadImage(mContext, partnerCompany.partnerLogo, ivCompanyLogo);
                }
            }
            // The partnership banner, with its text and partner logo, is added on top of whichever
            // branch ran above.
            if(bookingInfo.showPartnershipLogo()){
                lbl_partnership.setText(getResources().getString(R.string.partnership_with));
                partnershipLayout.setVisibility(View.VISIBLE);
                Utility.loadImage(mContext, partnership.getWhitecoatLogo(), ivPartnershipWhiteCoatLogo);
            }
        }

    }

    /**
     * Builds the footer line from the booking date, booking code and optional extra segments.
     * Residents of any country id except 106 get GST and licence segments plus addresses.
     * Residents of 106 get the reference segment only when they are Indonesian patients. A
     * resident of 106 who is not an Indonesian patient keeps the visible info line's existing
     * text.
     */
    private void footerLayoutAddress() {
        tvClinicInfo.setVisibility(View.VISIBLE);
        String bookingDate = Utility.formatBookingHistoryFooterDate(requireContext(), bookingInfo.getConsultBeginDate());
        String bookingCode = bookingInfo.getCode();
        String lisenceNumber = "";
        String gstNumber = "";
        // country id 106 uses the footer with the GoApotik reference instead of GST and licence numbers
        if (bookingInfo.getPatientCountryOfResident() != 106) {
            // Each optional segment carries its own "| " separator and is empty when the value is
            // empty. A GST number of ABC becomes "| GST Reg. No.: ABC", so missing values leave no
            // dangling separator.
            gstNumber = Utility.isNotEmpty(bookingInfo.getPartnerCompany().gstRegistrationNo) ? "| GST Reg. No.: " + bookingInfo.getPartnerCompany().gstRegistrationNo : "";
            lisenceNumber = Utility.isNotEmpty(bookingInfo.getPartnerCompany().clinicNumber) ? "| " + requireContext().getString(R.string.label_clinic_licence_no) + " " + bookingInfo.getPartnerCompany().clinicNumber : "";
            // The four values are placed into the lbl_clinic_detail resource pattern.
            tvClinicInfo.setText(requireActivity().getString(R.string.lbl_clinic_detail, bookingDate, bookingCode, gstNumber, lisenceNumber));

            if (bookingInfo.shouldShowClinicAddress()) {
                tvClinicAddress.setVisibility(View.VISIBLE);
                tvClinicAddress.setText(bookingInfo.getDoctorClinicAddress());
            } else {
                tvClinicAddress.setVisibility(View.GONE);
            }

            // The pharmacy address needs the booking's flag and a residence other than country id
            // 245.
            if (bookingInfo.shouldShowPharmacyAddress() && bookingInfo.getPatientCountryOfResident() != 245) {
                tvPharmacyAddress.setVisibility(View.VISIBLE);
                tvPharmacyAddress.setText(bookingInfo.getPharmacyAddress());
            } else {
                tvPharmacyAddress.setVisibility(View.GONE);
            }

            // Malaysian patients never see the pharmacy address, even when the check above made it
            // visible.
            if (bookingInfo.isMalaysiaPatient()) {
                tvPharmacyAddress.setVisibility(View.GONE);
            }
        } else if (bookingInfo.isIndonesianPatient()) {
            tvPharmacyAddress.setVisibility(View.GONE);
            // The reference segment needs both the booking flag and a non-empty invoice number. It
            // is placed where the GST segment would go, in the three-value lbl_clinic_detail1
            // pattern.
            gstNumber = bookingInfo.isShowGoApotikRefer() && Utility.isNotEmpty(bookingInfo.getIndoSetPaymentResponse().getInvoiceNo()) ? "| GoApotik Ref: " + bookingInfo.getIndoSetPaymentResponse().getInvoiceNo() : "";
            tvClinicInfo.setText(requireActivity().getString(R.string.lbl_clinic_detail1, bookingDate, bookingCode, gstNumber));
            tvClinicAddress.setText(bookingInfo.getDoctorClinicAddress());
            tvClinicAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callbackJson(Object obj, int request, int option, View view) {
        // Only the gallery-save result is handled. Its object is the saved File, or null when
        // nothing was returned.
        if (request == APIConstants.ID_SAVING_GALLERY) {
            if (obj != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                File file = (File) obj;
                // Sharing starts only if the file still exists and the fragment still has its
                // context.
                if (file.exists() && mContext != null) {
                    // The file is exposed through the FileProvider authority as a content Uri, so
                    // the receiving app can read it.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.project.WhiteCoat.android.provider", file));
                    ((MainActivity) getActivity()).startActivity(Intent.createChooser(share, "Share image using"));
                }
            }
        }
    }
}
