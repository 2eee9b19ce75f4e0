package com.project.WhiteCoat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.MedicalService;
import com.project.WhiteCoat.remote.PackageMedicalService;
import com.project.WhiteCoat.remote.response.data.DoctorInfo;

/**
 * Texts whose wording depends on the user's country or on the booked services.
 */
public class ContentUtils {

    private static ContentUtils instance;

    private ContentUtils() {
    }

    public static synchronized ContentUtils getInstance() {
        if (instance == null) {
            instance = new ContentUtils();
        }
        return instance;
    }

    /**
     * Shown when the user goes on without choosing where the medicine goes. Vietnamese users may
     * also pick up from a pharmacy, so their prompt offers both.
     */
    public String getDeliveryAddressPrompt(Context context) {
        if (MasterDataUtils.getInstance().isVietnameseUser()) {
            return context.getString(R.string.please_select_delivery_or_pickup_address);
        }
        return context.getString(R.string.please_select_delivery_address);
    }

    /**
     * The doctor's licence number led by the registration it belongs to in the user's country:
     * "MCR" (Singapore), "MMC" (Malaysia) or "STR" (Indonesia); other countries show the number
     * alone. "" when the booking has no doctor or the doctor no licence number.
     */
    public static String getPreLicenseNumber(Context context, BookingInfo bookingInfo) {
        if (bookingInfo == null) {
            return "";
        }
        DoctorInfo doctorInfo = bookingInfo.getDoctorInfo();
        if (doctorInfo == null || TextUtils.isEmpty(doctorInfo.getLicenseNo())) {
            return "";
        }
        String licenseNo = doctorInfo.getLicenseNo().trim();
        MasterDataUtils masterData = MasterDataUtils.getInstance();
        String prefix = "";
        if (masterData.isSingaporeUser()) {
            prefix = "MCR";
        } else if (masterData.isMalaysiaUser()) {
            prefix = "MMC";
        } else if (masterData.isIndonesianUser()) {
            prefix = "STR";
        }
        if (prefix.isEmpty() || licenseNo.toUpperCase().startsWith(prefix)) {
            return licenseNo;
        }
        return prefix + " " + licenseNo;
    }

    /**
     * True when the service is carried out at home (any service type other than 0, in-clinic): the
     * provider then contacts the patient to arrange it, so the booking shows a contact note. The
     * consultation type does not change the rule.
     */
    public static boolean isShowContactNote(MedicalService service, String consultationType) {
        return service != null && service.getServiceType() != 0;
    }

    /**
     * Same rule for a package of services.
     */
    public static boolean isShowContactNote(PackageMedicalService service, String consultationType) {
        return service != null && service.getServiceType() != 0;
    }
}
