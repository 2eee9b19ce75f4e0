package com.project.WhiteCoat.presentation.fragment.pincode;

import android.os.Bundle;

import com.project.WhiteCoat.presentation.fragment.otp.OTPFragment2;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Phone verification that follows a passed PIN code: the profile's phone gets a one-time password
 * (see OTPFragment2), and once it is verified the member goes on to the main screen.
 */
public class PinCodeVerifyOTPFragment extends OTPFragment2 {

    private static final String ARG_TYPE = "TYPE";

    /**
     * @param type the PIN check that led here (0 or 4), kept in the arguments under "TYPE"
     */
    public static PinCodeVerifyOTPFragment getInstance(ProfileInfo profileInfo, int type) {
        PinCodeVerifyOTPFragment fragment = new PinCodeVerifyOTPFragment();
        Bundle args = buildArguments(profileInfo.getPhone(), false, profileInfo.getAccessToken(),
                profileInfo.getPhoneCountryId());
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }
}
