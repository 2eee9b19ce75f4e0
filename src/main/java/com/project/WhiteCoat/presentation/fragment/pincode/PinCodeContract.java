package com.project.WhiteCoat.presentation.fragment.pincode;

import android.content.Context;

import com.project.WhiteCoat.model.PinCodeModel;
import com.project.WhiteCoat.remote.model.NetworkResponse;

/**
 * Pairs the PIN code screen with its presenter. The presenter asks the server to send a PIN code
 * by email or by SMS and reports each reply, success (errorCode 0) or failure, to the view.
 */
public interface PinCodeContract {

    interface View {
        void onRequestPinViaEmailSuccess(NetworkResponse<PinCodeModel> response);

        void onRequestPinViaEmailFailed(NetworkResponse<PinCodeModel> response);

        void onRequestPinViaSMSSuccess(NetworkResponse<PinCodeModel> response);

        void onRequestPinViaSMSFailed(NetworkResponse<PinCodeModel> response);

        Context getContext();
    }

    interface Presenter {
        void onRequestPinViaEmail(String accessToken, String email);

        /**
         * @param otpKey EncUtils.sha256Otp of the phone, never the phone itself
         */
        void onRequestPinViaSMS(String accessToken, String otpKey);
    }
}
