package com.project.WhiteCoat.presentation.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.project.WhiteCoat.BuildConfig;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.PreTextBasedLoginEvent;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.fragment.booking.BookingSingFragment;
import com.project.WhiteCoat.presentation.fragment.otp.OTPFragment2;
import com.project.WhiteCoat.presentation.fragment.pincode.EnableTouchIDFullDialog;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.remote.ErrorInfoDetail;
import com.project.WhiteCoat.remote.ErrorInfoResponse;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.util.HashMap;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    /**
     * Null until the first Touch ID screen load, then true until the user enables Touch ID.
     */
    public static Boolean isLoadedTouchID;
    private BottomSheetDialogLogin bottomSheetDialog;
    private Context context;
    private int currentSelectedTab;
    private int currentTab;
    @BindView(R.id.rl_introText)
    protected RelativeLayout introTextLayout;
    private HashMap<String, Stack<Fragment>> mStacks;
    private MainPresenter mainPresenter;

    boolean isBioMetricGrantedPermission = false;
    boolean enableBiometric = false;
    Setting2FA setting2FA = null;

    EnableTouchIDFullDialog touchIDFullDialog;
    private String mCurrentLayer = "LAYER_BOOKING";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a fresh touch is checked; moves and releases pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // Only these three phone fields lose focus on an outside tap; other EditTexts keep
                // focus as usual.
                if (v.getId() == R.id.etPhone ||
                        v.getId() == R.id.txtDeliveryContact ||
                        v.getId() == R.id.etUpdatePhone) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    // Focus is cleared only when the raw touch point falls outside the field's
                    // visible rectangle, so taps inside the field still edit it.
                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        v.clearFocus();
                    }
                }
            }
        }
        // The event is always passed on, so the tapped view still receives the touch after focus
        // is cleared.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onProfileFailure() {

        introTextLayout.setVisibility(View.VISIBLE);

        // Navigate to the booking tab
        setTab(1);
        mCurrentLayer = "LAYER_BOOKING";
        setFragment(mCurrentLayer);
    }

    @Override
    public void onGotoMainScreen() {

        // Tab 5 only hides the login sheet, and any value other than 2 to 5 resets currentTab to 0
        // and opens the first tab.
        switch (currentSelectedTab) {
            case 5:
                //hide bottom sheet dialog
                hideBottomSheetDialog();
                break;
            case 4:
                introTextLayout.setVisibility(View.GONE);
                //Navigate to Profile screen
                setTab(4);
                mCurrentLayer = "LAYER_PROFILE";
                reloadMoreFragment();
                break;
            case 3:
                introTextLayout.setVisibility(View.GONE);
                //Navigate to History screen
                setTab(3);
                mCurrentLayer = "LAYER_HISTORY";
                break;
            case 2:
                navigateToTab2();
                break;
            default:
                currentTab = 0;
                navigateToTab1();
                break;
        }

        // Runs after the tab switch on every branch.
        checkActiveAction();
        //Check language on server
        onCheckValidLanguage();

        // The active-booking check runs only when online; offline, nothing happens.
        if (Utility.isConnectionAvailable(this)) {
            mainPresenter.onGetActivateBookingServer(new APIListener() {
                @Override
                public void onGetActivateSuccess(ActiveBookingServer server) {
                    processBookingActive(server);
                }
            });
        }
    }

    @Override
    public void onPretextBasedLoginSuccess() {
        hideBottomSheetDialog();
        EventBus.getDefault().post(new PreTextBasedLoginEvent());
    }

    @Override
    public void onGotoBookingForm() {
        //navigate to booking form
        popupAllFragmentsExceptFirst();
        onCheckValidLanguage();
        checkActiveAction();

        if (Utility.isConnectionAvailable(this)) {
            mainPresenter.onGetActivateBookingServer(new APIListener() {
                @Override
                public void onGetActivateSuccess(ActiveBookingServer server) {
                    // A null server means there is no active booking. The pre-consult screen then
                    // needs an NRIC/FIN, identification photos and a valid gender; otherwise
                    // identity verification is shown first.
                    if (server != null) {
                        processBookingActive(server);
                    } else {
                        int consultType = SharedManager.getInstance().getInt("consult_type");
                        if (!TextUtils.isEmpty(getProfileInfo2().getNricFin())
                                && !getProfileInfo2().isSelectedIdentificationPhotosEmpty()
                                && !getProfileInfo2().isGenderInvalid()) {
                            Navigator.showPreConsultNewScreen(MainActivity.this, consultType, getProfileInfo2(), null, false);
                        } else {
                            Navigator.showVerifyIdentificationScreen(MainActivity.this, getProfileInfo2(), true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLoginFailure(ErrorInfoResponse response) {
        // Status 406 or 400 always shows the server message, even when an error detail is present.
        // Other errors with a detail go to account activation, and the rest show a generic
        // message.
        if (response.getError() == 406 || response.getError() == 400) {
            DialogOK2.showDialog(context, getString(R.string.invalid_email_address_password), response.getMessage(),
                    response.getError());
        } else if (response.getErrorInfoDetail() != null) {
            onVerifyOTP(response.getErrorInfoDetail());
        } else {
            DialogOK2.showDialog(context, getString(R.string.invalid_email_address_password), getString(R.string.login_error_message),
                    response.getError());
        }
    }

    @Override
    public void onVerifyOTP(ErrorInfoDetail detail) {
        currentTab = 0;
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
        builder.setTitle(getString(R.string.account_not_activated));
        builder.setContent(detail.getMessage());
        builder.setShowIcon(false);

        // The OTP screen is pushed only when the user confirms the dialog.
        builder.setDialogListener(() -> pushFragment(OTPFragment2.getInstance(detail.getPhone(),
                false, detail.getAccessToken(), detail.getPhoneCountryId(), null), OTPFragment2.class.getName(), 0, true, false));

        builder.showWithoutLogo();
    }

    @Override
    public void onSingPassLoginSuccess(MyInfoResponse response) {
        ProfileInfo info = MasterDataUtils.getInstance().getProfileInfo();
        // The profile is read first, but a null response does nothing further.
        if (response == null) return;
        // The order is: continue to authorization, else log in with the access token, else go to
        // sign-up with the same response.
        if (response.isContinue()) {
            doAuthorization(new SignUpWithSingPassResponse(response));
        } else if (Utility.isNotEmpty(response.getAccessToken())) {
            // With no cached profile, the token and Singpass flag are stored before the profile
            // fetch, which is tagged "Singpass".
            if (info == null) {
                if (MasterDataUtils.getInstance().isNotLoggedIn()) {
                    SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT", false);
                    resetLastLoginTime();
                }
                SharedManager.getInstance().putString("CUSTOMER_TOKEN", response.getAccessToken());
                SharedManager.getInstance().putBoolean("SINGPASS", true);
                mainPresenter.onGetProfileLogin("Singpass");
            } else {
                SharedManager.getInstance().putString("CUSTOMER_TOKEN", response.getAccessToken());

                SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);
                // A UUID mismatch shows the failure prompt but still refreshes the login with the
                // cached profile.
                if (info.getSingpassUuid().equalsIgnoreCase(response.getUuid())) {
                    resetLastLoginTime();
                } else {
                    showAuthSingPassFailedPrompt();
                }
                loginRefresh(info);
            }

            // Expects a non-empty fragment stack for mCurrentLayer.
            Fragment fragment = mStacks.get(mCurrentLayer).lastElement();
            if (fragment instanceof BookingSingFragment) {
                ((BookingSingFragment) fragment).setLoginViewStatus(false);
            }

            // The refresh token is stored for both login branches, after the profile fetch has
            // started.
            SharedManager.getInstance().putString("REFRESH_TOKEN", response.getRefreshToken());
        } else {
            toSignup(response);
        }
    }

    @Override
    public void toSignup(MyInfoResponse response) {
        Navigator.showSignupScreen(this, GsonUtils.getInstance().getParser().toJson(response));
    }

    @Override
    public void onToggleLoading(boolean isLoading) {
        EventBus.getDefault().post(new LoadingEvent(isLoading));
    }

    /**
     * Priority is doctor listing, then MW selection page, then main screen. Returning from the
     * booking-cancel-reason page does nothing. None of the three flags are cleared here.
     */
    public void proceedAppAfterAuthenticateBy2FA() {
        boolean fromDocListing = SharedManager.getInstance().getBoolean("from_doc_listing");
        boolean fromMwSelectionPage = SharedManager.getInstance().isFromMwSelectionPage();
        boolean fromBookingCancelReason = SharedManager.getInstance().getBoolean("KEY_FROM_BOOKING_CANCEL_REASON_FRAGMENT");

        if (fromDocListing) {
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_UI", true);
            onGotoBookingForm();
        } else if (fromMwSelectionPage) {
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_UI", true);
            onPretextBasedLoginSuccess();
        } else {
            if (!fromBookingCancelReason) {
                onGotoMainScreen();

                //handle pending value from deeplink
                handlePendingDeepLinkValue();
                checkDirectCorporateDeeplinkInfo();
                checkInsertProfileByDeeplink();
            }
        }
    }


    /**
     * Stamps the current time in milliseconds as the login session start and marks the app as
     * foreground.
     */
    private void resetLastLoginTime() {
        long loginSession = System.currentTimeMillis();
        SharedManager.getInstance().putLong("login_session", loginSession);
        SharedManager.getInstance().putBoolean("app_background", false);
    }

    private void checkBioMetricSupported() {
        BiometricManager biometricManager = BiometricManager.from(this);

        // Only strong biometrics count. Results not listed below leave the flow where it is.
        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                onCheckBiometricEnable();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                showEnrolledBiometricPrompt();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                // Devices without usable biometric hardware go straight to PIN entry.
                verifyPinCodeToProceedApp(2);
                break;
            default:
                break;
        }
    }

    private void onCheckBiometricEnable() {
        // Continues when biometrics are not yet enabled or the login sheet holds an email, and
        // then only when 2FA login is "Active". bottomSheetDialog must be non-null here.
        if (!enableBiometric || !"".equalsIgnoreCase(bottomSheetDialog.getEmail())) {
            if (setting2FA != null) {
                if (setting2FA.getIsLoginWith2FA().equalsIgnoreCase("Active")) {
                    showBiometricPrompt();
                }
            }
        }
    }

    public void showBiometricPrompt() {
        boolean fromExitPinPage = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_SIGN_UP", false);

        // Since && binds tighter than ||, this returns when 2FA is set but not "Active", or
        // whenever the user came from the exit-PIN page, even with no 2FA setting. The sign-up PIN
        // flag is cleared only if a token exists.
        if (setting2FA != null && !setting2FA.getIsLoginWith2FA().equalsIgnoreCase("Active") || fromExitPinPage) {
            if (Utility.isExistToken()) {
                SharedManager.getInstance().putBoolean("ENABLE_PINCODE_SIGN_UP", false);
            }
            return;
        }
        boolean fromPinForcePage = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_FAIL", false);
        //check biometric enable
        enableBiometric = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE", false);
        boolean enableTouchID = SharedManager.getInstance().getBoolean("ENABLE_TOUCH_ID", false);
        boolean biometricFailed = SharedManager.getInstance().getBoolean("BIOMETRIC_FAILED", false);
        boolean isAppBackground = SharedManager.getInstance().getBoolean("app_background", false);
        boolean isAppForceKill = SharedManager.getInstance().getBoolean("app_force_kill", false);

        // The biometric prompt needs 2FA "Active", both biometric flags on, no earlier biometric
        // failure and no Singpass UUID on the profile.
        if (setting2FA != null && setting2FA.getIsLoginWith2FA().equalsIgnoreCase("Active") && enableBiometric && !biometricFailed && !Utility.isNotEmpty(getProfileInfo2().getSingpassUuid())
                && enableTouchID) {
            SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
            biometricPrompt();
        } else if (!enableBiometric && !enableTouchID || !enableTouchID || biometricFailed || (fromPinForcePage && enableTouchID && (isAppBackground || isAppForceKill))) {
            SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
            SharedManager.getInstance().putBoolean("app_force_kill", false);

            boolean touchUILoaded = SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false);
            getProfileInfo2().getSingpassUuid();
            boolean signPass = SharedManager.getInstance().getBoolean("SINGPASS", false);
            // The enable-Touch-ID screen is shown at most once per load and never for a Singpass
            // login.
            if (!touchUILoaded && !signPass) {
                loadEnableTouchID(2);
            }
        } else if (fromPinForcePage) {
            verifyPinCodeToProceedApp(5);
        }
    }

    private void showEnableTouchIDUI(int authFrom, boolean isIdle) {
        boolean fromExitPinPage = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_SIGN_UP", false);
        boolean fromPinForcePage = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_FAIL", false);
        boolean isIdleSession = SharedManager.getInstance().getBoolean("IDLE_SESSION", false);
        boolean isForceKill = SharedManager.getInstance().getBoolean("app_force_kill", false);
        boolean isAppBackground = SharedManager.getInstance().getBoolean("app_background", false);
        boolean enableTouchID = SharedManager.getInstance().getBoolean("ENABLE_TOUCH_ID", false);
        boolean touchUILoaded = SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false);
        boolean enableTouchIDAfter60 = SharedManager.getInstance().getBoolean("SESSION_60", false);

        // In an idle session that is in the foreground and not force-killed, this only continues
        // when the caller passes isIdle as true.
        if (isIdleSession && !isForceKill && !isAppBackground) {
            if (!isIdle) {
                return;
            }
        }

        //case on fail login
        if (fromPinForcePage && isAppBackground && !touchUILoaded && !isForceKill) {
            verifyPinCodeToProceedApp(5);
            return;
        }

        // Back from background with Touch ID on and its screen loaded, nothing is shown unless the
        // app was force-killed.
        if (isAppBackground && enableTouchID && touchUILoaded) {
            if (!isForceKill) {
                return;
            }
        }

        //case login with 60 minute
        if (isAppBackground && enableTouchIDAfter60) {
            return;
        }

        // Same 2FA and exit-PIN early return as in showBiometricPrompt.
        if (setting2FA != null && !setting2FA.getIsLoginWith2FA().equalsIgnoreCase("Active") || fromExitPinPage) {
            if (Utility.isExistToken()) {
                SharedManager.getInstance().putBoolean("ENABLE_PINCODE_SIGN_UP", false);
            }
            return;
        }

        //check biometric enable
        enableBiometric = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE", false);
        // With both biometric flags on, nothing more is shown; otherwise the PIN-loaded flag is
        // reset and the enable-Touch-ID screen opens.
        if (enableBiometric && enableTouchID) {

        } else {
            SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
            //repair enable touch id
            loadEnableTouchID(authFrom);
        }

    }


    private void loadEnableTouchID(int authFrom) {
        //avoid touchID if booking status is fragment active
        if (checkIsBookingStatusFrag()) {
            return;
        }

        isLoadedTouchID = true;
        // A new dialog is created and shown only when none is currently showing or the current one
        // is being removed, so the screen is never stacked twice.
        if (touchIDFullDialog == null || touchIDFullDialog.getDialog() == null || !touchIDFullDialog.getDialog().isShowing() || touchIDFullDialog.isRemoving() || !isLoadedTouchID) {
            touchIDFullDialog = EnableTouchIDFullDialog.getInstance();
            // Not cancelable, so the user must either accept or decline.
            touchIDFullDialog.setCancelable(false);
            touchIDFullDialog.show(getSupportFragmentManager(), "touchID");
            touchIDFullDialog.setListener(new EnableTouchIDFullDialog.EnableTouchIDFullDialogListener() {
                @Override
                public void onEnableTouchID(boolean isEnableTouchID) {
                    // Accepting clears the forced-PIN flag and turns on both biometric flags
                    // before the prompt runs. Declining turns biometrics off and falls back to PIN
                    // entry with the same authFrom.
                    if (isEnableTouchID) {
                        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", false);
                        SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", true);
                        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);

                        touchIDFullDialog.dismissPinCodeFrag();

                        biometricPrompt();

                        isLoadedTouchID = false;
                    } else {
                        //update biometric enable on preference
                        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                        SharedManager.getInstance().putBoolean("BIOMETRIC_FAILED", false);

                        touchIDFullDialog.dismissPinCodeFrag();

                        //verify pin code
                        verifyPinCodeToProceedApp(authFrom);
                    }
                }

            });
        }
    }

    private void showEnrolledBiometricPrompt() {
        String environment = "";
        if (!BuildConfig.PRODUCTION) {
            environment = "production";
        }
        String version = String.format(context.getString(R.string.whitecode_version), environment);
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(this);
        builder.setTitle(String.format(context.getString(R.string.lbl_biometric_permission), version));
        builder.setContent(getString(R.string.lbl_biometric_permission_body));
        builder.setLeftButton(getString(R.string.donotallow));
        builder.setRightButton(getString(R.string.goToSetting));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {

                // On API 28 and above the biometric enrollment screen opens, allowing strong
                // biometrics or the device credential. Older versions open security settings. Each
                // path uses its own request code.
                if (Build.VERSION.SDK_INT >= 28) {
                    SharedManager.getInstance().putBoolean("BIOMETRIC_DONT_ALLOW", false);
                    Intent intent = new Intent("android.settings.BIOMETRIC_ENROLL");
                    intent.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED",
                            BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                    startActivityForResult(intent, 1027);
                } else {
                    Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                    startActivityForResult(intent, 1032);
                }
            }

            // Declining records the choice, turns biometrics off and resets PIN success. It then
            // asks for Touch ID setup with isIdle false, which does nothing during a foreground
            // idle session.
            @Override
            public void onLeftClick() {
                //update biometric enable on preference
                SharedManager.getInstance().putBoolean("BIOMETRIC_DONT_ALLOW", true);
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                SharedManager.getInstance().putBoolean("KEY_PINCODE_AUTH_SUCCESS", false);
                showEnableTouchIDUI(3, false);
            }
        }).show();
    }

    private void showBiometricPermissionPrompt() {
        String environment = "";
        if (!BuildConfig.PRODUCTION) {
            environment = "production";
        }
        String version = String.format(context.getString(R.string.whitecode_version), environment);
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(this);
        builder.setTitle(String.format(context.getString(R.string.lbl_biometric_permission), version));
        builder.setContent(getString(R.string.lbl_biometric_permission_body));
        builder.setLeftButton(getString(R.string.decline));
        builder.setRightButton(getString(R.string.accept));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                //Show biometric prompt
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                biometricPrompt();
            }

            // Declining here leaves all flags unchanged.
            @Override
            public void onLeftClick() {
            }
        }).show();
    }

    /**
     * Check has Permission for biometric
     *
     * @return boolean
     */
    private boolean checkPermissionForBiometric() {
        return PermissionUtils.hasPermissions(this, PermissionConstant.BIOMETRIC);
    }

    /**
     * Request Permission for biometric
     */
    private void requestPermissionForBiometric() {
        if (!checkPermissionForBiometric()) {
            // context must be an Activity here.
            if (PermissionUtils.checkShowRequestPermissionRationale((Activity) context, PermissionConstant.BIOMETRIC)) {
                //Show request biometric permission
                PermissionUtils.grantPermissions(this, 1028, PermissionConstant.BIOMETRIC);
            } else {
                //Check has request permission before
                boolean before = SharedManager.getInstance().getBoolean("BIOMETRIC_PERMISSION_BEFORE");
                // Once a request has been made and no rationale is due, the app shows its own
                // prompt instead of asking the system again.
                if (before) {
                    showBiometricPermissionPrompt();
                } else {
                    //First time request permission biometric
                    PermissionUtils.grantPermissions(this, 1028, PermissionConstant.BIOMETRIC);
                    SharedManager.getInstance().putBoolean("BIOMETRIC_PERMISSION_BEFORE", true);
                }
            }
        } else {
            //Show biometric prompt
            isBioMetricGrantedPermission = true;
            biometricPrompt();
        }
    }

    /**
     * The flags are written before super.onPause(). The biometric checks read app_background on
     * return to decide whether to re-authenticate.
     */
    @Override
    protected void onPause() {
        SharedManager.getInstance().putBoolean("app_background", true);
        SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
        SharedManager.getInstance().putBoolean("app_force_kill", false);

        super.onPause();
    }

}
