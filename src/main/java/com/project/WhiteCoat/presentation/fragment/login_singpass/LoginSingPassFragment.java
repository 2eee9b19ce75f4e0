/*
 * Runs the SingPass sign-in as a chain: onCreate stores the given token when none is stored,
 * onViewCreated starts requestAuthorization on first creation, the server reply feeds
 * startAuthorization, which launches the browser, and onActivityResult passes the returned code to
 * getMyInfo, which reports to the listener. Network calls join the base class's subscription and
 * toggle the loader. One AuthorizationService is held at a time and disposed when replaced or when
 * the fragment is destroyed. The listener lives only in a field set by newInstance, so a fragment
 * recreated by the system has none and the null checks skip the callbacks.
 */
package com.project.WhiteCoat.presentation.fragment.login_singpass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.BaseFragmentNew;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.ErrorInfoDetail;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.utils.SharedManager;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Signs the member in with SingPass and hands back their MyInfo. The server describes the
 * authorization (log-in, or sign-up when isSignUp), AppAuth opens it in the browser, and the
 * answer's code and state fetch the MyInfo: errorCode 0 goes to onLoginSuccess, a locked (412) or
 * deleted (416) account to onVerifyOTP. A cancelled or refused authorization shows an alert and
 * leaves the member on this screen, from where they may try again or cancel (back).
 */
public class LoginSingPassFragment extends BaseFragmentNew {

    /**
     * Tags the browser launch so onActivityResult can pick out its own result.
     */
    static final int REQUEST_SINGPASS = 1041;

    private static final String ARG_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String ARG_IS_SIGN_UP = "IS_SIGN_UP";

    public interface OnLoginSingPassListener {
        /**
         * @param userInforSingPass the member's MyInfo, with the access token of the account
         */
        void onLoginSuccess(MyInfoResponse userInforSingPass);

        /**
         * Receives the phone, server message, access token and phone country id taken from the
         * MyInfo reply.
         */
        void onVerifyOTP(ErrorInfoDetail infoDetail);
    }

    private String accessToken;
    private boolean isSignUp;
    private OnLoginSingPassListener listener;
    private AuthorizationService authorizationService;

    /**
     * @param accessToken the member's access token, used for the requests when none is stored
     */
    public static LoginSingPassFragment newInstance(String accessToken, boolean isSignUp, OnLoginSingPassListener listener) {
        LoginSingPassFragment fragment = new LoginSingPassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACCESS_TOKEN, accessToken);
        args.putBoolean(ARG_IS_SIGN_UP, isSignUp);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_login_singpass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accessToken = getArguments().getString(ARG_ACCESS_TOKEN);
            isSignUp = getArguments().getBoolean(ARG_IS_SIGN_UP);
        }
        // An already stored token is kept; the argument only fills an empty store under the same
        // key the OTP screen writes.
        if (!TextUtils.isEmpty(accessToken) && SharedManager.getInstance().tokenEmpty()) {
            SharedManager.getInstance().putString("CUSTOMER_TOKEN", accessToken);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retrying repeats the whole chain, including a new server request for the authorization
        // details.
        view.findViewById(R.id.login_singpass_btnLogin).setOnClickListener(v -> requestAuthorization());
        view.findViewById(R.id.login_singpass_tvCancel).setOnClickListener(v -> popupFragment());
        // savedInstanceState is non-null on recreation, for example after a rotation while the
        // browser is open, so no second browser launch starts then.
        if (savedInstanceState == null) {
            requestAuthorization();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the service before the fragment goes; the field is cleared so it is not
        // disposed twice.
        if (authorizationService != null) {
            authorizationService.dispose();
            authorizationService = null;
        }
        super.onDestroy();
    }

    private void requestAuthorization() {
        // The server request waits for the push token, which both endpoints take.
        PushUtils.getPushToken(token -> {
            // Both endpoints reply with the same authorization details, so the rest of the flow is
            // shared.
            Observable<NetworkResponse<SignUpWithSingPassResponse>> request = isSignUp
                    ? NetworkService.signUpWithSingPass(token)
                    : NetworkService.loginWithSingpass(token);
            // The loader is hidden on both terminate and unsubscribe, so it also goes when the
            // base class cancels the call.
            subscription.add(request
                    .doOnSubscribe(() -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .doOnUnsubscribe(() -> toggleLoading(false))
                    .subscribe(new SubscriberImpl<NetworkResponse<SignUpWithSingPassResponse>>() {
                        @Override
                        public void onNext(NetworkResponse<SignUpWithSingPassResponse> response) {
                            // errorCode 0 with no data also ends in the alert, with the server's
                            // message.
                            if (response.errorCode == 0 && response.data != null) {
                                startAuthorization(response.data);
                            } else {
                                showMessage(getString(R.string.alert), response.message);
                            }
                        }
                    }));
        });
    }

    private void startAuthorization(SignUpWithSingPassResponse response) {
        // The same state is saved in shared preferences and put in the request.
        SharedManager.getInstance().putString("stateSingpass", response.getState());
        AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                Uri.parse(response.getAuthorizationEndpoint()),
                Uri.parse(response.getTokenEndpoint()));
        Map<String, String> additionalParameters = new HashMap<>();
        // purpose_id is sent as an extra query parameter of the authorization URL.
        additionalParameters.put("purpose_id", response.getPurposeId());
        // Response type "code" asks for an authorization code, returned to the server-given
        // callback URL.
        AuthorizationRequest request = new AuthorizationRequest.Builder(serviceConfiguration, response.getClientID(),
                "code", Uri.parse(response.getCallbackUrl()))
                .setScope(response.getScope())
                .setNonce(response.getNonce())
                .setState(response.getState())
                .setCodeVerifier(response.getCodeChallenge(), response.getCodeChallenge(), response.getCodeChallengeMethod())
                .setAdditionalParameters(additionalParameters)
                .build();
        // On a retry the earlier service is disposed before a new one replaces it.
        if (authorizationService != null) {
            authorizationService.dispose();
        }
        authorizationService = new AuthorizationService(requireContext());
        // The result returns through onActivityResult under REQUEST_SINGPASS; requireContext
        // throws if the fragment is detached.
        startActivityForResult(authorizationService.getAuthorizationRequestIntent(request), REQUEST_SINGPASS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are left alone.
        if (requestCode != REQUEST_SINGPASS) {
            return;
        }
        // No intent data means no response, which falls through to the failure alert.
        AuthorizationResponse response = data != null ? AuthorizationResponse.fromIntent(data) : null;
        // Only a non-empty authorization code counts as success; its state comes from the
        // response, not from the stored copy.
        if (response != null && !TextUtils.isEmpty(response.authorizationCode)) {
            getMyInfo(response.authorizationCode, response.state);
            return;
        }
        AuthorizationException exception = data != null ? AuthorizationException.fromIntent(data) : null;
        // The provider's error description is preferred; without one the app's generic failure
        // text is shown.
        String message = exception != null && !TextUtils.isEmpty(exception.errorDescription)
                ? exception.errorDescription : getString(R.string.lbl_singpass_auth_fail);
        // The member stays here and can retry with the login button.
        DialogOK2.showDialog(getContext(), getString(R.string.alert), message);
    }

    private void getMyInfo(String code, String state) {
        subscription.add(NetworkService.getSingPassInfomation(code, state)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<MyInfoResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<MyInfoResponse> response) {
                        // data may be null even with errorCode 0, in which case onLoginSuccess
                        // receives null.
                        MyInfoResponse info = response.data;
                        if (response.errorCode == 0) {
                            // The screen is popped before the listener runs, so the listener acts
                            // with this screen already off the stack.
                            popupFragment();
                            if (listener != null) {
                                listener.onLoginSuccess(info);
                            }
                        } else if ((response.errorCode == 412 || response.errorCode == 416) && info != null) {
                            // These codes need the MyInfo data for the phone and token; without it
                            // they fall to the alert.
                            popupFragment();
                            if (listener != null) {
                                int phoneCountryId = 0;
                                // A value such as "65" becomes 65; a null or non-numeric id leaves
                                // 0, as parseInt throws NumberFormatException for both.
                                try {
                                    phoneCountryId = Integer.parseInt(info.getPhoneCountryId());
                                } catch (NumberFormatException ignored) {
                                }
                                listener.onVerifyOTP(new ErrorInfoDetail(info.getPhone(), response.message,
                                        info.getAccessToken(), phoneCountryId));
                            }
                        } else {
                            // Any other code shows the server message and keeps the member here.
                            showMessage(getString(R.string.alert), response.message);
                        }
                    }
                }));
    }
}
