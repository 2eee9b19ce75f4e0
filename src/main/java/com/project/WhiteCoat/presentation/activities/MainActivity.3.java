package com.project.WhiteCoat.presentation.activities;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.CameraFacing;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.eventbus.event.OnRefreshConfirmPageEvent;
import com.project.WhiteCoat.eventbus.event.RefreshDoctorEvent;
import com.project.WhiteCoat.eventbus.event.onIndoSPPaymentCloseEvent;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.module.ConnectionStateMonitor;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogDependantConfirmation;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.remote.DependantInvitation;
import com.project.WhiteCoat.remote.GeneralErrorInfo;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.utils.AndroidBug5497Workaround;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    private Context context;

    @BindView(R.id.imgtab1)
    protected ImageView imgtab1;
    @BindView(R.id.imgtab2)
    protected ImageView imgtab2;
    @BindView(R.id.imgtab3)
    protected ImageView imgtab3;
    @BindView(R.id.imgtab4)
    protected ImageView imgtab4;


    @BindView(R.id.lblTab1Title)
    protected TextView lblTab1Title;
    @BindView(R.id.lblTab2Title)
    protected TextView lblTab2Title;
    @BindView(R.id.lblTab3Title)
    protected TextView lblTab3Title;
    @BindView(R.id.lblTab4Title)
    protected TextView lblTab4Title;

    @BindView(R.id.rl_refresh)
    RelativeLayout rlRefresh;

    @BindView(R.id.closeSPPaymentLayout)
    RelativeLayout closeSPPaymentLayout;


    //region change layer
    private int currentTab; // 1 - Home | 2 - Reminders | 3 - History | 4 - More
    /**
     * Value 5 makes a back press that pops a fragment also return to tab 1.
     */
    private int currentSelectedTab;

    @BindView(R.id.imv_tooltip)
    ImageView imvAddressTooltip;

    /**
     * Accepts 1 to 4. Any other value is stored but leaves icons and label colours as they were.
     */
    public void setTab(int currentTab) {
        this.currentTab = currentTab;

        // The address tooltip belongs to tab 1 and is hidden whenever another tab is chosen.
        if (this.currentTab != 1 && imvAddressTooltip.getVisibility() == View.VISIBLE)
            imvAddressTooltip.setVisibility(View.GONE);

        if (this.currentTab == 1) {
            imgtab1.setImageResource(R.drawable.icon_home_tab1_selected);
            imgtab2.setImageResource(R.drawable.icon_reminders_tab2);
            imgtab3.setImageResource(R.drawable.icon_history_tab3);
            imgtab4.setImageResource(R.drawable.icon_more_tab4);
        } else if (this.currentTab == 2) {
            imgtab1.setImageResource(R.drawable.icon_home_tab1);
            imgtab2.setImageResource(R.drawable.icon_reminders_tab2_selected);
            imgtab3.setImageResource(R.drawable.icon_history_tab3);
            imgtab4.setImageResource(R.drawable.icon_more_tab4);
        } else if (this.currentTab == 3) {
            imgtab1.setImageResource(R.drawable.icon_home_tab1);
            imgtab2.setImageResource(R.drawable.icon_reminders_tab2);
            imgtab3.setImageResource(R.drawable.icon_history_tab3_selected);
            imgtab4.setImageResource(R.drawable.icon_more_tab4);
        } else if (this.currentTab == 4) {
            imgtab1.setImageResource(R.drawable.icon_home_tab1);
            imgtab2.setImageResource(R.drawable.icon_reminders_tab2);
            imgtab3.setImageResource(R.drawable.icon_history_tab3);
            imgtab4.setImageResource(R.drawable.icon_more_tab4_selected);
        }

        if (this.currentTab == 1) {
            lblTab1Title.setTextColor(getResources().getColor(R.color.primary_color));
            lblTab2Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab3Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab4Title.setTextColor(getResources().getColor(R.color.grey3_color));
        } else if (this.currentTab == 2) {
            lblTab1Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab2Title.setTextColor(getResources().getColor(R.color.primary_color));
            lblTab3Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab4Title.setTextColor(getResources().getColor(R.color.grey3_color));
        } else if (this.currentTab == 3) {
            lblTab1Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab2Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab3Title.setTextColor(getResources().getColor(R.color.primary_color));
            lblTab4Title.setTextColor(getResources().getColor(R.color.grey3_color));
        } else if (this.currentTab == 4) {
            lblTab1Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab2Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab3Title.setTextColor(getResources().getColor(R.color.grey3_color));
            lblTab4Title.setTextColor(getResources().getColor(R.color.primary_color));
        }
    }

    private final CompositeSubscription subscription = new CompositeSubscription();

    //endregion

    //region Query Service
    private String mCurrentLayer = "LAYER_BOOKING";

    //region Back pressed
    @Override
    public void onBackPressed() {
        // With one fragment or none left in the current layer, back press either gets absorbed or
        // closes the activity. In the "OTP" layer, on an empty stack or on
        // DispensedMedicineFragment, it does nothing at all.
        if (mStacks.get(mCurrentLayer).size() <= 1) {
            Fragment fragment = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (stack != null && stack.size() > 0)
                fragment = stack.lastElement();
            // A fragment implementing BackPressInterceptor can consume the press by returning
            // true. BookingStatusFragment always swallows it, so the activity is never finished
            // from that screen.
            if (!mCurrentLayer.equals("OTP") && fragment != null && !(fragment instanceof DispensedMedicineFragment)) {
                // check fragment has implement interface back pressed interceptor
                if (fragment instanceof BackPressInterceptor && ((BackPressInterceptor) fragment).onBackPressedIntercept()) {
                    return;
                } else if (fragment instanceof BookingStatusFragment) {
                    return;
                }
                finish();
            }
        } else {
            // With two or more fragments stacked, back pops one. If tab 5 was selected, it then
            // also switches to tab 1.
            popupFragment();
            if (currentSelectedTab == 5) {
                navigateToTab1();
            }
        }
    }
    //endregion

    //region BaseActivity Override
    @Override
    public void callBackPopup(Object object, int type, int response, Object extraData) {
        if (type == APIConstants.POPUP_ERROR_CONNECTION || type ==  APIConstants.POPUP_BOOKING_IN_PROGRESS) {
            if (Utility.isConnectionAvailable(this)) {
                loadDataFromServer();
            } else
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        } else if (type == APIConstants.POPUP_FORCE_LOG_OUT) {
            logoutAccount();
        } else if (type == APIConstants.POPUP_CLOSE_PAGE) {
            popupFragment();
        } else if (type == APIConstants.POPUP_DEPENDANT_INVITATION) {
            if (dependantInvitation != null) {
                DialogDependantConfirmation dialogDependantConfirmation = new DialogDependantConfirmation(context, this,
                        APIConstants.POPUP_DEPENDANT_CONFIRMATION, dependantInvitation.fullName, dependantInvitation.gender);
                dialogDependantConfirmation.show();
            }
        } else if (type == APIConstants.POPUP_DEPENDANT_CONFIRMATION) {
            if (dependantInvitation != null) {
                // Response 0 sets accept to 1 and response 1 sets accept to 0. Any other response
                // leaves the invitation untouched and sends nothing.
                switch (response) {
                    case 0:
                        dependantInvitation.accept = 1;
                        processUpdateDependant();
                        break;
                    case 1:
                        dependantInvitation.accept = 0;
                        processUpdateDependant();
                        break;
                }
            }
        } else if (type == APIConstants.ID_UPDATE_BOOKING_STATUS1) {
            // Posted sticky so a subscriber that registers after this point still receives the
            // latest RefreshDoctorEvent.
            EventBus.getDefault().postSticky(new RefreshDoctorEvent(true));
        } else {
            super.callBackPopup(object, type, response, extraData);
        }
    }

    public void showGeneralError(GeneralErrorInfo generalError) {
        // Without a stored token nothing is shown, so error broadcasts arriving after logout are
        // ignored.
        if(!Utility.isExistToken()) return;
        if (!((MainActivity)context).isFinishing()) {
            if(generalError != null) {
                int errorCode = generalError.getErrorCode();

                // Only these codes open the alert, and dismissing it logs the account out. Every
                // other error code is ignored here.
                if (errorCode == 409 || errorCode == 406
                        || errorCode == 407 || errorCode == 401
                        || errorCode == 405 || errorCode == 404) {
                    // At most one of these alerts is visible at a time. Further errors arriving
                    // while it is showing are dropped.
                    if (builder != null && builder.getDialog().isShowing())
                        return;
                    builder = new DialogOK2.DialogBuilder(this);
                    builder.setTitle(getString(R.string.alert));
                    builder.setContent(generalError.getMessage());
                    builder.setDialogListener(this::logoutAccount);
                    builder.show();
                }
            }
        }
    }
    //endregion

    //region IF support viewpager
    private HashMap<String, Stack<Fragment>> mStacks;
    //endregion

    //region Update Dependant
    private ConnectionAsyncTask updateDependantTask;
    private final Runnable updateDependantRunnable;
    private Handler handler;
    private DependantInvitation dependantInvitation;
    /**
     * Cancels the running update task and any queued run before posting a new one. This keeps at
     * most one pending dependant update, carrying the latest accept value.
     */
    private void processUpdateDependant() {
        if (updateDependantTask != null) {
            updateDependantTask.cancel(true);
        }

        handler.removeCallbacks(updateDependantRunnable);
        handler.post(updateDependantRunnable);
    }
    //endregion

    //region Settings
    private SettingInfo settingInfo;
    private boolean showNationality;
    //endregion

    //region Take Photo
    public PopupCallback photoCallback1;
    private int indexPhotoCallback;
    private static Uri takenPhoto;
    //endregion

    private DialogOK2.DialogBuilder builder;

    private ActivityResultLauncher<Intent> mainActivityResultLauncher;
    private MainPresenter mainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile's language is applied before setContentView, so the layout inflates with
        // that locale.
        onCheckValidLanguage();
        // The launcher is registered in onCreate because an activity may only register result
        // callbacks before it reaches STARTED.
        mainActivityResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                if (result.getData() != null) {
                                    SharedManager.getInstance().putBoolean("FROM_SINGPASS_BROWSER", true);
                                    if (MasterDataUtils.getInstance().isNotLoggedIn()) {
                                        SharedManager.getInstance().getBoolean("SINGPASS_AUTH_PROMPT", false);
                                        resetLastLoginTime();
                                    }
                                    // The encoded query is expected to hold "code" first and
                                    // "state" second. Reversing that order would swap the two
                                    // values.
                                    String urlQuery = result.getData().getData().getEncodedQuery();
                                    String code;
                                    String state;
                                    // the query holds "code=..." and, when present, "state=..."
                                    String[] array = urlQuery.split("&", 2);
                                    // With no "&", only a code came back, so the state saved
                                    // earlier under "stateSingpass" is sent with it.
                                    if (array.length < 2) {
                                        code = result.getData().getData().getEncodedQuery().replaceFirst("code=", "");
                                        mainPresenter.onGetSingpassInfo(SharedManager.getInstance().getString("stateSingpass"), code);
                                    } else {
                                        code = array[0].replaceFirst("code=", "");
                                        state = array[1].replaceFirst("state=", "");
                                        mainPresenter.onGetSingpassInfo(state, code);
                                    }
                                }
                            }
                        });
        // The presenter is created after the launcher is registered. It must exist before the
        // launcher's callback can run, since that callback calls it.
        mainPresenter = new MainPresenter(this, this, this);
        context = this;
        setContentView(R.layout.activity_main);
        AndroidBug5497Workaround.assistActivity(this);
        // Bound views are null until this call, so nothing may touch them before setContentView
        // and bind have run.
        ButterKnife.bind(this);

        onHandleInactivityApp();

        // The handler must be created before processUpdateDependant can run, because that method
        // posts to it.
        handler = new Handler();
        DataFromPreviousPage();

        getSettingInfo();

        mCurrentLayer = "LAYER_BOOKING";

        subscription.add(NetworkService.getMedicationInfos()
                .subscribe(new SubscriberImpl<String>() {
                    @Override
                    public void onNext(String result) {
                        settingInfo.setMedicineInfos(getMedicationList());
                    }
                }));

        // get profile info
        if (Utility.isExistToken()) {
            subscription.add(NetworkService.getUserProfile2()
                    .subscribe(new SubscriberImpl<ProfileInfo>() {
                        @Override
                        public void onNext(ProfileInfo result) {
                            MasterDataUtils.getInstance().setProfileInfo(result);
                            // The server's language code is saved so the next launch applies it in
                            // onCheckValidLanguage.
                            SharedManager.getInstance().putString("current_language", result.getLanguageCode());

                            showNationality = result.isNationalityReminder();
                            profileInfo = result;
                            showNationalityReminder(result);

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));

        }

        // call active booking to check for booking purposes
        if (Utility.isConnectionAvailable(this)) {
            mainPresenter.onGetActivateBookingServer(new APIListener() {
                @Override
                public void onGetActivateSuccess(ActiveBookingServer activeBooking) {
                    processBookingActive(activeBooking);
                }
            });

            // The notification permission is requested together with location only once ever. The
            // flag is written first, so a denial never prompts again and later launches ask for
            // location alone.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()
                    && !SharedManager.getInstance().getBoolean("SHOWN_POST_NOTIFICATION_PERMISSION", false)) {
                SharedManager.getInstance().putBoolean("SHOWN_POST_NOTIFICATION_PERMISSION", true);
                PermissionUtils.grantPermissions(this, 1004, PermissionConstant.LOCATION, PermissionConstant.NOTIFICATION);
            } else {
                PermissionUtils.grantPermissions(this, 1004, PermissionConstant.LOCATION);
            }
        } else
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        initUI();
        checkVersion();
        onEventSetup();

        // push token to backoffice server
        if (SharedManager.getInstance().getBoolean("request_update_push_token")) {
            SharedManager.getInstance().putBoolean("request_update_push_token", false);
            PushUtils.getPushToken(null);
        }

        // One dialog is reused while offline. Dismissing it re-shows it if the connection is still
        // down, otherwise clears it so the next drop builds a fresh one.
        new ConnectionStateMonitor(this).observe(this, isAvailableConnected -> {
            if (Boolean.FALSE.equals(isAvailableConnected)) {
                if (dialogInternet == null) {
                    dialogInternet = new DialogOK2.DialogBuilder(this, 404);
                    dialogInternet.setTitle(getString(R.string.internet_connection));
                    dialogInternet.setContent(getString(R.string.no_internet_connection));
                    dialogInternet.setDialogListener(() -> {
                        if (!Utility.isConnectionAvailable(MainActivity.this))
                            dialogInternet.show();
                        else
                            dialogInternet = null;
                    });
                }
                dialogInternet.show();
            }
        });

        if (getIntent() != null) {
            // The launch intent goes through onNewIntent, so it is handled the same way as intents
            // delivered later.
            onNewIntent(getIntent());
        }
        receiver = new OfflineReceiver();
        IntentFilter filter = new IntentFilter("com.whitecoat");
        filter.addAction("com.whitecoat");

        // From API 34, a runtime-registered receiver for non-system broadcasts must declare an
        // export flag. RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        int detectCountry = SharedManager.getInstance().getInt("detect_country");
        // A stored value of -1 or 0 resets the location confirmation flag and opens the
        // geo-location screen after a 500 ms delay.
        if (-1 == detectCountry || detectCountry == 0) {
            SharedManager.getInstance().putBoolean("loaded_confirm_location", false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Navigator.showGeoLocationScreen(MainActivity.this);
                }
            }, 500);
        }
    }

    /**
     * Receives errors broadcast under "com.whitecoat". Null intents, other actions and a missing
     * "data" extra are ignored, and the extra is cast to GeneralErrorInfo.
     */
    public class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if ("com.whitecoat".equals(intent.getAction())) {
                if (intent.getSerializableExtra("data") == null) {
                    return;
                }
                GeneralErrorInfo generalError = (GeneralErrorInfo) intent.getSerializableExtra("data");
                showGeneralError(generalError);
            }
        }
    }

    //endregion

    //region Dialog Message

    // dialog shown while the internet connection is lost
    private DialogOK2.DialogBuilder dialogInternet = null;

    private void onEventSetup() {
        rlRefresh.setOnClickListener(view -> EventBus.getDefault().post(new OnRefreshConfirmPageEvent()));
        closeSPPaymentLayout.setOnClickListener(view -> EventBus.getDefault().post(new onIndoSPPaymentCloseEvent()));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

    }

    //endregion

    //region Camera
    public void takePicture(PopupCallback popupCallback, int index, CameraFacing cameraFacing, boolean isCropImage) {
        // The crop flag is stored before delegating, so the capture result can read it.
        this.isCropImage = isCropImage;
        takePicture(popupCallback, index, cameraFacing);
    }

    private boolean isCropImage;

    /**
     * Callback and index are kept in fields so the capture result can be routed back to the
     * caller.
     */
    public void takePicture(PopupCallback popupCallback, int index, CameraFacing cameraFacing) {
        photoCallback1 = popupCallback;
        indexPhotoCallback = index;

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The temporary file goes in the app's own external Pictures folder. The camera app
            // writes into it through the FileProvider URI below, whose authority has to match the
            // provider declared for the app.
            File imgFile = File.createTempFile("whitecoat_img", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            takenPhoto = FileProvider.getUriForFile(this, "com.project.WhiteCoat.android.provider", imgFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhoto);

            // The facing is sent as the enum ordinal, so reordering CameraFacing constants changes
            // which camera is requested.
            intent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing.ordinal());
            // Request code 1011 identifies this capture when the result comes back.
            startActivityForResult(intent, 1011);
        } catch (IOException e) {
        }
    }

    /**
     * The file name has one-second resolution, so two calls within the same second produce the
     * same path. When storage is not mounted, the previous file, possibly null, is returned.
     */
    public File getFile() {
        String storageState = Environment.getExternalStorageState();
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = date + ".jpg";
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), imageFileName);
        }
        return mFileTemp;
    }

    private File mFileTemp;
    //endregion

    private OfflineReceiver receiver;

    private void onProceedLogin(String phoneNumber, String pin, Boolean isSingPass) {
        // Login waits for the push token and is sent from inside its callback, so the request
        // always carries the token that was fetched.
        PushUtils.getPushToken((token) -> {
            this.mainPresenter.onLogin(new LoginRequest(pin, phoneNumber, token, isSingPass));
        });
    }


    private ProfileInfo profileInfo;

    private void onCheckValidLanguage() {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo != null) {
            Utility.setApplicationLocale(this, profileInfo.getLanguageCode());
        }
    }
}
