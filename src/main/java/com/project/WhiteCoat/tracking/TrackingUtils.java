package com.project.WhiteCoat.tracking;

import android.text.TextUtils;

import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.Utility;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values in the form the tracking events use.
 */
public class TrackingUtils {

    private TrackingUtils() {
    }

    /**
     * "Male" or "Female" from the first letter of the profile's gender, case-insensitive; "" for
     * anything else.
     */
    public static String getGender(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return "";
        }
        String value = gender.trim().toUpperCase();
        if (value.startsWith("M")) {
            return "Male";
        }
        if (value.startsWith("F")) {
            return "Female";
        }
        return "";
    }

    /**
     * "Myself" for the account holder, "Child" for a dependant.
     */
    public static String getAccountTypeValue(boolean isParent) {
        return isParent ? "Myself" : "Child";
    }

    /**
     * The profile facts the tracking events report, by their event property names. Dates are
     * dd/MM/yyyy; the "Uploaded ..." and "Entered ..." entries tell whether that document photo or
     * field is filled in.
     */
    public static Map<String, Object> getTrackingDataFromProfile(ProfileInfo profileInfo) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (profileInfo == null) {
            return data;
        }
        String dateOfBirth = profileInfo.getDateOfBirth();
        data.put("Patient ID", profileInfo.getCode());
        data.put("Date of Birth", formatDate(dateOfBirth));
        data.put("Age", profileInfo.getAge());
        data.put("Gender", getGender(profileInfo.getGender()));
        data.put("Registration Date", formatDate(profileInfo.getRegDate()));
        data.put("Identification Document Type", profileInfo.getTypeId());
        data.put("Uploaded Front of NRIC", !TextUtils.isEmpty(profileInfo.getFrontIdentificationCardPhoto()));
        data.put("Uploaded Back of NRIC", !TextUtils.isEmpty(profileInfo.getBackIdentificationCardPhoto()));
        data.put("Uploaded Passport", !TextUtils.isEmpty(profileInfo.getPassportPhoto()));
        data.put("Uploaded Front of Driving License", !TextUtils.isEmpty(profileInfo.getFrontOfDrivingLicensePhoto()));
        data.put("Uploaded Back of Driving License", !TextUtils.isEmpty(profileInfo.getBackOfDrivingLicensePhoto()));
        data.put("Account Type", getAccountTypeValue(profileInfo.isParent()));
        data.put("Entered Date of Birth", !TextUtils.isEmpty(dateOfBirth));
        data.put("Entered Gender", !TextUtils.isEmpty(profileInfo.getGender()));
        return data;
    }

    /**
     * "" when the date is empty or does not parse.
     */
    private static String formatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return Utility.formatDate(date);
        } catch (Exception e) {
            return "";
        }
    }
}
