/*
 * Shows a full-screen dialog where the user types a six-digit one-time code sent by email or by
 * SMS, and hands that code to a listener. On creation it binds views, builds a PinCodePresenter,
 * loads arguments and the cached profile, lays out the email mode and asks the presenter for an
 * email code at once. The presenter's success callbacks start one of two countdowns: an Rx
 * interval driven by the server's expiration date for email resend, or a CountDownTimer for SMS
 * resend. The SMS timer's remaining time and end timestamp are saved to SharedManager in onStop,
 * so a later SMS tap can resume it rather than send again. isSMSOTP records which channel the
 * current code came from, and is passed to the listener with the code.
 */
package com.project.WhiteCoat.presentation.fragment.pincode;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.model.PinCodeModel;
import com.project.WhiteCoat.presentation.activities.BaseContainerActivity;
import com.project.WhiteCoat.presentation.activities.MainActivity;
import com.project.WhiteCoat.presentation.custom_view.CustomEditView;
import com.project.WhiteCoat.presentation.custom_view.PinCodeView;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.EncUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One click listener serves every tappable view, and onClick tells them apart by comparing view
 * ids; the presenter reports back through the PinCodeContract.View callbacks below.
 */
public class PinCodeFragment extends FullDialogFragment implements PopupCallback, View.OnClickListener, PinCodeContract.View {

    @BindView(R.id.lblTitle)
    protected TextView lblTitle;
    @BindView(R.id.pinCode_title)
    protected TextView lblPinCodeTitle;
    @BindView(R.id.pinEntryView)
    protected PinCodeView pinEntryView;
    @BindView(R.id.editText)
    protected CustomEditView editText;
    @BindView(R.id.iv_ImgClose)
    protected ImageView mCloseAction;
    @BindView(R.id.lblNext)
    protected TextView lblNext;
    @BindView(R.id.layoutNext)
    protected RelativeLayout proceedNext;
    @BindView(R.id.lblOTPCountDown)
    protected TextView lblOTPCountDown;
    @BindView(R.id.lblSMSOTPCountDown)
    protected TextView lblSMSOTPCountDown;
    @BindView(R.id.pinTryAgain)
    protected TextView lblPinTryAgain;
    @BindView(R.id.lblResendEmail)
    protected TextView lblResendEmail;
    @BindView(R.id.lblResendSMS)
    protected TextView lblResendSMS;
    @BindView(R.id.pinExpired)
    protected TextView lblPinExpired;
    @BindView(R.id.rl_pinEntryView)
    protected RelativeLayout rlayout_pinEntryView;
    @BindView(R.id.lblResentOTP)
    TextView lblResentOTP;
    @BindView(R.id.lblTryEmail)
    protected TextView lblTryEmail;
    @BindView(R.id.lblTrySMS)
    protected TextView lblTrySMS;
    /**
     * Set true by Resend SMS and Try SMS, and false by Close, Resend Email and Try Email, so it
     * always matches the last channel chosen.
     */
    private boolean isSMSOTP = false;

    /**
     * Kept so that Try Email and onDestroy can cancel the running SMS countdown.
     */
    CountDownTimer smsCountDownTimer = null;
    /**
     * Wall-clock time in milliseconds when the SMS countdown ends; compared with
     * System.currentTimeMillis() when a countdown is resumed.
     */
    private long mEndTime;
    /**
     * Remaining SMS countdown in milliseconds, refreshed on every tick; both fields start at 0, so
     * onStop stores 0 when no SMS countdown ever ran.
     */
    private long mTimeLeftInMillis;
    /**
     * Read in DataFromPreviousPage; while it is null, every email and SMS request is skipped.
     */
    ProfileInfo profileInfo = null;
    /**
     * Both the code and its channel are needed because the same six digits are checked differently
     * depending on whether they were sent by SMS or email.
     */
    public interface PinCodeFragmentListener {
        /**
         * @param _pinCode   - pincode string
         * @param _isSMSOTP  - true if the pincode was requested via SMS.
         */
        default void onContinuePinCode(String _pinCode, boolean _isSMSOTP) {
        }
    }

    private boolean isActivePinCode;
    private boolean isMainTab;
    PinCodeFragmentListener listener;
    /**
     * Handle of the email resend countdown; stopResendOTPCountDown sets it back to null.
     */
    private Subscription otpCountDownSubscription;

    PinCodePresenter mPresenter;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The layout must be inflated and bound before anything below touches a view.
        View rootView = inflater.inflate(R.layout.pin_code_layout, container, false);
        ButterKnife.bind(this, rootView);
        // Created before DataFromPreviousPage and initUI, since the presenter must exist before
        // the email request below.
        mPresenter = new PinCodePresenter(this);
        // Must run before initUI, because updateOTPMessage inside it needs profileInfo to build
        // the title.
        DataFromPreviousPage();
        initUI();
        // Every new view sends a fresh email code; the resend countdown starts only when the
        // success callback arrives.
        requestPinCodeViaEmail();
        return rootView;
    }

    @Override
    public void onViewCreated(View view,
                              @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here instead of in onCreateView, so the pin listener set by
        // onEventSetup is installed after the one from initUI.
        SharedManager.getInstance().putBoolean("PINCODE_LOADED", true);
        onEventSetup();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a BaseContainerActivity host has its app bar hidden while the code is being
        // entered.
        if(getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).onHideAppBar();
        }else if(getActivity() instanceof MainActivity) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the SMS countdown so that countDownRunAfterKillApp can rebuild it from the stored
        // end time; a saved 0 makes the next SMS tap request a new code.
        SharedManager.getInstance().putLong("KEY_TRY_SMS_COUNT_TIME", mTimeLeftInMillis);
        SharedManager.getInstance().putLong("KEY_TRY_SMS_END_TIME", mEndTime);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both countdowns are stopped here so their callbacks no longer write to views after the
        // fragment is gone.
        hideKeyboard(editText);
        stopResendOTPCountDown();
        if (smsCountDownTimer != null) {
            smsCountDownTimer.cancel();
        }
    }

    @Override
    public void callBackPopup(Object _sender, int _actionType, int _status, Object _data) {
        getContext();
    }

    @Override
    public void onClick(View view) {
        // The Next label and its container act the same way, and a tap does nothing until exactly
        // six digits are entered.
        if (lblNext.getId() == view.getId() || proceedNext.getId() == view.getId()) {
            if (pinEntryView.getPinValue().length() == 6) {
                // The main tab bar comes back before the listener takes over; setListener must
                // have been called before this point.
                showAppBar();
                listener.onContinuePinCode(pinEntryView.getPinValue(), isSMSOTP);
            }
        } else if (pinEntryView.getId() == view.getId()) {
            lblPinTryAgain.setVisibility(View.INVISIBLE);
        } else if (mCloseAction.getId() == view.getId()) {
            // Close only hides its own icon and switches the channel back to email; the dialog
            // stays open.
            mCloseAction.setVisibility(View.INVISIBLE);
            isSMSOTP = false;
        } else if (lblResendEmail.getId() == view.getId()) {
            isSMSOTP = false;
            // The old code and title are cleared first, so the screen shows the email prompt while
            // the new request is in flight.
            clearPinCodeView();
            updateOTPMessage();
            lblPinExpired.setVisibility(View.GONE);
            lblPinTryAgain.setVisibility(View.INVISIBLE);
            if (profileInfo != null) {
                mPresenter.onRequestPinViaEmail(profileInfo.getAccessToken(), profileInfo.getEmail());
            }

        } else if (lblResendSMS.getId() == view.getId() || lblTrySMS.getId() == view.getId()) {
            // If a previous SMS countdown is still running, even after the app was killed, it is
            // resumed and no new SMS is sent. For example, a saved 45000 ms leads to
            // countDownRunAfterKillApp recomputing the time from the stored end time.
            isSMSOTP = true;
            clearPinCodeView();
            showError(false);
            mTimeLeftInMillis = SharedManager.getInstance().getLong("KEY_TRY_SMS_COUNT_TIME");
            if (mTimeLeftInMillis > 0) {
                updateUI(false);
                lblPinExpired.setVisibility(View.GONE);
                lblPinTryAgain.setVisibility(View.INVISIBLE);
                countDownRunAfterKillApp();
            } else {
                lblPinExpired.setVisibility(View.GONE);
                lblPinTryAgain.setVisibility(View.INVISIBLE);
                if (profileInfo != null) {
                    // Sent only when no countdown time was saved, so the user cannot trigger
                    // repeated SMS messages before the timer ends.
                    mPresenter.onRequestPinViaSMS(profileInfo.getAccessToken(), getOTPEnc());
                }
            }
        } else if (lblTryEmail.getId() == view.getId()) {
            // Goes back to email mode without requesting a new email code; the earlier email code
            // and its countdown still apply.
            isSMSOTP = false;
            if (smsCountDownTimer != null) {
                smsCountDownTimer.cancel();
                lblSMSOTPCountDown.setVisibility(View.GONE);
            }
            clearPinCodeView();
            updateUI(true);
            // Resend Email stays disabled while the email countdown is running, so its label is
            // shown again whenever that countdown is still active.
            if (!lblResendEmail.isEnabled()) {
                lblOTPCountDown.setVisibility(View.VISIBLE);
            }
            updateOTPMessage();
        }
    }

    // Presenter/Contract
    @Override
    public void onRequestPinViaEmailSuccess(NetworkResponse<PinCodeModel> response) {
        if (response.data != null) {
            PinCodeModel pinCodeModel = response.data;
            // The expiration string is also stored under resend_otp_time, then drives the resend
            // countdown; the format it must follow is parsed in startResendOTPCountDown.
            SharedManager.getInstance().putString("resend_otp_time", pinCodeModel.expirationDate);
            startResendOTPCountDown(pinCodeModel.expirationDate, false);
            updateUI(true);
        }
        // The dialog and the tracking event run on success whether or not data came back.
        new DialogOK(getActivity(), response.errorCode, getString(R.string.success), response.message)
                .show();
        getTrackingService().directEventLog("Viewed OTP Verification Page", new EventProperty().put("OTP Method", "Email"));
    }

    @Override
    public void onRequestPinViaEmailFailed(NetworkResponse<PinCodeModel> response) {
        new DialogOK(getActivity(), response.errorCode, getString(R.string.alert), response.message)
                .show();
        getTrackingService().directEventLog("Viewed OTP Verification Page", new EventProperty().put("OTP Method", "Email"));
    }

    @Override
    public void onRequestPinViaSMSSuccess(NetworkResponse<PinCodeModel> response) {
        if (response.data != null) {
            // The title switches to the phone-number message first, then the buttons switch to SMS
            // mode with Resend SMS disabled.
            updateSMSOTPMessage();
            PinCodeModel pinCodeModel = response.data;
            updateUI(false);
            lblPinExpired.setVisibility(View.GONE);
            // The server sends the wait in seconds, which is changed to milliseconds: 60 becomes
            // 60000 ms for the CountDownTimer.
            mTimeLeftInMillis = pinCodeModel.countdown_timer_resend_otp * 1000;
            startSMSOTPCountDown();
        }
        new DialogOK(getActivity(), response.errorCode, getString(R.string.alert), response.message)
                .show();
        getTrackingService().directEventLog("Viewed OTP Verification Page", new EventProperty().put("OTP Method", "SMS"));
    }

    @Override
    public void onRequestPinViaSMSFailed(NetworkResponse<PinCodeModel> response) {
        new DialogOK(getActivity(), response.errorCode, getString(R.string.alert), response.message)
                .show();
        getTrackingService().directEventLog("Viewed OTP Verification Page", new EventProperty().put("OTP Method", "SMS"));
    }

    /**
     * Expects both boolean arguments that getInstance always writes; the profile comes from the
     * shared MasterDataUtils cache and not from the arguments.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            isActivePinCode = (boolean) getArguments().get("ACTIVE_PIN_CODE");
            isMainTab = (boolean) getArguments().get("is_main_tab");
        }
        profileInfo = MasterDataUtils.getInstance().getProfileInfo();
    }

    /**
     * Stops the email countdown and clears the error before closing; the SMS timer is cancelled
     * later in onDestroy.
     */
    public void dismissPinCodeFrag() {
        stopResendOTPCountDown();
        showError(false);
        dismiss();
    }

    /**
     * Sets the starting email-mode state: resend hint shown, expired label hidden, email title and
     * email buttons.
     */
    public void initUI() {
        lblResentOTP.setVisibility(View.VISIBLE);
        lblPinExpired.setVisibility(View.GONE);
        updateOTPMessage();
        updateUI(true);
        pinEntryView.requestFocus();
        pinEntryView.setOnPinEnteredListener(new PinCodeView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String pinCode) {
                lblPinTryAgain.setVisibility(View.INVISIBLE);
                // The Next button turns the primary colour only at six digits; at fewer digits it
                // goes back to light grey.
                pinEntryView.setDigitBackground(pinCode);
                if (pinEntryView.getPinValue().length() == 6) {
                    proceedNext.setBackgroundResource(R.drawable.bg_rounded_rect_primary_color);
                } else {
                    proceedNext.setBackgroundResource(R.drawable.bg_rounded_rect_light_gray);
                }
            }
        });
    }

    /**
     * Null-checked because the view may not be bound when this is called from onDestroy.
     */
    public void hideKeyboard(CustomEditView editText) {
        if (editText != null) {
            Utility.hideKeyboard(WCApp.getContext(), editText.getEditText());
        }
    }

    public void setListener(PinCodeFragmentListener _listener) {
        listener = _listener;
    }

    /**
     * Clearing the error uses GONE, which also removes the space the label took; other paths use
     * INVISIBLE to keep the layout still.
     */
    public void showError(boolean isShow) {
        if (isShow) {

            pinEntryView.showError(true);
            lblPinTryAgain.setVisibility(View.VISIBLE);
        } else {
            pinEntryView.showError(false);
            lblPinTryAgain.setVisibility(View.GONE);
        }
    }

    /**
     * With a null profile, ACTIVE_PIN_CODE is stored as false.
     */
    public static PinCodeFragment getInstance(ProfileInfo _profileInfo, boolean isMainTab) {
        boolean isPinCode = false;
        PinCodeFragment pinCodeFragment = new PinCodeFragment();
        Bundle args = new Bundle();
        if (_profileInfo != null) {
            isPinCode = _profileInfo.isActivatedPinCode();
        }
        args.putBoolean("ACTIVE_PIN_CODE", isPinCode);
        args.putBoolean("is_main_tab", isMainTab);
        pinCodeFragment.setArguments(args);
        return pinCodeFragment;
    }

    /**
     * Removing focus as well as text means the next entry starts with no cell selected.
     */
    private void clearPinCodeView() {
        pinEntryView.clearText();
        pinEntryView.clearFocus();
    }

    /**
     * The remaining time is worked out from the saved end time and the current clock. For example,
     * an end time 30000 ms ahead gives 30000 and restarts the timer. An end time already past
     * gives a negative value, which is set to 0, shows the expired state and requests a new SMS
     * code.
     */
    private void countDownRunAfterKillApp() {
        updateSMSOTPMessage();
        mEndTime = SharedManager.getInstance().getLong("KEY_TRY_SMS_END_TIME");
        mTimeLeftInMillis = SharedManager.getInstance().getLong("KEY_TRY_SMS_COUNT_TIME");
        mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
        if (mTimeLeftInMillis < 0) {
            mTimeLeftInMillis = 0;
            updateCountDownEndText();
            if (profileInfo != null) {
                mPresenter.onRequestPinViaSMS(profileInfo.getAccessToken(), getOTPEnc());
            }

        } else {
            startSMSOTPCountDown();
        }
    }

    /**
     * Registers every tappable view with onClick. Its pin listener, when six digits are reached,
     * also hides the keyboard, sets the Next background to bg_rect_primarycolor and enables
     * proceedNext.
     */
    private void onEventSetup() {
        rlayout_pinEntryView.setOnClickListener(this);
        pinEntryView.setOnClickListener(this);
        lblTrySMS.setOnClickListener(this);
        lblResendSMS.setOnClickListener(this);
        lblResendEmail.setOnClickListener(this);
        lblTryEmail.setOnClickListener(this);
        mCloseAction.setOnClickListener(this);
        proceedNext.setOnClickListener(this);
        pinEntryView.setOnPinEnteredListener(new PinCodeView.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String pinCode) {
                pinEntryView.setDigitBackground(pinCode);
                if (pinEntryView.getPinValue().length() == 6) {
                    hideKeyboard(editText);
                    proceedNext.setBackgroundResource(R.drawable.bg_rect_primarycolor);
                    proceedNext.setEnabled(true);
                } else {
                    proceedNext.setBackgroundResource(R.drawable.bg_rounded_rect_grey77_white);
                }
            }
        });
    }

    /**
     * Any running email countdown is stopped before the request, and the success callback starts a
     * new one.
     */
    private void requestPinCodeViaEmail() {
        stopResendOTPCountDown();
        if (profileInfo != null) {
            mPresenter.onRequestPinViaEmail(profileInfo.getAccessToken(), profileInfo.getEmail());
        }

    }

    /**
     * Example: 125000 ms gives 125 s, so minutes is 2 and seconds is 5; each is passed through
     * Utility.getTimeFormat with "ss" and then put into the countdown pattern.
     */
    private void updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000L) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000L) % 60;
        String timeLeftFormatted = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(minutes)), Utility.getTimeFormat("ss", String.valueOf(seconds)));
        lblSMSOTPCountDown.setText(getString(R.string.pincode_count_down_pattern, timeLeftFormatted));
    }

    /**
     * Runs when the SMS countdown reaches zero: shows 00:00, turns Resend SMS back on with full
     * alpha and primary colour, and shows the expired label.
     */
    private void updateCountDownEndText() {
        lblSMSOTPCountDown.setText(getString(R.string.pincode_count_down_pattern, "00:00"));

        lblResendSMS.setEnabled(true);
        lblResendSMS.setAlpha(1.0f);
        lblResendSMS.setTextColor(getResources().getColor(R.color.primary_color));
        lblPinExpired.setVisibility(View.VISIBLE);
    }

    /**
     * true sets up email mode, with Resend Email and Try SMS visible. false sets up SMS mode, with
     * Resend SMS visible but disabled until updateCountDownEndText turns it back on, and Try Email
     * offered.
     */
    private void updateUI(boolean isOTP) {
        lblResentOTP.setText(isOTP ? R.string.resent_pincode : R.string.resent_pincode_otp);
        if (isOTP) {
            lblResendEmail.setVisibility(View.VISIBLE);
            lblResendSMS.setVisibility(View.GONE);
            lblTrySMS.setVisibility(View.VISIBLE);
            lblTryEmail.setVisibility(View.GONE);
            lblTrySMS.setText(getString(R.string.try_sms));
            lblTrySMS.setTextColor(getResources().getColor(R.color.primary_color));
            lblTrySMS.setEnabled(true);
            lblTrySMS.setAlpha(1.0f);


        } else {

            lblResendEmail.setVisibility(View.GONE);
            lblResendSMS.setVisibility(View.VISIBLE);
            lblResendSMS.setEnabled(false);
            lblResendSMS.setAlpha(0.5f);
            lblResendSMS.setTextColor(getResources().getColor(R.color.grey4_color));
            lblTryEmail.setVisibility(View.VISIBLE);
            lblTrySMS.setVisibility(View.GONE);
            lblTryEmail.setText(getString(R.string.resend_email_otp));
            lblTryEmail.setTextColor(getResources().getColor(R.color.primary_color));
            lblTryEmail.setEnabled(true);
            lblTryEmail.setAlpha(1.0f);
        }
    }

    /**
     * Writes the email message into the title as spannable text, then colours and bolds the email
     * address inside it. If indexOf returns -1 the text stays plain; nothing is done when there is
     * no context, view or profile.
     */
    private void updateOTPMessage() {
        if (getContext() != null) {
            if (lblTitle != null && profileInfo != null) {
                lblTitle.setText(profileInfo != null ? getSecureTextEntryEmail() : " ", TextView.BufferType.SPANNABLE);
                Spannable spanText = (Spannable) lblTitle.getText();
                String email = profileInfo.getEmail();
                int start = lblTitle.getText().toString().indexOf(email);
                if (start != -1) {
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), start, start + email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), start, start + email.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
    /**
     * The phone string is built the same way as in getSecureTextEntrySMS ("+", the country dial
     * code, then the number), so indexOf finds it and that part can be coloured and bolded.
     */
    private void updateSMSOTPMessage() {
        if (getContext() != null) {
            if (lblTitle != null && profileInfo != null) {
                lblTitle.setText(profileInfo != null ? getSecureTextEntrySMS() : " ", TextView.BufferType.SPANNABLE);
                Spannable spanText = (Spannable) lblTitle.getText();
                String phone = "+" + SharedManager.getInstance().getCountry(profileInfo.getPhoneCountryId()).dial + profileInfo.getPhone();
                int start = lblTitle.getText().toString().indexOf(phone);
                if (start != -1) {
                    spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), start, start + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), start, start + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }



    /**
     * Only a MainActivity host is changed: nothing happens when the booking-cancel flag is set,
     * and the tab bar is shown only if the dialog was opened from the main tab.
     */
    private void showAppBar() {
        if (getActivity() instanceof MainActivity) {
            if(SharedManager.getInstance().isFromBookingCancelReasonFragment()) {
                return;
            }
            if(isMainTab) {
                ((MainActivity) getActivity()).setTabVisibility(true);
            }
        }
    }

    private void startResendOTPCountDown(String expirationDate, boolean isSMS) {

        // Disable - resend OTP button
        lblResendEmail.setEnabled(false);
        // Resend Email stays greyed and disabled until onCompleted below turns it back on.
        lblResendEmail.setAlpha(0.5f);
        lblResendEmail.setTextColor(getResources().getColor(R.color.grey4_color));
        // The expiration date must be in yyyy/MM/dd HH:mm:ss format and is read as UTC; any other
        // format makes DateTime.parse throw.
        DateTimeFormatter formatter = DateTimeFormat
                .forPattern("yyyy/MM/dd HH:mm:ss").withZoneUTC();
        // One second is added so the count starts at the full wait. With an expiration 90 s away,
        // seconds is 91 and ticks 0 to 90 show 91 down to 1. If the date has already passed,
        // seconds is 0 or less and no countdown is scheduled.
        int seconds = Seconds.secondsBetween(DateTime.now(), DateTime.parse(expirationDate, formatter))
                .getSeconds() + 1;
        if (seconds > 0) {
            // Stop the existing count down before creating a new one
            stopResendOTPCountDown();

            // Only one countdown label is shown at a time, and email mode hides the SMS one.
            lblOTPCountDown.setVisibility(View.VISIBLE);
            lblSMSOTPCountDown.setVisibility(View.GONE);

            // The first tick comes at once, and take(seconds) ends the stream after exactly
            // seconds ticks. Ticks are moved onto the main thread because each one updates views.
            otpCountDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureLatest()
                    .take(seconds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<Long>() {
                        @Override
                        public void onNext(Long nextInterval) {
                            int timeLeft = (int) (seconds - nextInterval);
                            if (timeLeft >= 0) {
                                lblOTPCountDown.setText(getString(R.string.pincode_count_down_pattern, Utility.formatDuration(timeLeft)));
                            } else {
                                lblOTPCountDown.setText(getString(R.string.pincode_count_down_pattern, "00:00"));
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onCompleted() {

                            lblOTPCountDown.setText(getString(R.string.pincode_count_down_pattern, "00:00"));
                            lblPinExpired.setVisibility(View.VISIBLE);
                            updateOTPMessage();

                            //Enable OTP Resend button
                            lblResendEmail.setEnabled(true);
                            lblResendEmail.setAlpha(1.0f);
                            lblResendEmail.setTextColor(getResources().getColor(R.color.primary_color));
                        }

                    });
        }
    }

    /**
     * The field is reset to null so the next start does not see an old subscription.
     */
    private void stopResendOTPCountDown() {
        if (otpCountDownSubscription != null && !otpCountDownSubscription.isUnsubscribed()) {
            otpCountDownSubscription.unsubscribe();
            otpCountDownSubscription = null;
        }

    }

    private void startSMSOTPCountDown() {
        lblOTPCountDown.setVisibility(View.GONE);
        lblSMSOTPCountDown.setVisibility(View.VISIBLE);

        // The end time is recorded before the timer starts, so onStop can save it and
        // countDownRunAfterKillApp can rebuild the remaining time later.
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;
        // Ticks come every 1000 ms. Each tick saves the remaining time to mTimeLeftInMillis and
        // redraws the label; onFinish switches to the ended state.
        smsCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            public void onTick(long mMillisUntilFinished) {
                mTimeLeftInMillis = mMillisUntilFinished;
                updateCountDownText();
            }

            public void onFinish() {
                updateCountDownEndText();
            }
        }.start();
    }

    /**
     * Builds the email prompt with two trailing spaces. When the user has been idle for too long
     * and either the IDLE_SESSION flag or the 2FA setting applies, the title changes to the
     * session-expired title and the prompt to the session-expired body; lblPinCodeTitle is changed
     * as a side effect.
     */
    private SpannableString getSecureTextEntryEmail() {
        Setting2FA setting = MasterDataUtils.getInstance().getSettingInfo().getSetting2FA();
        String emailMessage = profileInfo != null ? String.format(getString(R.string.lbl_enter_pincode_info), profileInfo.getEmail()) + "  " : " ";
        boolean isIdleSession = SharedManager.getInstance().getBoolean("IDLE_SESSION", false);
        if (Utility.isIdleInactivity() && (isIdleSession || Utility.isAuth2FA(setting))) {
            lblPinCodeTitle.setText(getString(R.string.session_expired_title));
            emailMessage = profileInfo != null ? String.format(getString(R.string.session_expired_body), profileInfo.getEmail()) + "  " : " ";
        }
        return new SpannableString(emailMessage);
    }

    /**
     * The country is looked up by the profile's phone country id, and its dial code is placed
     * after "+" in front of the stored phone number.
     */
    private SpannableString getSecureTextEntrySMS() {
        Country countryList = SharedManager.getInstance().
                getCountry(profileInfo.getPhoneCountryId());

        String smsMessage = profileInfo != null ? String.format(getString(R.string.lbl_enter_sms_pincode_info),
                "+" + countryList.dial + profileInfo.getPhone()) + "  " : " ";

        return new SpannableString(smsMessage);
    }

    /**
     * Passed as the second argument of every SMS request; it comes from the profile phone number
     * through EncUtils.sha256Otp.
     */
    private String getOTPEnc() {
        return EncUtils.sha256Otp(profileInfo.getPhone());
    }

}
