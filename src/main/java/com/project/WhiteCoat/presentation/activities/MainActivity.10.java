package com.project.WhiteCoat.presentation.activities;

import android.app.ActivityManager;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.eventbus.event.TriggerBiometricEvent;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.ForgetPasswordFragment2;
import com.project.WhiteCoat.presentation.fragment.MoreFragment;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.cdmp_package.CdmpPackageFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.EnableTouchIDFullDialog;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeVerifyOTPFragment;
import com.project.WhiteCoat.presentation.fragment.reminder.MedicineReminderFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.EncUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.HttpException;

// This file is one section of the MainActivity class. This section covers PIN code verification,
// session inactivity handling, biometric and SingPass prompts, and login-related callbacks.
// Members used here but declared elsewhere in the class:
//   public void hideBottomSheetDialog()
//   public void logoutAccount()
//   public SettingInfo getSettingInfo()
//   private void onProceedLogin(String s, String s1, Boolean b)
//   private boolean checkIsBookingStatusFrag()
//   public void checkInsertProfileByDeeplink()
//   public void checkDirectCorporateDeeplinkInfo()
//   public void showMessage(String s, String s1)
//   public void pushFragment(Fragment fragment, String s, int i, boolean z, boolean z1)
//   public void navigateToChatFragment(BookingInfo info)
//   public void onGotoMainScreen()
//   public void onToggleLoading(boolean z)
//   public void proceedAppAfterAuthenticateBy2FA()
//   private void resetLastLoginTime()
//   private void checkBioMetricSupported()
//   private void showEnableTouchIDUI(int i, boolean z)
//   private void requestPermissionForBiometric()
//   private void biometricPrompt()
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener,
        BottomSheetDialogLogin.BottomSheetDialogLoginListener {
    private MainPresenter mainPresenter;

    private ProfileInfo profileInfo;

    EnableTouchIDFullDialog touchIDFullDialog;

    boolean isBioMetricGrantedPermission = false;

    Setting2FA setting2FA = null;

    boolean isTriggerBiometric = false;

    boolean isShowStayLoggedInPrompt = false;

    PinCodeFragment pinCodeDialogFrag;

    private static Boolean isDialogCreated;

    private Handler mInActivityHandler;

    public static Boolean isLoadedTouchID;

    private Runnable mInActivityRunnable;

    private String mCurrentLayer = "LAYER_BOOKING";

    private int currentTab;

    private HashMap<String, Stack<Fragment>> mStacks;

    private BottomSheetDialogLogin bottomSheetDialog;

    private DialogOK2.DialogBuilder builder;

    /**
     * True only when the top fragment of the current layer is one of the four tab roots. A missing
     * stack or an empty one, where lastElement throws, gives false.
     */
    private boolean checkIsMainTab() {
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (stack != null) {
            try {
                Fragment topFragment = stack.lastElement();
                if (topFragment instanceof BookingStatusFragment) {
                    return true;
                }
                if (topFragment instanceof HistoryFragment) {
                    return true;
                }
                if (topFragment instanceof MedicineReminderFragment) {
                    return true;
                }
                if (topFragment instanceof MoreFragment) {
                    return true;
                }
            } catch (NoSuchElementException e) {
                return false;
            }
        }
        return false;
    }

    public void verifyPinCodeToProceedApp(final int type) {
        if (checkIsBookingStatusFrag()) {
            return;
        }
        boolean isIdleSession = SharedManager.getInstance().getBoolean("IDLE_SESSION", false);
        boolean is2FA = Utility.isAuth2FA(setting2FA);
        if (!is2FA && !isIdleSession) {
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
        }
        // Verify PINCode
        boolean isPinCodeLoaded = SharedManager.getInstance().getBoolean("PINCODE_LOADED", false);
        boolean isAuthPinCode = SharedManager.getInstance().getBoolean("KEY_PINCODE_AUTH_SUCCESS", false);
        boolean isRequireLogin2FA = SharedManager.getInstance().getBoolean("REQUIRE_LOGIN_VERIFY_2FA", false);
        // On the first verification, the auth-success flag is set here. From then on a call takes
        // the else branch and returns early while PINCODE_LOADED is true and no login 2FA is
        // required.
        if (!isAuthPinCode) {
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
            SharedManager.getInstance().putBoolean("KEY_PINCODE_AUTH_SUCCESS", true);
        } else {
            if (isPinCodeLoaded && !isRequireLogin2FA) {
                return;
            }
        }

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        // Only one PIN dialog is shown at a time. A second call while it is visible and not being
        // removed does nothing.
        if (pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null && pinCodeDialogFrag.getDialog().isShowing() && !pinCodeDialogFrag.isRemoving()) {
            return;
        }
        pinCodeDialogFrag = PinCodeFragment.getInstance(profileInfo, checkIsMainTab());
        // The dialog cannot be cancelled. In this listener only a successful OTP match dismisses
        // it, so failures keep the user on the PIN screen.
        pinCodeDialogFrag.setCancelable(false);
        pinCodeDialogFrag.setListener(new PinCodeFragment.PinCodeFragmentListener() {
            @Override
            public void onContinuePinCode(String pinCode, boolean useSMS) {
                // profileInfo was captured when the dialog was built. If it was null, the entered
                // PIN is ignored and the dialog stays open.
                if (profileInfo == null) {
                    return;
                }

                NetworkService.activatePinCode(profileInfo.getAccessToken(),
                                useSMS ? profileInfo.getPhone() : profileInfo.getEmail(),
                                pinCode, profileInfo.getPhoneCountryId())
                        .doOnSubscribe(() -> {
                            onToggleLoading(true);
                        })
                        .doOnUnsubscribe(() -> onToggleLoading(false))
                        .doOnTerminate(() -> onToggleLoading(false))
                        .subscribe(new SubscriberImpl<StatusInfo>() {
                            @Override
                            public void onNext(StatusInfo statusInfo) {
                                String otpMethod;
                                if (useSMS) {
                                    otpMethod = "SMS";
                                } else {
                                    otpMethod = "Email";
                                }
                                // A null status or a non-zero errorCode counts as a failed OTP.
                                // The session is then marked idle and failed, and the touch UI
                                // flag is cleared.
                                if (statusInfo == null || statusInfo.getErrorCode() != 0) {
                                    getTrackingService().directEventLog("Failed to Verify with OTP", new EventProperty().put("OTP Method", otpMethod));
                                    SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                                    SharedManager.getInstance().putBoolean("IDLE_SESSION", true);
                                    SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
                                    pinCodeDialogFrag.showError(true);
                                    showMessage(getString(R.string.alert), statusInfo != null
                                            ? statusInfo.getMessage() : getString(R.string.something_went_wrong2));
                                } else {
                                    String passCode = pinCode + "." + ((useSMS) ? profileInfo.getPhone() : profileInfo.getEmail());
                                    String mHashCode = EncUtils.encSha256(passCode);
                                    if (mHashCode.equals(statusInfo.getData())) { // Pass
                                        getTrackingService().directEventLog("Successfully Verified with OTP", new EventProperty().put("OTP Method", otpMethod));
                                        // All session and PIN flags are reset before proceeding,
                                        // so the next inactivity or PIN check starts from a clean
                                        // state.
                                        SharedManager.getInstance().putBoolean("REQUIRE_LOGIN_VERIFY_2FA", false);
                                        SharedManager.getInstance().putLong("KEY_TRY_SMS_COUNT_TIME", 0L);
                                        SharedManager.getInstance().putBoolean("SESSION_15", false);
                                        SharedManager.getInstance().putBoolean("SESSION_60", false);
                                        SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
                                        SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", true);
                                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", false);
                                        SharedManager.getInstance().putBoolean("IDLE_SESSION", false);
                                        SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                                        profileInfo.setActivatedPinCode(true);
                                        proceedAppAfterVerifyPinCode(type);
                                        checkDirectCorporateDeeplinkInfo();
                                        checkInsertProfileByDeeplink();
                                        // The dialog is dismissed only after proceeding and the
                                        // deeplink checks. SINGPASS_AUTH_PROMPT is cleared last.
                                        pinCodeDialogFrag.dismissPinCodeFrag();
                                        SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);
                                    } else {
                                        SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                                        SharedManager.getInstance().putBoolean("IDLE_SESSION", true);
                                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
                                        pinCodeDialogFrag.showError(true);
                                        showMessage(getString(R.string.alert), getString(R.string.something_went_wrong2));
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only HttpException gets extra handling. A 500 posts
                                // ServerErrorEvent. Any other status parses errorCode and message
                                // from the error body, and an unparsable body is rethrown
                                // unchecked.
                                super.onError(e);
                                if (e instanceof HttpException) {
                                    HttpException httpException = (HttpException) e;
                                    if (httpException.code() != 500) {
                                        ResponseBody responseBody = httpException.response().errorBody();
                                        try {
                                            JSONObject jsonObj = new JSONObject(responseBody.string());
                                            int errCode = ParserHelper.getJsonInfoInt("errorCode", jsonObj);
                                            String msg = ParserHelper.getJsonInfo("message", jsonObj);
                                            EventBus.getDefault().post(new CommonNetworkErrorEvent(errCode, getString(R.string.oops), msg));
                                        } catch (JSONException e1) {
                                            throw new RuntimeException(e1);
                                        } catch (IOException e1) {
                                            throw new RuntimeException(e1);
                                        }
                                    } else {
                                        EventBus.getDefault().post(new ServerErrorEvent());
                                    }
                                }
                            }
                        });
            }
        });
        pinCodeDialogFrag.show(getSupportFragmentManager(), "pinCode");
    }

    /**
     * Type decides where the app goes after a PIN pass. 0 and 4 open OTP verification. 1 goes to
     * the main screen only when 2FA is on. 2, 3, 5 and 7 continue as after 2FA. 6 is the idle
     * re-auth. Any other value does nothing.
     */
    private void proceedAppAfterVerifyPinCode(int type) {
        switch (type) {
            case 0:
            case 4: {
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                if (profileInfo != null) {
                    // The same type is forwarded so the OTP screen can tell a type 0 request from
                    // a type 4 request.
                    PinCodeVerifyOTPFragment pinCodeVerifyOTPFragment = PinCodeVerifyOTPFragment.getInstance(profileInfo, type);
                    pushFragment(pinCodeVerifyOTPFragment, PinCodeVerifyOTPFragment.class.getName(), 0, true, false);
                    hideBottomSheetDialog();
                }
                break;
            }
            case 1: {
                if (Utility.isAuth2FA(setting2FA)) {
                    resetLastLoginTime();
                    if (!SharedManager.getInstance().isFromBookingCancelReasonFragment()) {
                        onGotoMainScreen();
                    }
                }
                break;
            }
            case 2:
            case 3:
            case 5:
            case 7: {
                proceedAppAfterAuthenticateBy2FA();
                break;
            }
            // Type 6 comes from the inactivity timeout and returns to the main screen whatever the
            // 2FA setting is.
            case 6: {
                resetLastLoginTime();
                if (!SharedManager.getInstance().isFromBookingCancelReasonFragment()) {
                    onGotoMainScreen();
                }
                hideBottomSheetDialog();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onGoto2FAVerification() {
        hideBottomSheetDialog();
        checkBioMetricSupported();
    }

    /**
     * Runs when the idle timer fires. It acts only with a stored token, and not when SESSION_15 is
     * set, the app is in the background or a video consult is open. Biometrics come first, then
     * SingPass if the profile has a SingPass id, else the PIN. The profile must be non-null on the
     * SingPass path.
     */
    private void onAuthenticate2FAAfterInActivity() {
        boolean isSession15Min = SharedManager.getInstance().getBoolean("SESSION_15", false);
        boolean isOnBg = SharedManager.getInstance().getBoolean("app_background", false);
        boolean isOnChatScreen = SharedManager.getInstance().getBoolean("VIDEO_CONSULT", false);
        if (Utility.isExistToken()) {
            if (!isSession15Min && !isOnBg && !isOnChatScreen) {
                boolean isBioMetricEnable = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE", false);
                final ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                if (setting2FA != null && setting2FA.getIsOnInactivity().equalsIgnoreCase("Active")) {
                    if (isBioMetricEnable) {
                        biometricPrompt();
                    } else {
                        if (Utility.isNotEmpty(profileInfo.getSingpassUuid())) {
                            singPassAuthDialog();
                        } else {
                            // PINCODE_LOADED is cleared so verifyPinCodeToProceedApp does not
                            // return early. IDLE_SESSION is set so it does not mark
                            // ENABLE_PINCODE_FAIL for a non-2FA session. Type 6 makes a pass
                            // return to the main screen.
                            SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
                            SharedManager.getInstance().putBoolean("IDLE_SESSION", true);
                            SharedManager.getInstance().putBoolean("SESSION_60", true);
                            verifyPinCodeToProceedApp(6);
                        }
                    }
                } else { // It's New Session not require 2FA
                    // Without inactivity 2FA, idling simply starts a new session stamped with the
                    // current time and clears the background flags.
                    long loginSessionTime = System.currentTimeMillis();
                    SharedManager.getInstance().putLong("login_session", loginSessionTime);
                    SharedManager.getInstance().putBoolean("app_background", false);
                    SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
                }
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        stopHandler();
        startHandler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void triggerBiometricEvent(TriggerBiometricEvent triggerBiometricEvent) {
        // Runs on the main thread. The flag is stored either way, but only true starts the
        // biometric prompt.
        isTriggerBiometric = triggerBiometricEvent.isTriggerBiometric;
        if (isTriggerBiometric) {
            biometricPrompt();
        }
    }

    /**
     * The booking id comes from THINK_WELL_BOOKING_ID. Loading is cleared on completion or
     * unsubscribe, and the returned booking opens the chat screen.
     */
    private void triggerChat() {
        String bookingId;
        bookingId = SharedManager.getInstance().getString("THINK_WELL_BOOKING_ID");
        UpdateBookingStatusRequest request = new UpdateBookingStatusRequest(bookingId);
        NetworkService.updateBookingStatus(request)
                .doOnSubscribe(() -> onToggleLoading(true))
                .doOnCompleted(() -> onToggleLoading(false))
                .doOnUnsubscribe(() -> onToggleLoading(false))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        navigateToChatFragment(bookingInfo);
                    }
                });
    }

    /**
     * The handler and runnable are built only when inactivity 2FA is Active. Otherwise start and
     * stop are no-ops while the handler is null. getIsOnInactivity must not return null here.
     */
    private void onHandleInactivityApp() {
        setting2FA = getSettingInfo().getSetting2FA();
        if (setting2FA != null && setting2FA.getIsOnInactivity().equalsIgnoreCase("Active")) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            mInActivityHandler = new Handler();
            mInActivityRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isMainActivityRunning()) {
                        // While the booking status screen is on top, the timeout is postponed by
                        // one more idle period instead of asking for re-auth.
                        if (checkIsBookingStatusFrag()) {
                            stopHandler();
                            startHandler();
                        } else {
                            onAuthenticate2FAAfterInActivity();
                        }
                    }
                }
            };
        }
    }

    public void stopHandler() {
        if (Utility.isIdleInactivity()) {
            if (mInActivityHandler != null) {
                mInActivityHandler.removeCallbacks(mInActivityRunnable);
            }
        }
    }

    public void startHandler() {
        if (Utility.isIdleInactivity()) {
            if (mInActivityHandler != null) {
                // The idle time is in minutes. For example, 15 becomes 15 × 60 × 1000 = 900,000
                // ms. The long literals keep the product from overflowing int.
                mInActivityHandler.postDelayed(mInActivityRunnable, Utility.getSessionIdleTime() * 60L * 1000L);
            }
        }
    }

    /**
     * True if any task reported by getRunningTasks has MainActivity as its top activity. Since
     * Android 5.0 that call returns only this app's own tasks.
     */
    protected Boolean isMainActivityRunning() {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation") List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getClassName().equals(MainActivity.class.getCanonicalName()))
                return true;
        }
        return false;
    }

    public void singPassAuthDialog() {
        // isDialogCreated must be non-null before the first call. It stays true until a dialog
        // button resets it, which blocks duplicate SingPass prompts.
        if (!isDialogCreated) {
            isDialogCreated = true;
            boolean hasForceKill = SharedManager.getInstance().getBoolean("app_force_kill", false);
            // Check if the fragment exists and is not in the process of being removed.
            if (touchIDFullDialog != null
                    && touchIDFullDialog.getDialog() != null
                    && touchIDFullDialog.getDialog().isShowing()
                    && !touchIDFullDialog.isRemoving() && !hasForceKill && isLoadedTouchID) {
                return;
            }
            boolean isPinCodeLoaded = SharedManager.getInstance().getBoolean("PINCODE_LOADED", false);
            if (isPinCodeLoaded) {
                return;
            }
            // The force-kill marker is consumed here so later calls use the normal showing-dialog
            // check.
            SharedManager.getInstance().putBoolean("app_force_kill", false);
            DialogOKCancel2.DialogBuilder dialog = new DialogOKCancel2.DialogBuilder(this);
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.lbl_auth_singpass_title));
            dialog.setContent(getString(R.string.lbl_auth_singpass_info));
            dialog.setLeftButton(getString(R.string.lbl_manual_auth));
            dialog.setRightButton(getString(R.string.lbl_singpass_auth));
            dialog.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                @Override
                public void onRightClick() {
                    SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", true);
                    mainPresenter.onLoginOrAuthWithSingpass();
                    isDialogCreated = false;
                }

                @Override
                public void onLeftClick() {
                    SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", false);
                    SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", true);
                    showEnableTouchIDUI(1, true);
                    isDialogCreated = false;
                    SharedManager.getInstance().putBoolean("SINGPASS_SIGN_2FT", true);
                }
            }).showWithImage(R.drawable.ic_warn);
        }
    }

    /**
     * Closing this alert reopens the SingPass or manual choice.
     */
    private void showAuthSingPassFailedPrompt() {
        DialogOK2.DialogBuilder dialog = new DialogOK2.DialogBuilder(this);
        dialog.setTitle(getString(R.string.alert));
        dialog.setContent(getString(R.string.lbl_singpass_auth_fail));
        dialog.setDialogListener(() -> {
            singPassAuthDialog();
        });
        dialog.showWithImage(R.drawable.icon_error);
    }

    private void showLoginSessionExpiredPrompt() {
        // The flag stays true until stay-logged-in succeeds with errorCode 0 or the user logs out.
        // A failed request leaves it set.
        isShowStayLoggedInPrompt = true;
        DialogOKCancel2.DialogBuilder dialog = new DialogOKCancel2.DialogBuilder(this);
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.lbl_expired_login_title));
        dialog.setContent(getString(R.string.lbl_expired_login_body));
        dialog.setLeftButton(getString(R.string.log_out));
        dialog.setRightButton(getString(R.string.lbl_stay_login));
        dialog.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                NetworkService.updateStayLoggedInStatus(true)
                        .doOnSubscribe(() -> onToggleLoading(true))
                        .doOnUnsubscribe(() -> onToggleLoading(false))
                        .doOnTerminate(() -> onToggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse response) {
                                if (response != null && response.errorCode == 0) {
                                    SharedManager.getInstance().putBoolean("STAY_LOGGED_IN", true);
                                    isShowStayLoggedInPrompt = false;
                                }
                            }
                        });
            }

            @Override
            public void onLeftClick() {
                // The tab is reset to the first one before logout.
                currentTab = 0;
                isShowStayLoggedInPrompt = false;
                logoutAccount();
            }
        }).showWithImage(R.drawable.ic_warn);
    }

    @Override
    public void onDismiss() {
        // Drops the reference so a dismissed sheet is not reused.
        bottomSheetDialog = null;
    }

    @Override
    public void onSignUp() {
        Navigator.showSignupScreen(this, "");
    }

    @Override
    public void onForgetPassword() {
        getTrackingService().directEventLog("Clicked on Forgot Password");
        pushFragment(new ForgetPasswordFragment2(), CdmpPackageFragment.class.getName(), 0, true, false);
    }

    @Override
    public void onLogin(Boolean isSingPass, String username, String password, Boolean isSocialAccount) {
        if (isSingPass) {
            mainPresenter.onLoginOrAuthWithSingpass();
        } else {
            onProceedLogin(username, password, isSocialAccount);
        }
    }

    @Override
    public void onBiometricClicked() {
        if (!isBioMetricGrantedPermission) {
            requestPermissionForBiometric();
        } else {
            biometricPrompt();
        }
    }
}
