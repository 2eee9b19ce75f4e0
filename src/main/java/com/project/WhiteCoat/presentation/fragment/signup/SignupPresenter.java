/*
 * Drives the sign-up screen's server calls: email registration, Singpass sign-up and the Singpass
 * check, loading Singpass personal data, loading a draft account, and fetching the profile after a
 * Singpass login. Each method starts a network call, hands the subscription to
 * RxDisposeManager.instance, and turns the server's error code into callbacks on the view; four of
 * the six calls also switch a loading state on and off. Results are also written to shared stores:
 * the access token and draft member id through SharedManager, the profile in MasterDataUtils, and
 * signup events to the tracking service. When onCheckSignupWithSingPass gets result "1", it chains
 * into onGetProfileLogin before the main screen is shown.
 */
package com.project.WhiteCoat.presentation.fragment.signup;

import android.content.Context;
import android.text.TextUtils;

import com.fullstory.instrumentation.InstrumentInjector;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.remote.request.RegisterRequest;
import com.project.WhiteCoat.remote.response.CheckSignUpSingPassResponse;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.tracking.TrackingServiceKoin;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharePreferenceData;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

public class SignupPresenter implements SignupContract.Presenter {

    /**
     * Koin resolves this only when getValue is first called, so constructing the presenter does
     * not resolve the tracking service.
     */
    private final Lazy<TrackingServiceKoin> trackingServiceKoin = KoinJavaComponent.inject(TrackingServiceKoin.class);
    /**
     * Used in onRegister for string resources, the locale change and the draft id preference.
     */
    Context mContext;
    /**
     * Receives every outcome, always from inside the subscriber callbacks.
     */
    SignupContract.View mView;

    public SignupPresenter(Context context, SignupContract.View view) {
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void onCheckSignupWithSingPass(CheckSignupSingPassRequest request, boolean isNewsLetter) {

        // doOnSubscribe turns loading on. doOnTerminate (completion or error) and doOnUnsubscribe
        // (disposal, including the unsubscribe that follows termination) both turn it off, so
        // onToggleLoading(false) can run more than once for one call and must tolerate repeats.
        RxDisposeManager.instance.add(NetworkService.
                checkSignupWithSingPass(request)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<CheckSignUpSingPassResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<CheckSignUpSingPassResponse> response) {
                        // Worked cases for errorCode 0: a token with result "1" stores the token,
                        // loads the profile, then shows the main screen; a token with result "2"
                        // or "3" opens OTP verification with that token; no token and result "4"
                        // calls onResetFromSignup. Every other combination, and every error code
                        // other than 0, 412 or 416, produces no view callback.
                        if (response.errorCode == 0) {
                            //authenticated
                            CheckSignUpSingPassResponse checkSignUpSingPassResponse = response.data;
                            if (Utility.isNotEmpty(checkSignUpSingPassResponse.getAccessToken())) {
                                // store the token in shared preferences
                                SharedManager.getInstance().putString("CUSTOMER_TOKEN", checkSignUpSingPassResponse.getAccessToken());
                                if (checkSignUpSingPassResponse.getResult().equals("1")) { // go straight to the main screen
                                    // This listener runs only after a successful profile fetch; if
                                    // the fetch fails, the main screen is not shown.
                                    onGetProfileLogin(new APIListener() {

                                        @Override
                                        public void onGetProfileInfo(ProfileInfo profileInfo) {
                                            MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                                            mView.onShowMainScreenAfterSignInWithSingPass();
                                        }
                                    }, isNewsLetter);

                                } else if (checkSignUpSingPassResponse.getResult().equals("3") || checkSignUpSingPassResponse.getResult().equals("2")) {

                                    // The flag is true for both result "2" and result "3", so the
                                    // view receives the same call for either.
                                    mView.onVerifyOTPSingPass(checkSignUpSingPassResponse.getAccessToken(), true);
                                }

                            } else {
                                if (checkSignUpSingPassResponse.getResult().equals("4")) {
                                    mView.onResetFromSignup();

                                }

                            }

                        } else if (response.errorCode == 412 || response.errorCode == 416) { // account locked or deleted
                            // For these codes the access token still comes back; it is stored
                            // first and then handed to the view together with the server message.
                            SharedManager.getInstance().putString("CUSTOMER_TOKEN", response.data.getAccessToken());
                            mView.onRequireActiveAccount(response.message, response.data.getAccessToken());
                        }
                    }
                }));

    }

    @Override
    public void onGetDraftInfo(String memId) {

        // No loading hooks here, so the call runs without the loading state. A null profile
        // produces no callback, and errors go to SubscriberImpl's handling.
        RxDisposeManager.instance.add(NetworkService.getDraftAccount(memId)
                .subscribe(new SubscriberImpl<ProfileInfo>() {
                    @Override
                    public void onNext(ProfileInfo response) {
                        if (response != null) {
                            mView.onGetDraftIndoSuccess(response);
                        }
                    }
                }));
    }

    @Override
    public void onGetProfileLogin(APIListener listener, boolean isNewsLetter) {

        // Order of steps: store the profile, post a sticky event so subscribers registering later
        // still receive it, set the tracking id, log the signup, then call the listener. On error,
        // the failure is logged and passed to the base error handling; the listener is not called.
        RxDisposeManager.instance.add(NetworkService.getUserProfile2().subscribe(new SubscriberImpl<ProfileInfo>() {
            @Override
            public void onNext(ProfileInfo profileInfo) {

                MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                EventBus.getDefault().postSticky(new ProfileBookingEvent());
                // The patient id becomes the tracking distinct id before the signup event is
                // logged, so that event is recorded under this id.
                trackingServiceKoin.getValue().updateDistinctId(profileInfo.getPatientId());
                trackingServiceKoin.getValue().onSignupSuccessEventLog(
                        "Singpass",
                        profileInfo, isNewsLetter);
                // Runs last and only from onNext; it is the caller's only signal that the profile
                // is ready.
                listener.onGetProfileInfo(profileInfo);

            }

            @Override
            public void onError(Throwable e) {
                // Logged under the "SignupDebug" tag before the default error handling runs.
                InstrumentInjector.log_d("SignupDebug", e.toString());
                super.onError(e);
            }
        }));
    }

    @Override
    public void onGetSingpassInfo(String code, String state) {

        RxDisposeManager.instance.add(NetworkService.
                getSingPassInfomation(code, state)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<MyInfoResponse>>() {
                    @Override
                    public void onNext(NetworkResponse<MyInfoResponse> response) {
                        // onUpdateInfo runs for every error code, before the switch, so the view
                        // gets response.data even on failure. For example, errorCode 412 gives
                        // onUpdateInfo and then onRequireActiveAccount, while errorCode 500 gives
                        // only onUpdateInfo.
                        mView.onUpdateInfo(response.data);
                        switch (response.errorCode) {
                            case 0:
                                mView.onGetSingpassInfoSuccess();
                                break;
                            case 412:
                            case 416:
                                mView.onRequireActiveAccount(response.message, response.data.getAccessToken());
                                break;
                        }
                    }
                }));

    }

    @Override
    public void onRegister(RegisterRequest request) {
        RxDisposeManager.instance.add(NetworkService
                .register(request)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusObject) {
                        if (statusObject.getErrorCode() == 0) {
                            // A successful registration clears the stored draft member id.
                            SharedManager.getInstance().putString("draft_account_mem_id", null);
                            // On success the payload is cast to ProfileInfo, so the server must
                            // return a profile object for error code 0.
                            ProfileInfo profileInfo = (ProfileInfo) statusObject.getObject();

                            // The language is saved and applied to the context before the view is
                            // told to show either OTP screen below.
                            SharedManager.getInstance().putString("current_language", profileInfo.getLanguageCode());
                            Utility.setApplicationLocale(mContext, profileInfo.getLanguageCode());


                            MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                            try {
                                // A new account always starts with the biometric flag off.
                                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                            } catch (Exception e) {

                            }

                            trackingServiceKoin.getValue().onSignupSuccessEventLog(
                                    "Email",
                                    profileInfo, request.isNewsLetter());

                            // 245 is the phone country id for Vietnam
                            if (profileInfo.getPhoneCountryId() == 245) {
                                mView.onRegisterShowOtpVn(profileInfo);
                            } else {
                                mView.onRegisterShowOtp(profileInfo);
                            }

                            // Only when the request carried no push token, a token fetch starts
                            // after the view callbacks; its result is not used here.
                            if (TextUtils.isEmpty(request.getPushToken())) {
                                PushUtils.getPushToken(token -> {});
                            }

                        } else if (statusObject.getErrorCode() == 511) {
                            // Error code 511 gets its own title string, while the message and code
                            // shown come from the server.
                            mView.onShowAlert(mContext.getString(R.string.update_password_fail_511),
                                    statusObject.getMessage(),
                                    statusObject.getErrorCode());
                        } else if ((statusObject.getErrorCode() == 410) || (statusObject.getErrorCode() == 411)) {
                            // For 410 and 411 the returned profile's member id is saved as the
                            // draft account id before the alert, which uses the id_verification
                            // title.
                            ProfileInfo profileInfo = (ProfileInfo) statusObject.getObject();
                            SharePreferenceData.setDraftAccountMemId(mContext, profileInfo.getMemId());
                            mView.onShowAlert(
                                    mContext.getString(R.string.id_verification),
                                    statusObject.getMessage(),
                                    statusObject.getErrorCode());
                        } else if (statusObject.getErrorCode() == 400 && statusObject.getMessage().contains("already in use")) {
                            // Only a 400 whose message contains "already in use" gets the
                            // id_verification title. For example, "Email already in use" matches,
                            // while any other 400 falls through to the generic alert below; the
                            // match is case-sensitive.
                            mView.onShowAlert(
                                    mContext.getString(R.string.id_verification),
                                    statusObject.getMessage(),
                                    statusObject.getErrorCode());
                        } else {
                            // Every remaining code gets the generic alert title together with the
                            // server message.
                            mView.onShowAlert(
                                    mContext.getString(R.string.alert),
                                    statusObject.getMessage(),
                                    statusObject.getErrorCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go straight to SubscriberImpl, so this class shows no alert for
                        // them.
                        super.onError(e);
                    }
                }));


    }

    @Override
    public void onSignupWithSingPass() {
        // The request starts only inside the push token callback, so the loading state appears
        // after the token arrives and that token is sent with the request. If the callback never
        // fires, no request is made.
        PushUtils.getPushToken(token -> {
            RxDisposeManager.instance.add(NetworkService.signUpWithSingPass(token)
                    .doOnSubscribe(() -> mView.onToggleLoading(true))
                    .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                    .doOnTerminate(() -> mView.onToggleLoading(false))
                    .subscribe(new SubscriberImpl<NetworkResponse<SignUpWithSingPassResponse>>() {
                        @Override
                        public void onNext(NetworkResponse<SignUpWithSingPassResponse> response) {
                            // Only errorCode 0 reaches the view; every other code produces no
                            // callback.
                            if (response.errorCode == 0) {
                                mView.onSignupSingPass(response.data);
                            }

                        }
                    }));
        });

    }
}
