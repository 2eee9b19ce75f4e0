package com.project.WhiteCoat.presentation.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogStartingSoon;
import com.project.WhiteCoat.presentation.fragment.PersonalInformationFragment;
import com.project.WhiteCoat.presentation.fragment.booking.BookingSingFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.remote.GeneralErrorInfo;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.tailoredapps.biometricauth.BiometricAuth;
import com.tailoredapps.biometricauth.BiometricAuthenticationCancelledException;
import com.tailoredapps.biometricauth.BiometricAuthenticationException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import java.util.HashMap;
import java.util.Stack;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.browser.BrowserDenyList;
import net.openid.appauth.browser.Browsers;
import net.openid.appauth.browser.VersionRange;
import net.openid.appauth.browser.VersionedBrowserMatcher;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks,
        MainContract.View, MainContract.LoginView,
        PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {
    boolean enableBiometric = false;
    private BottomSheetDialogLogin bottomSheetDialog;
    private static Boolean isNeedShowBio;
    private HashMap<String, Stack<Fragment>> mStacks;
    private String mCurrentLayer = "LAYER_BOOKING";
    private ActivityResultLauncher<Intent> mainActivityResultLauncher;
    private int mRequestCode;
    private boolean showNationality;
    private DialogOKCancel2.DialogBuilder builderNationality;
    private ProfileInfo profileInfo;

    /**
     * Shows the biometric prompt and handles its result on the main thread. Success clears the 2FA
     * and failure flags and resumes the app; failure turns biometrics off and picks a follow-up
     * from the error.
     */
    private void biometricPrompt() {
        BiometricAuth.create(this, false)
                .authenticate(getString(R.string.lbl_biometric_login_title),
                        getString(R.string.lbl_biometric_login_body),
                        "",
                        "",
                        "",
                        getString(R.string.cancel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Both outcomes reset this flag first. Only the handling for ids 5 and 10 sets
                    // it back to true.
                    isNeedShowBio = false;
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }

                    SharedManager.getInstance().putBoolean("REQUIRE_LOGIN_VERIFY_2FA", false);
                    SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", true);
                    SharedManager.getInstance().putBoolean("BIOMETRIC_FAILED", false);
                    SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                    SharedManager.getInstance().putBoolean("SESSION_15", false);
                    SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                    SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);
                    SharedManager.getInstance().putBoolean("SINGPASS_SIGN_2FT", false);
                    resetLastLoginTime();
                    // When this returns true, the flags and login time above are already saved,
                    // but the post-2FA navigation and the handler restart are skipped.
                    if (checkIsBookingStatusFrag()) {
                        return;
                    }
                    proceedAppAfterAuthenticateBy2FA();
                    // Stopped before it is started, so the handler runs from this point, after
                    // resetLastLoginTime.
                    stopHandler();
                    startHandler();
                }, error -> {
                    isNeedShowBio = false;
                    // Every failure records BIOMETRIC_FAILED and turns BIOMETRIC_ENABLE off before
                    // the error is classified.
                    SharedManager.getInstance().putBoolean("BIOMETRIC_FAILED", true);
                    SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                    if (error instanceof BiometricAuthenticationException) {
                        int errorMessageId = ((BiometricAuthenticationException) error).getErrorMessageId();
                        // Each listed id has its own follow-up. Unlisted ids, a cancellation
                        // exception and any other error all fall back to loadEnableTouchID(7).
                        switch (errorMessageId) {
                            case 11:
                                showEnrolledBiometricPrompt();
                                break;
                            case 9:
                                Toast.makeText(getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
                                // Shows a toast, then prompts again.
                                showBiometricPrompt();
                                break;
                            case 5:
                            case 10:
                                isNeedShowBio = true;
                                // Refreshed from storage, which this handler has just set to
                                // false.
                                enableBiometric = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE");
                                if (!enableBiometric && mRequestCode == 1029) {
                                    showBiometricPrompt();
                                } else {
                                    loadEnableTouchID(7);
                                }
                                break;
                            default:
                                loadEnableTouchID(7);
                                break;
                        }
                    } else if (error instanceof BiometricAuthenticationCancelledException) {
                        loadEnableTouchID(7);
                    } else {
                        loadEnableTouchID(7);
                    }

                });
    }

    /**
     * Builds a PKCE authorization-code request from the server response and opens it in a custom
     * tab through the result launcher.
     */
    private void doAuthorization(SignUpWithSingPassResponse response) {
        // The same value is sent as the request state at setState below.
        SharedManager.getInstance().putString("stateSingpass", response.getState());
        AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                Uri.parse(response.getAuthorizationEndpoint()), // authorization endpoint
                Uri.parse(response.getTokenEndpoint()), // token endpoint
                Uri.parse(response.getIssuer()));
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                serviceConfiguration,
                response.getClientID(), // client id, created when registering your app as a client with the IDP
                ResponseTypeValues.CODE, // response type, AuthCode
                Uri.parse(response.getCallbackUrl())); // redirect URI, specified during client registration

        // Sent as an extra query parameter on the authorization URI.
        HashMap<String, String> map = new HashMap<>();
        map.put("purpose_id", response.getPurposeId());

        AuthorizationRequest request = builder.setScope(response.getScope())
                .setAdditionalParameters(map)
                .setNonce(response.getNonce()).setState(response.getState())
                .setCodeVerifier(response.getCodeChallenge(), response.getCodeChallenge(), response.getCodeChallengeMethod()).build();

        CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.primary_color))
                .setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.primary_color))
                .build();

        // The two matched browsers are excluded for every version. Any other installed browser may
        // open the request.
        AppAuthConfiguration appAuthConfiguration = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(new BrowserDenyList(
                        new VersionedBrowserMatcher(
                                "com.microsoft.emmx",
                                "Ivy-Rk6ztai_IudfbyUrSHugzRqAtHWslFvHT0PTvLMsEKLUIgv7ZZbVxygWy_M5mOPpfjZrd3vOx3t-cA6fVQ==",
                                true, VersionRange.ANY_VERSION),
                        new VersionedBrowserMatcher(Browsers.SBrowser.PACKAGE_NAME,
                                Browsers.SBrowser.SIGNATURE_SET, true, VersionRange.ANY_VERSION)))
                .build();

        AuthorizationService authorizationService = new AuthorizationService(this, appAuthConfiguration);

        // The tab is built from request.toUri(), with the primary color on both toolbars.
        CustomTabsIntent customTabsIntent = authorizationService.getCustomTabManager()
                .createTabBuilder(request.toUri())
                .setDefaultColorSchemeParams(params)
                .build();

        Intent authIntent = authorizationService.getAuthorizationRequestIntent(
                request,
                customTabsIntent);
        // mainActivityResultLauncher must be registered before this runs. The redirect result
        // comes back through it.
        mainActivityResultLauncher.launch(authIntent);
    }

    @Override
    public void onGetData(SignUpWithSingPassResponse response) {
        doAuthorization(response);
    }

    @Override
    public void loginRefresh(ProfileInfo profile) {
        // A null profile leaves showNationality and profileInfo unchanged.
        if (profile == null) {
            return;
        }
        showNationality = profile.isNationalityReminder();
        this.profileInfo = profile;
        showNationalityReminder(profile);
    }


    public class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            // Only broadcasts with this action and a non-null data extra reach showGeneralError.
            // The extra must be a GeneralErrorInfo, or the cast throws.
            if ("com.whitecoat".equals(intent.getAction())) {
                if (intent.getSerializableExtra("data") == null) {
                    return;
                }

                GeneralErrorInfo info = (GeneralErrorInfo) intent.getSerializableExtra("data");
                showGeneralError(info);
            }

        }
    }

    @Override
    public void showThinkwellDassDialog(NotificationInfo notificationInfo) {
        if (notificationInfo == null) return;
        DialogStartingSoon dialogStartingSoon = new DialogStartingSoon(this, notificationInfo.getMessage());
        dialogStartingSoon.show();
        dialogStartingSoon.setOnDialogListener(new DialogStartingSoon.onDialogListener() {
            @Override
            public void onSubmit(View view) {
                dialogStartingSoon.dismiss();
                if (notificationInfo.isCheckFlag()) {
                    // Expects the current layer's stack to exist and be non-empty. Otherwise get
                    // returns null or lastElement throws.
                    Fragment fragment = mStacks.get(mCurrentLayer).lastElement();
                    if (fragment instanceof BookingSingFragment) {
                        ((BookingSingFragment) fragment).getAppointmentTab().gotoThinkwell();
                    }
                } else {
                    // The query is appended as-is, so the jump URL must not already carry a query
                    // string.
                    navigateToThinkWell(notificationInfo.getJumpUrl() + "?modeltype=1&isSubscribe=1");
                }
            }
        });

    }

    public void showNationalityReminder(ProfileInfo profile) {
        if (profile != null && profile.isNationalityReminder()) {
            // One builder is reused across calls. Its listener is replaced each time, so the
            // buttons act on the latest profile.
            if (builderNationality == null) {
                builderNationality = new DialogOKCancel2.DialogBuilder(this);
            }
            builderNationality.setTitle(getString(R.string.dialog_update_nationality));
            builderNationality.setContent(getString(R.string.dialog_update_nationality_content));
            builderNationality.setLeftButton(getString(R.string.cancel));
            builderNationality.setRightButton(getString(R.string.ok));
            builderNationality.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                @Override
                public void onLeftClick() {
                    showNationality = false;
                    DialogOKCancel2.OnDialogListener.super.onLeftClick();
                }

                @Override
                public void onRightClick() {
                    // Both buttons clear showNationality. Only OK opens personal information under
                    // the profile layer.
                    showNationality = false;
                    DialogOKCancel2.OnDialogListener.super.onRightClick();
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", "LAYER_PROFILE");
                    bundle.putSerializable("PROFILE", profile);
                    PersonalInformationFragment profileFragment = new PersonalInformationFragment();
                    profileFragment.setArguments(bundle);
                    pushFragment(profileFragment, "LAYER_PROFILE" + " Personal Information", 0, true, false);
                }

                @Override
                public void onLinkClick() {
                    DialogOKCancel2.OnDialogListener.super.onLinkClick();
                }
            });
            // An open reminder is closed before it is shown again.
            if (builderNationality.isShowing()) {
                builderNationality.dismiss();
            }
            builderNationality.show();
        }

    }

    @Override
    public void gotoMentalhealthsLink(String eventId) {
        // Signed-out users and empty ids return early. Unlike the no-argument overload, the stored
        // event id is left untouched here.
        if (MasterDataUtils.getInstance().isNotLoggedIn()) return;
        if (TextUtils.isEmpty(eventId)) return;
        Navigator.showWebViewScreen(this, getString(R.string.moreTab_mental_reports), "https://screening.example/participant-portal/" + eventId
                + "?token=" + MasterDataUtils.getInstance().getProfileInfo().getAccessToken());
        // Cleared after opening, so a pending event id opens only once.
        SharedManager.getInstance().putString("event_id", "");
    }

    public void gotoMentalhealthsLink() {
        String eventId = SharedManager.getInstance().getString("event_id");
        // Signed-out users lose the pending event id. An empty id returns without writing.
        if (MasterDataUtils.getInstance().isNotLoggedIn()) {
            SharedManager.getInstance().putString("event_id", "");
            return;
        }
        if (TextUtils.isEmpty(eventId)) return;

        Navigator.showWebViewScreen(this, getString(R.string.moreTab_mental_screen), "https://screening.example/participant-portal/" + eventId
                + "?token=" + MasterDataUtils.getInstance().getProfileInfo().getAccessToken());
        SharedManager.getInstance().putString("event_id", "");
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Answers false for every permission.
        return false;
    }

    @Override
    public void onShowDialogOK(String title, String message) {
    }
}
