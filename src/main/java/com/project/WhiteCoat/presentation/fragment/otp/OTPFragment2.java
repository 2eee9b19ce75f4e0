package com.project.WhiteCoat.presentation.fragment.otp;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.activities.BaseActivityNew;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.activities.Navigator;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.dialog.DialogCaptcha;
import com.project.WhiteCoat.presentation.fragment.BaseFragment;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.OTPInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Activates an account by its phone: a one-time password is sent by SMS when the screen opens and
 * the member types it in. Another code may be asked for only after RESEND_OTP_SECONDS; the label
 * counts down to 00:00 and "resend" is disabled until then. A verified account gets its access
 * token stored and goes on: to the listener when one was given, else to the main screen.
 */
public class OTPFragment2 extends BaseFragment {

    /**
     * Seconds before another code may be asked for.
     */
    public static final int RESEND_OTP_SECONDS = 60;
    /**
     * Digits of a one-time password.
     */
    public static final int OTP_LENGTH = 6;

    protected static final String ARG_PHONE = "PHONE";
    protected static final String ARG_IS_SIGN_UP = "IS_SIGN_UP";
    protected static final String ARG_ACCESS_TOKEN = "ACCESS_TOKEN";
    protected static final String ARG_PHONE_COUNTRY_ID = "PHONE_COUNTRY_ID";

    public interface OnOTPVerifiedListener {
        /**
         * @param profileInfo the activated profile, or the stored one when the reply had none
         */
        void onOTPVerified(ProfileInfo profileInfo);
    }

    private String phone;
    private boolean isSignUp;
    private String accessToken;
    private int phoneCountryId;
    private OnOTPVerifiedListener listener;
    private boolean isOTPRequested;
    private long resendAllowedAt;

    private TextView tvMessage;
    private CustomEditView edtCode;
    private TextView tvCountDown;
    private TextView tvResend;
    private PrimaryButtonNew btnVerify;

    private final CompositeSubscription subscription = new CompositeSubscription();
    private Subscription countDownSubscription;

    /**
     * @param isSignUp true when the account was just created on this device
     * @param listener may be null: the verified member then goes to the main screen
     */
    public static OTPFragment2 getInstance(String phone, boolean isSignUp, String accessToken, int phoneCountryId,
                                           OnOTPVerifiedListener listener) {
        OTPFragment2 fragment = new OTPFragment2();
        fragment.setArguments(buildArguments(phone, isSignUp, accessToken, phoneCountryId));
        fragment.listener = listener;
        return fragment;
    }

    protected static Bundle buildArguments(String phone, boolean isSignUp, String accessToken, int phoneCountryId) {
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        args.putBoolean(ARG_IS_SIGN_UP, isSignUp);
        args.putString(ARG_ACCESS_TOKEN, accessToken);
        args.putInt(ARG_PHONE_COUNTRY_ID, phoneCountryId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phone = getArguments().getString(ARG_PHONE);
            isSignUp = getArguments().getBoolean(ARG_IS_SIGN_UP);
            accessToken = getArguments().getString(ARG_ACCESS_TOKEN);
            phoneCountryId = getArguments().getInt(ARG_PHONE_COUNTRY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        tvMessage = view.findViewById(R.id.otp_tvMessage);
        edtCode = view.findViewById(R.id.otp_edtCode);
        tvCountDown = view.findViewById(R.id.otp_tvCountDown);
        tvResend = view.findViewById(R.id.otp_tvResend);
        btnVerify = view.findViewById(R.id.otp_btnVerify);

        tvMessage.setText(getString(R.string.otp_sent_to, getDisplayPhone()));
        tvResend.setOnClickListener(v -> requestOTP());
        btnVerify.setOnClickListener(v -> verify());
        // A code is sent once per screen, not again when its view is made again.
        if (!isOTPRequested) {
            isOTPRequested = true;
            requestOTP();
        } else {
            long left = resendAllowedAt - SystemClock.elapsedRealtime();
            if (left > 0) {
                startCountDown((int) ((left + 999) / 1000));
            } else {
                setResendEnabled(true);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Right type 10 is the app bar's OTP close button.
        setMenuVisibility(true, 0, getString(R.string.otp_verify_phone_title), 10);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        stopCountDown();
        subscription.clear();
        hideKeyboard(edtCode);
        super.onDestroyView();
    }

    /**
     * A BaseActivityNew host (sign-up) shows its own loader; MainActivity shows it on LoadingEvent.
     */
    private void toggleLoading(boolean isLoading) {
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).toggleLoading(isLoading);
        } else {
            EventBus.getDefault().post(new LoadingEvent(isLoading));
        }
    }

    private String getDisplayPhone() {
        Country country = SharedManager.getInstance().getCountry(phoneCountryId);
        return (country != null && country.dial != null ? "+" + country.dial + " " : "") + (phone == null ? "" : phone);
    }

    /**
     * Asks for a code, once the captcha is answered where the phone's country enables it. "Resend"
     * stays disabled while the request runs and, once a code was sent, until the countdown ends; a
     * refused request enables it again at once.
     */
    void requestOTP() {
        DialogCaptcha.beforeSending(getContext(), phoneCountryId, this::sendOTP);
    }

    private void sendOTP() {
        setResendEnabled(false);
        subscription.add(NetworkService.requestOTP(accessToken, phone, phoneCountryId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<OTPInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<OTPInfo> response) {
                        if (response.errorCode == 0) {
                            resendAllowedAt = SystemClock.elapsedRealtime() + RESEND_OTP_SECONDS * 1000L;
                            startCountDown(RESEND_OTP_SECONDS);
                        } else {
                            setResendEnabled(true);
                            showMessage(getString(R.string.alert), response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setResendEnabled(true);
                    }
                }));
    }

    /**
     * The label shows the seconds left, from seconds down to 1, then 00:00, when "resend" is
     * enabled again: seconds + 1 ticks, the first at once.
     */
    private void startCountDown(int seconds) {
        stopCountDown();
        tvCountDown.setVisibility(View.VISIBLE);
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureLatest()
                .take(seconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberImpl<Long>() {
                    @Override
                    public void onNext(Long tick) {
                        tvCountDown.setText(getString(R.string.pincode_count_down_pattern,
                                Utility.formatDuration((int) (seconds - tick))));
                    }

                    @Override
                    public void onCompleted() {
                        tvCountDown.setText(getString(R.string.pincode_count_down_pattern, "00:00"));
                        setResendEnabled(true);
                    }
                });
    }

    private void stopCountDown() {
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        countDownSubscription = null;
    }

    private void setResendEnabled(boolean isEnabled) {
        tvResend.setEnabled(isEnabled);
        tvResend.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    /**
     * Only a code of OTP_LENGTH digits is sent.
     */
    private void verify() {
        String code = edtCode.getText() == null ? "" : edtCode.getText().toString().trim();
        if (code.length() != OTP_LENGTH || !TextUtils.isDigitsOnly(code)) {
            edtCode.startAnimation(getAniShake());
            edtCode.setError(getString(R.string.otp_invalid_code));
            return;
        }
        hideKeyboard(edtCode);
        subscription.add(NetworkService.activateAccount(accessToken, code, phone, phoneCountryId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        if (statusInfo == null) {
                            showMessage(getString(R.string.alert), getString(R.string.something_went_wrong2));
                        } else if (statusInfo.getErrorCode() == 0) {
                            ProfileInfo profileInfo = statusInfo.getObject() instanceof ProfileInfo
                                    ? (ProfileInfo) statusInfo.getObject()
                                    : MasterDataUtils.getInstance().getProfileInfo();
                            onVerified(profileInfo);
                        } else {
                            showMessage(getString(R.string.alert), statusInfo.getMessage());
                        }
                    }
                }));
    }

    /**
     * The profile's own token wins over the one this screen was opened with.
     */
    protected void onVerified(ProfileInfo profileInfo) {
        stopCountDown();
        String token = profileInfo != null && Utility.isNotEmpty(profileInfo.getAccessToken())
                ? profileInfo.getAccessToken() : accessToken;
        if (Utility.isNotEmpty(token)) {
            SharedManager.getInstance().putString("CUSTOMER_TOKEN", token);
        }
        if (profileInfo != null) {
            MasterDataUtils.getInstance().setProfileInfo(profileInfo);
        }
        if (listener != null) {
            listener.onOTPVerified(profileInfo);
        } else if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            popupFragment();
            activity.onGotoMainScreen();
        } else if (getActivity() != null) {
            Navigator.showMainScreen(getActivity(), false, isSignUp);
        }
    }
}
