package com.project.WhiteCoat.presentation.fragment.signup;

import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.remote.request.RegisterRequest;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;

/**
 * Pairs the sign-up screen with SignupPresenter: sign-up by form (register) or through SingPass
 * (MyInfo), and the draft account of an earlier attempt.
 */
public interface SignupContract {

    interface View extends BaseView {
        /**
         * The SingPass account exists and is signed in; the main screen follows.
         */
        void onShowMainScreenAfterSignInWithSingPass();

        /**
         * The SingPass sign-up needs the phone verified with a one-time password.
         */
        void onVerifyOTPSingPass(String accessToken, boolean isSignUp);

        /**
         * The SingPass data can't be used as it is (result "4"); the form is cleared.
         */
        void onResetFromSignup();

        /**
         * The account is locked (412) or deleted (416) and must be activated again.
         */
        void onRequireActiveAccount(String message, String accessToken);

        void onGetDraftIndoSuccess(ProfileInfo profileInfo);

        /**
         * MyInfo of the SingPass user, given for every reply (null when the reply has none).
         */
        void onUpdateInfo(MyInfoResponse myInfoResponse);

        void onGetSingpassInfoSuccess();

        /**
         * Registered with a Vietnamese phone (country id 245).
         */
        void onRegisterShowOtpVn(ProfileInfo profileInfo);

        void onRegisterShowOtp(ProfileInfo profileInfo);

        void onShowAlert(String title, String message, int errorCode);

        /**
         * Where to send the member to sign in with SingPass.
         */
        void onSignupSingPass(SignUpWithSingPassResponse response);
    }

    interface Presenter extends BasePresenter {
        void onCheckSignupWithSingPass(CheckSignupSingPassRequest request, boolean isNewsLetter);

        void onGetDraftInfo(String memId);

        void onGetProfileLogin(APIListener listener, boolean isNewsLetter);

        void onGetSingpassInfo(String code, String state);

        void onRegister(RegisterRequest request);

        void onSignupWithSingPass();
    }
}
