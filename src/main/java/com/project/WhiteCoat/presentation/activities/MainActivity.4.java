package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.module.DeeplinkManager;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.fixed_otp.FixedOTPFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.remote.AppVersion;
import com.project.WhiteCoat.remote.DeeplinkInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.NavigationModeUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

	/**
	 * These are per-layer fragment stacks keyed by layer name. mCurrentLayer selects the stack in
	 * use and starts at LAYER_BOOKING.
	 */
	private HashMap<String, Stack<Fragment>> mStacks;
    private int currentTab;
	private String mCurrentLayer = "LAYER_BOOKING";

	private Context context;
	private MainPresenter mainPresenter;

	//Activity variables
	private SettingInfo settingInfo;
	private NotificationInfo notiInfo;

	boolean isCallActiveAction = false;
	private boolean showNationality;
	private Animation aniShake = null;
	Setting2FA setting2FA = null;

	//Bind ui
	@BindView(R.id.layout_main) RelativeLayout layoutMain;
	@BindView(R.id.tab1Layout) protected RelativeLayout tab1Layout;
	@BindView(R.id.tab2Layout) protected RelativeLayout tab2Layout;
	@BindView(R.id.tab3Layout) protected RelativeLayout tab3Layout;
	@BindView(R.id.tab4Layout) protected RelativeLayout tab4Layout;
	@BindView(R.id.backLayout) protected RelativeLayout backLayout;
	@BindView(R.id.back1Layout) protected RelativeLayout back1Layout;
	@BindView(R.id.close1Layout) protected RelativeLayout close1Layout;
	@BindView(R.id.close2Layout) protected RelativeLayout close2Layout;
	@BindView(R.id.closeLayout) protected RelativeLayout closeLayout;
	@BindView(R.id.pushLayout) protected RelativeLayout pushLayout;
	@BindView(R.id.addMedicationReminderLayout) protected RelativeLayout addMedicationReminderLayout;
	@BindView(R.id.lblTitle) protected TextView lblTitle;
	@BindView(R.id.rl_introText) protected RelativeLayout introTextLayout;
	@BindView(R.id.primary_close) protected RelativeLayout primaryCloseLayout;
    private ProfileInfo profileInfo;
	private DialogOK2.DialogBuilder builder;
	PinCodeFragment pinCodeDialogFrag;
	private OfflineReceiver receiver;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// setIntent must come first, because getIntent() would otherwise still return the old
		// intent. A new deeplink rebuilds the activity from this intent and skips the push
		// handling below.
		boolean newDeepLink = intent.getBooleanExtra("EXTRA_NEW_DEEPLINK_ID", false);
		isSingPassSignUp = intent.getBooleanExtra("EXTRA_START_WITH_SIGN_UP", false);
		if (newDeepLink) {
			recreate();
		}else {
			if (getIntent() != null && getIntent().getExtras() != null) {
				notiInfo = (NotificationInfo) getIntent().getExtras().get("Push");
			}

			// A push payload saved as JSON replaces the Push extra. Missing keys default to ""
			// (is_child to "false"). It is cleared after parsing so it is handled only once.
			String json = SharedManager.getInstance().getString("pushJson", "");
			if (!TextUtils.isEmpty(json)) {
				Bundle bundle = GsonUtils.getInstance().getParser().fromJson(json, Bundle.class);

				Map<String, String> dataMap = new HashMap<>();
				dataMap.put("type", bundle.getString("type", ""));
				dataMap.put("is_child", bundle.getString("is_child", "false"));
				dataMap.put("key_id", bundle.getString("key_id", ""));
				dataMap.put("collapse_key", bundle.getString("collapse_key", ""));

				dataMap.put("push_id", bundle.getString("push_id", ""));

				dataMap.put("profile_id", bundle.getString("profile_id", ""));
				dataMap.put("select_profile_mw", bundle.getString("select_profile_mw", ""));
				dataMap.put("service_type", bundle.getString("service_type", ""));
				dataMap.put("message", bundle.getString("message", ""));
				dataMap.put("url", bundle.getString("url", ""));
				dataMap.put("memberId", bundle.getString("memberId", ""));
				dataMap.put("activityid", bundle.getString("activityid", ""));
				dataMap.put("pushtype", bundle.getString("pushtype", ""));
				dataMap.put("checkFlag", bundle.getString("checkFlag", ""));
				dataMap.put("jumpUrl", bundle.getString("jumpUrl", ""));

				notiInfo = new NotificationInfo(dataMap);
				SharedManager.getInstance().putString("pushJson", "");
			}

			if (notiInfo != null) {
				mainPresenter.onNotificationHandle(notiInfo);
			}

			// This runs only right after account creation and not when coming from the doctor
			// listing. The flag is cleared so tab 1 is forced just once.
			if (!SharedManager.getInstance().getBoolean("from_doc_listing") && SharedManager.getInstance().getString("ACCOUNT_JUST_CREATED").equals("1")) {
				currentTab = 0;
				SharedManager.getInstance().putString("ACCOUNT_JUST_CREATED", "");
				navigateToTab1();
			}
		}
	}

	/**
	 * Subscribing before super and unsubscribing in onStop means events arrive only while the
	 * activity is started.
	 */
	@Override protected void onStart() {
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
		// The handler is stopped only when the whole app has gone to background. onDestroy always
		// stops it.
		if(WCApp.getInstance().isBackground) {
			stopHandler();
        }
	}

	/**
	 * These flags are read on the next start. app_force_kill true and SESSION_OUT_OF_APP false
	 * make onCheckAppSession take the re-auth branch. ONGOING_ACTIVE_BOOKING true forces the PIN
	 * UI and blocks the 2FA path in onResume.
	 */
	@Override
	protected void onDestroy() {
		WCApp.MIXPANEL_API.flush();
		mainPresenter.onDispose();
		RxDisposeManager.instance.onDispose();
		stopHandler();
		SharedManager.getInstance().putBoolean("ONGOING_ACTIVE_BOOKING", true);
		SharedManager.getInstance().putBoolean("app_background", true);
		SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
		SharedManager.getInstance().putBoolean("app_force_kill", true);

		if(SharedManager.getInstance().getBoolean("SINGPASS_SIGN_2FT", false)){
			SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", true);
		}

		// unregisterReceiver throws if the receiver is not registered, so every path reaching
		// onDestroy must have registered it.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * The shake animation is loaded on first use and then reused.
	 */
	public Animation getAniShake(){
		if(aniShake == null){
			aniShake = AnimationUtils.loadAnimation(this, R.anim.ani_shake);
		}
		return aniShake;
	}

	/**
	 * Both codes fall back to 1. A failed remote read therefore never forces an update, while a
	 * failed local read makes any remote code above 1 count as newer. Example: installed 10,
	 * remote 12 with force update on opens EmergencyActivity and finishes this one.
	 */
	public void checkVersion(){
		int versionCode = 1;
		try{
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}catch (Exception ex){

		}

		AppVersion appVersion = getSettingInfo().getAppVersion();
		int newVersionCode = 1;
		try{
			newVersionCode = appVersion.getVersionCode();
		}catch (Exception ex){

		}

		// A null appVersion leaves newVersionCode at 1, so getForceUpdate is not reached unless
		// the installed code is below 1.
		if(versionCode < newVersionCode) {
			if (appVersion.getForceUpdate()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("emergency", settingInfo.getEmergencyInfo());
				bundle.putBoolean("isForceUpdate", true);

				Intent intent = new Intent(this, EmergencyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}
		}
	}

    /**
     * A Push extra of the wrong type is ignored and leaves notiInfo unchanged.
     */
    public void DataFromPreviousPage() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                notiInfo = (NotificationInfo) getIntent().getExtras().get("Push");
            } catch (Exception ex) {

            }

        }
    }

	public void initUI() {
        introTextLayout.setVisibility(View.VISIBLE);
        lblTitle.setOnClickListener(this);
		pushLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		tab3Layout.setOnClickListener(this);
		tab4Layout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		back1Layout.setOnClickListener(this);
		close1Layout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		// This clears every stack before returning to the booking layer, so no screens from
		// another layer remain.
		close2Layout.setOnClickListener(v -> {
			popupAllFragments();
			setFragment("LAYER_BOOKING");
		});

		primaryCloseLayout.setOnClickListener(v -> onBackPressed());
        addMedicationReminderLayout.setOnClickListener(this);
		
		initializeFragment();
	}

	/**
	 * Returns false when the current layer has no stack or an empty one. An empty stack throws
	 * NoSuchElementException from lastElement.
	 */
	private boolean checkIsBookingStatusFrag() {
		Stack<Fragment> stack = mStacks.get(mCurrentLayer);
		if(stack != null) {
            try {
                Fragment fragment = stack.lastElement();
                if (fragment instanceof BookingStatusFragment) {
                    return true;
                }
            }catch (NoSuchElementException ex){
                return false;
            }
		}
		return false;
	}

	boolean isSingPassSignUp = false;
	private void onCheckAppSession(){
		boolean isFromSingPassAuthInfo = SharedManager.getInstance().getBoolean("FROM_SINGPASS_BROWSER", false);
		if(isFromSingPassAuthInfo){
			return;
		}

		boolean isStartVideoCall = SharedManager.getInstance().getBoolean("VIDEO_CONSULT", false);
		if (!isMainActivityRunning() || isStartVideoCall) return;
		//session out of app
		setting2FA = getSettingInfo().getSetting2FA();
		boolean isBiometric = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE", false);
		boolean isSessionOutOfApp = SharedManager.getInstance().getBoolean("SESSION_OUT_OF_APP", false);
		boolean idleSession = SharedManager.getInstance().getBoolean("IDLE_SESSION", false);
		boolean appForceKill = SharedManager.getInstance().getBoolean("app_force_kill", false);
		boolean isSingPassSIgnUp = SharedManager.getInstance().getBoolean("SINGPASS_SIGN_UP", false);
		boolean isAlreadyShowSingPassAuth = SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT", false);

		ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();

		// No prompt is shown when 2FA is off and the session is not idle, when the user left the
		// app without a force kill, or just after a SingPass sign-up. Those session flags are
		// reset instead.
		if ((!Utility.isAuth2FA(setting2FA) && !idleSession) || (isSessionOutOfApp && !appForceKill) || isSingPassSIgnUp) {
			if(isSingPassSIgnUp) {
				SharedManager.getInstance().putBoolean("app_force_kill", false);
			}
			resetLastLoginTime();
			SharedManager.getInstance().putBoolean("ENABLE_PINCODE_SIGN_UP", false);
			SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
			SharedManager.getInstance().putBoolean("SESSION_15", false);
			SharedManager.getInstance().putBoolean("SINGPASS_SIGN_UP", false);
		}else {
			// Otherwise the session is marked out-of-app. The prompt is picked in order: biometric
			// first, then SingPass once (guarded by SINGPASS_AUTH_PROMPT), then PIN.
			SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", true);
			SharedManager.getInstance().putBoolean("SESSION_15", true);
			// The booking status screen suppresses every re-auth prompt.
			if(checkIsBookingStatusFrag()) {
				return;
			}

			if (isBiometric) {
				biometricPrompt();
			} else if (profileInfo != null && Utility.isNotEmpty(profileInfo.getSingpassUuid())) {
				if (!isAlreadyShowSingPassAuth) {
					singPassAuthDialog();
				}
			} else {
			    boolean isForceKill = SharedManager.getInstance().getBoolean("ONGOING_ACTIVE_BOOKING", true);
				// The PIN UI is shown when ONGOING_ACTIVE_BOOKING is set (it defaults to true) or
				// when no PIN dialog is visible. This avoids stacking a second one.
				if (isForceKill || (pinCodeDialogFrag == null || pinCodeDialogFrag.getDialog() == null || !pinCodeDialogFrag.getDialog().isShowing() || pinCodeDialogFrag.isRemoving())) {
					showEnableTouchIDUI(1, false);
				}
			}
		}
	}

	/**
	 * Resets to tab 0, so the FixedOTP screen is pushed there when the dialog is confirmed.
	 */
	@Override
    public void onCheckVietnamFixedOTP(ProfileInfo profileInfo) {
	    currentTab = 0;
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this, 0);
        builder.setCloseButton(0);
        builder.setTitle(getString(R.string.lbl_setup_4digit_pin));
        builder.setContent(getString(R.string.desc_setup_4digit_pin));
        builder.setDialogListener(() -> {
            pushFragment(FixedOTPFragment.getInstance(profileInfo), FixedOTPFragment.class.getName(), 0, true, false);
        });
        builder.showWithImage(R.drawable.ic_warn);
    }

	@Override
	protected void onResume() {
		super.onResume();
        gotoMentalhealthsLink();
		// These are one-shot flags, cleared after their action runs.
		if(SharedManager.getInstance().getBoolean("hms_report")){
			onGoLabResultsScreen(null);
			SharedManager.getInstance().putBoolean("hms_report", false);
		}
		if(SharedManager.getInstance().getBoolean("START_CHAT")){
			triggerChat();
			SharedManager.getInstance().putBoolean("START_CHAT", false);
		}

		// Any early return here skips the rest of onResume, including the handler restart and
		// session check.
		if(!SharedManager.getInstance().getBoolean("ONGOING_ACTIVE_BOOKING", true) && SharedManager.getInstance().getBoolean("REQUIRE_LOGIN_VERIFY_2FA", false)){
			if(pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null && pinCodeDialogFrag.getDialog().isShowing() && !pinCodeDialogFrag.isRemoving()){
				return;
			}
			if(checkIsBookingStatusFrag()) {
				return;
			}
			loadEnableTouchID(2);
		}else{
			if (pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null && pinCodeDialogFrag.getDialog().isShowing() && !pinCodeDialogFrag.isRemoving()
                    && SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false)) {
				return;
			}
			checkDirectCorporateDeeplinkInfo();
            checkInsertProfileByDeeplink();
		}

		// Without gesture navigation, the main layout is reset to fill its parent.
		if (!NavigationModeUtils.isGestureMode(WCApp.getContext())) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutMain.setLayoutParams(params);
		}

        // Stopping before starting keeps a single handler running across repeated resumes.
        stopHandler();
        startHandler();
        onCheckAppSession();
		checkEmergency();
		checkAccountInActived();

		if(SharedManager.getInstance().tokenNotEmpty()){
		    if(SharedManager.getInstance().getBoolean("from_otp")){
		        SharedManager.getInstance().putBoolean("from_otp", false);
		        navigateToTab1();
            }
            // Once this flag is set, later resumes return here and skip the deeplink checks and
            // the nationality reminder below.
            if(isCallActiveAction){
	            return;
            }
			isCallActiveAction = true;
			checkActiveAction();
		}

        checkDeeplinkInactive();

        onLoadDeepLinkingInfo();
        if(showNationality) {
            showNationalityReminder(profileInfo);
        }
    }

    private void checkDeeplinkInactive(){
        if(SharedManager.getInstance().getBoolean("deeplink_inactive", false)){
            SharedManager.getInstance().putBoolean("deeplink_inactive", false);

            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
            builder.setTitle(getString(R.string.invalid_benefit));
            builder.setContent(getString(R.string.this_benefit_is_no_longer_valid));
            builder.show();
        }
    }

    private void onLoadDeepLinkingInfo(){
        DeeplinkInfo info = SharedManager.getInstance().getDeeplinkInfo("aia_deeplink_info");

        Observable.just(info)
                .flatMap(value -> {
                    if (value != null) {
                        return NetworkService.getDeeplinkInformation(value)
                                .flatMap(deeplinkInfo -> {
                                    if (deeplinkInfo != null) {
                                        long currentTime = System.currentTimeMillis();
                                        // sessionTimeout is in minutes and is measured from the
                                        // stored startTime. For example, a 30-minute timeout
                                        // allows 1,800,000 ms; at 1,800,001 ms the stored info is
                                        // dropped and the stream ends in onError.
                                        if (currentTime - info.startTime > deeplinkInfo.sessionTimeout * 60 * 1000L) {
                                            SharedManager.getInstance().putDeeplinkInfo(null, "aia_deeplink_info");

                                            if (!TextUtils.isEmpty(deeplinkInfo.timeoutWarning)) {
                                                new DialogOK(context,
                                                        getString(R.string.session_expired),
                                                        deeplinkInfo.timeoutWarning,
                                                        false,
                                                        v -> {

                                                        },
                                                        -1,
                                                        200).show();
                                            }

                                            return Observable.error(new DeeplinkSessionExpiredException());
                                        }

                                        // The stored partnerId, identifier and startTime are
                                        // copied onto the fresh response, so refreshing never
                                        // restarts the session clock.
                                        deeplinkInfo.partnerId = info.partnerId;
                                        deeplinkInfo.identifier = info.identifier;
                                        deeplinkInfo.startTime = info.startTime;

                                        SharedManager.getInstance().putDeeplinkInfo(deeplinkInfo, "aia_deeplink_info");
                                    } else {
                                        // A null response clears the stored info and raises
                                        // deeplink_inactive. checkDeeplinkInactive runs earlier in
                                        // onResume, so the dialog appears on the next resume, not
                                        // this one.
                                        if (SharedManager.getInstance().getDeeplinkInfo("aia_deeplink_info") != null) {
                                            SharedManager.getInstance().putBoolean("deeplink_inactive", true);
                                            SharedManager.getInstance().putDeeplinkInfo(null, "aia_deeplink_info");
                                        }
                                    }

                                    return Observable.just(deeplinkInfo);
                                });
                    } else {
                        // With nothing stored, null flows straight to onNext and no request is
                        // made.
                        return Observable.just(null);
                    }
                })
                .subscribe(new SubscriberImpl<DeeplinkInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(DeeplinkInfo data) {
                    }
                });
    }

    public void checkInsertProfileByDeeplink() {
        DeeplinkManager.getInstance().addProfileByDeeplink(context, (response, code) -> {
            // The first entry of the returned list becomes the preselected consult profile, stored
            // with its code. The dialog shows even when the list is empty.
            if (Utility.isNotEmpty((List) response.data)) {
                SharedManager.getInstance().putString("preselected_consult_profile", (String) ((List) response.data).get(0));
                SharedManager.getInstance().putString("consult_profile_active_code", code);
            }

            DialogOK2.showDialog(this, getString(R.string.text_congratulations), response.message);
        });
    }
    /**
     * Logged in requires both a profile and a token. When logged out, the pending value is kept so
     * it can be handled after login. Values other than the two known ones stay pending.
     */
    public void handlePendingDeepLinkValue() {
        String deepLinkValue = DeeplinkManager.getInstance().getPendingDeepLinkValue();
        if (Utility.isEmpty(deepLinkValue)) return;

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        boolean isLogged = !(profileInfo == null || SharedManager.getInstance().tokenEmpty());
        boolean isLoggedOut = !isLogged;

        if (deepLinkValue.equals("tbtc_open_site")) {
            if (isLoggedOut) {
                showBottomSheetDialog();
            } else {
                DeeplinkManager.getInstance().setPendingDeepLinkValue(null);
                goToThinkWell();
                // login state: logged in
                TrackingService.logAnalyticsToMixpanel("Think Well - Viewed Homepage",
                        new EventProperty()
                                .put("From AIA eBen", true));
            }
        } else if (deepLinkValue.equals("tbtc_open_app")) {
            if (isLoggedOut) {
                showBottomSheetDialog();
            } else {
                // Text-based booking needs an NRIC/FIN, identification photos and a valid gender.
                // Without them the identity verification screen opens first.
                if (TextUtils.isEmpty(profileInfo.getNricFin()) || profileInfo.isSelectedIdentificationPhotosEmpty() || profileInfo.isGenderInvalid()) {
                    Navigator.showVerifyIdentificationScreenTextBasedBookingForm(this, profileInfo, false);
                    DeeplinkManager.getInstance().setPendingDeepLinkValue(null);
                } else {
                    Navigator.showSkipTextBasedPreConsultNewScreen(this, 2, profileInfo);
                    DeeplinkManager.getInstance().setPendingDeepLinkValue(null);
                }
            }
        }
    }

    private void openTextBasedMicrosite() {
        // Loading is hidden on both terminate and unsubscribe, so it clears after success, error
        // or cancellation.
        NetworkService.getTogglePHQ4Info()
                .doOnSubscribe(() -> onToggleLoading(true))
                .doOnUnsubscribe(() -> onToggleLoading(false))
                .doOnTerminate(() -> onToggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean data) {
                        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                        // true opens the microsite pre-consult flow. false opens the standard
                        // pre-consult screen.
                        if (data) {
                            Navigator.showMicroSitePreConsultNewScreen(MainActivity.this, 2, profileInfo);
                        } else {
                            Navigator.showPreConsultNewScreen(MainActivity.this, 2, profileInfo, null, false);
                        }
                    }
                });
    }
}
