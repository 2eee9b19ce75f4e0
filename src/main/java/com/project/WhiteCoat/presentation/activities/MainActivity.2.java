package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.canhub.cropper.CropImage;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.NewChildEvent;
import com.project.WhiteCoat.eventbus.ProfileUpdateEvent;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.ProfileUpdateARTEvent;
import com.project.WhiteCoat.eventbus.event.ProfileUpdateTextBasedEvent;
import com.project.WhiteCoat.interfaces.OnHomeAddressListener;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.activities.pre_consult.ConsultUtilis;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.fragment.booking.BookingSingFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, MainContract.View,
        MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    @BindView(R.id.btnNoti)
    protected ImageView imagePushNoti;
    @BindView(R.id.noOfPushLayout)
    protected RelativeLayout noOfPushLayout;
    @BindView(R.id.lblNoOfPush)
    protected TextView lblNoOfPush;
    @BindView(R.id.lblActiveReminder)
    protected TextView lblActiveReminder;
    @BindView(R.id.lblActiveRebuyMeds)
    protected TextView lblActiveRebuyMeds;
    @BindView(R.id.btn_right_app_bar)
    ConstraintLayout btnRightAppBar;
    @BindView(R.id.image_btn_right)
    ImageView imageBtnRight;
    @BindView(R.id.toastCopiedToClipboard)
    protected TextView toastCopiedToClipboard;
    @BindView(R.id.tv_address_from)
    TextView tvAddressFrom;
    @BindView(R.id.imv_tooltip)
    ImageView imvAddressTooltip;
    @BindView(R.id.cns_home_address)
    ConstraintLayout cnsHomeAddress;
    @BindView(R.id.closeVerifyOTPLayout)
    protected RelativeLayout closeVerifyOTPLayout;
    @BindView(R.id.rl_introText)
    protected RelativeLayout introTextLayout;

    /**
     * Tab Bottom
     **/
    @BindView(R.id.tabLayout)
    protected LinearLayout tabLayout;

    /***
     * Context.
     */
    private Context context;
    /**
     * Callback for the picked photo.
     */
    public PopupCallback photoCallback1;
    /**
     * Index for callback photo.
     */
    private int indexPhotoCallback;
    /**
     * Uri of the taken photo.
     */
    private static Uri takenPhoto;
    /***
     * Presenter.
     */
    private MainPresenter mainPresenter;

    /***
     * Handler.
     */
    private Handler handler;
    private SettingInfo settingInfo;
    private Hashtable medicineInfoHashtable;

    private BottomSheetDialogLogin bottomSheetDialog;

    /**
     * One fragment back stack per layer name, keyed by values such as "LAYER_BOOKING".
     */
    private HashMap<String, Stack<Fragment>> mStacks;

    boolean isPaypalChecked = false;
    private int currentSelectedTab;
    private int currentTab;

    private boolean isCropImage;
    private int mRequestCode;
    private DialogOK2.DialogBuilder builder;

    /**
     * Current Layer.
     */
    private String mCurrentLayer = "LAYER_BOOKING";

    public void setButtonRightDrawable(int resId) {
        InstrumentInjector.Resources_setImageResource(imageBtnRight,resId);
        // A resource id of 0 or less hides the right app-bar button; a positive id shows it.
        btnRightAppBar.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }
    public View.OnClickListener onButtonRightClickListener;

    public void setOnButtonRightClickListener(View.OnClickListener onButtonRightClickListener) {
        this.onButtonRightClickListener = onButtonRightClickListener;
    }

    @OnClick(R.id.btn_right_app_bar)
    public void onButtonRightClick(View v) {
        // With no listener set, a tap on the right app-bar button is ignored.
        if(onButtonRightClickListener != null) {
            onButtonRightClickListener.onClick(v);
        }
    }

    /***
     * Hide intro text.
     */
    public void setHideIntroText() {
        introTextLayout.setVisibility(View.GONE);
    }

    /**
     * Set show copied toast.
     */
    public void setShowCopiedToClipboard() {
        // The slide-in starts at once; the slide-out and hide run 3000 ms later. Each call queues
        // its own delayed hide.
        toastCopiedToClipboard.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> {
            Animation animationOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom_toast);
            toastCopiedToClipboard.startAnimation(animationOut);
            toastCopiedToClipboard.setVisibility(View.GONE);
        }, 3000);
        
        Animation animationIn = AnimationUtils.loadAnimation(context,R.anim.slide_in_bottom_toast);
        toastCopiedToClipboard.startAnimation(animationIn);
    }

    /**
     * @param eventClick HomeAddressListener
     */
    public void onShowUserAddress(String homeAddress, OnHomeAddressListener eventClick) {
        setMenuVisibility(true, 0, "", 4);
        introTextLayout.setVisibility(View.GONE);
        cnsHomeAddress.setVisibility(View.VISIBLE);
        tvAddressFrom.setText(homeAddress);
        // The tap listener is replaced on every call, so only the latest eventClick is invoked.
        cnsHomeAddress.setOnClickListener(v -> eventClick.onTap());
    }

    /**
     * Set status location info.
     * @param isOff false shows the intro text and hides the address, true changes nothing.
     */
    public void onShowUserAddress(boolean isOff) {
        // true leaves both views as they are.
        if(!isOff) {
            introTextLayout.setVisibility(View.VISIBLE);
            cnsHomeAddress.setVisibility(View.GONE);
        }
    }

    /**
     * showBottomSheetDialog
     * for Login
     */
    public void showBottomSheetDialog() {
        // A second call while the sheet exists does nothing; cancelling clears the reference
        // through hideBottomSheetDialog so the next call builds a new sheet.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialogLogin(this, R.style.FullscreenDialogTheme, this);
            // Once shown, the login sheet is forced to the fully expanded state instead of its
            // default peek height.
            bottomSheetDialog.setOnShowListener(dialog -> {
                FrameLayout d = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(d);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
            bottomSheetDialog.setOnCancelListener(dialog -> {
                hideBottomSheetDialog();
            });
            bottomSheetDialog.show();
            currentTab = 0;
            getTrackingService().directEventLog("Viewed Log In");
        }
    }

    /**
     * hideBottomSheetDialog
     */
    public void hideBottomSheetDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
            bottomSheetDialog = null;
        }
        // currentTab is reset even when no sheet was showing.
        currentTab = 0;
    }

    /**
     * Show tooltip for my address.
     * @param isShow: isShow view.
     */
    public void onShowLocationTooltip(boolean isShow) {
        if (isShow) {
            String language = getResources().getConfiguration().locale.getLanguage();
            // Only "en" gets the English tooltip image; every other language falls back to the _id
            // image.
            if (language.equals("en")) {
                InstrumentInjector.Resources_setImageResource(imvAddressTooltip,R.drawable.ic_location_tooltip_en);
            } else {
                InstrumentInjector.Resources_setImageResource(imvAddressTooltip,R.drawable.ic_location_tooltip_id);
            }
            imvAddressTooltip.setVisibility(View.VISIBLE);
            // The tooltip hides itself 5000 ms after being shown.
            new Handler().postDelayed(() -> imvAddressTooltip.setVisibility(View.GONE), 5000);
        } else {
            imvAddressTooltip.setVisibility(View.GONE);
        }
    }

    public RelativeLayout getCloseOTPScreen() {
        return closeVerifyOTPLayout;
    }

    /**
     * Set show/hide tab layout.
     * @param isShow: isShow tab.
     */
    public void setTabVisibility(boolean isShow) {
        if(isShow) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * logoutAccount
     */
    public void logoutAccount() {
        // The logout event and super property are logged before the tracking reset, so they still
        // belong to the signed-in session.
        getTrackingService().directEventLog("Successfully Logged Out", new EventProperty());
        getTrackingService().logSuperProperties(new EventProperty()
                .put("Is Logged In", false));
        getTrackingService().reset();
        // The logout call reads the bearer token before SharedManager.logout runs below.
        NetworkService.logout(SharedManager.getInstance().getBearerToken()).subscribe(new SubscriberImpl());
        MasterDataUtils.getInstance().resetProfileInfo();
        removeKeySetting();
        SharedManager.getInstance().logout();
        getIntent().replaceExtras(new Bundle());
        lblNoOfPush.setText("");
        noOfPushLayout.setVisibility(View.GONE);
        lblActiveReminder.setVisibility(View.GONE);
        imagePushNoti.setBackgroundResource(R.drawable.icon_noti);
        currentSelectedTab = 1;
        isPaypalChecked = false;
        lblActiveRebuyMeds.setVisibility(View.GONE);
        navigateToTab1();

        // lastElement throws on an empty stack, so the stack for the current layer must hold at
        // least one fragment at this point.
        Fragment fragment = mStacks.get(mCurrentLayer).lastElement();
        if(fragment instanceof BookingSingFragment) {
            ((BookingSingFragment) fragment).setLoginViewStatus(true);
        }
    }

    /***
     * remove Key setting after logout
     */
    private void removeKeySetting() {
        SharedManager.getInstance().putString("appointment_clinic_alert", "");
        SharedManager.getInstance().putInt("show_select_account", 0);
        SharedManager.getInstance().putString("select_parent_id", "");
        SharedManager.getInstance().putString("select_child_id", "");
        SharedManager.getInstance().putString("booking_reminder_id", "");
        SharedManager.getInstance().putBoolean("pending_discuss_service", false);
        SharedManager.getInstance().putBoolean("medicine_top_up_service", false);
        SharedManager.getInstance().putString("pre_select_select_profile_id", "");
        SharedManager.getInstance().putString("pre_select_select_benefit_profile_id", "");
        SharedManager.getInstance().putInt("consult_type", 0);
        SharedManager.getInstance().putBoolean("from_doc_listing", false);
        MasterDataUtils.getInstance().setLocationAddress(null);
        MasterDataUtils.getInstance().setChildProfileInfo(null);
        MasterDataUtils.getInstance().setProfileInfo(null);

        //Remove Biometric Setting
        SharedManager.getInstance().putBoolean("ENABLE_TOUCH_ID", false);
        SharedManager.getInstance().putLong("last_pincode_time", 0L);
        SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);

        SharedManager.getInstance().putBoolean("SINGPASS", false);
        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", false);
        SharedManager.getInstance().putBoolean("BIOMETRIC_FAILED", false);
        SharedManager.getInstance().putLong("KEY_TRY_SMS_COUNT_TIME", 0L);
        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
        SharedManager.getInstance().putBoolean("app_force_kill", false);
        SharedManager.getInstance().putBoolean("SESSION_60", false);
        SharedManager.getInstance().putBoolean("SESSION_15", false);
        SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);

        SharedManager.getInstance().putBoolean("SINGPASS_SIGN_UP", false);
        SharedManager.getInstance().putBoolean("STAY_LOGGED_IN", false);
        SharedManager.getInstance().putBoolean("ENABLE_PINCODE_SIGN_UP", false);
    }

    public void showNoDoctorsDuringOperationHours(String message) {
        showMessage(getString(R.string.sorry), message);
    }

    public SettingInfo getSettingInfo() {
        // Parsed lazily once from the cached PROJECT_INFO string, with the medication list
        // attached. Later changes to the stored string are not seen while this instance lives.
        if (settingInfo == null) {
            String masterData = SharedManager.getInstance().getString("PROJECT_INFO");
            settingInfo = (SettingInfo) new ParserHelper().parseMasterData(masterData);
            settingInfo.setMedicineInfos(getMedicationList());
        }
        return settingInfo;
    }

    public Hashtable getMedicationList() {
        // Parsed lazily once from the cached MEDICATION_INFO string and kept for the life of the
        // activity.
        if (medicineInfoHashtable == null) {
            String masterData = SharedManager.getInstance().getString("MEDICATION_INFO");
            medicineInfoHashtable = (Hashtable) new ParserHelper().parseMedicationList(masterData);
        }
        return medicineInfoHashtable;
    }

    /**
     * Stores the crop choice so the 1010 result either crops the pick or hands it straight to the
     * callback.
     */
    public void openGallery(PopupCallback photoCallback, int indexPhotoCallback, boolean isCropImage) {
        this.isCropImage = isCropImage;
        openGallery(photoCallback, indexPhotoCallback);
    }

    public void openGallery(PopupCallback photoCallback, int indexPhotoCallback) {
        this.photoCallback1 = photoCallback;
        this.indexPhotoCallback = indexPhotoCallback;
        Intent takeOrChooseImageIntent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        // The result returns through onActivityResult with request code 1010.
        startActivityForResult(takeOrChooseImageIntent, 1010);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mRequestCode is cleared on every result, so it holds 1029 only after the user comes back
        // from the security settings screen without data, until the next result arrives.
        super.onActivityResult(requestCode, resultCode, data);
        mRequestCode = -1;
        // Only RESULT_OK results are dispatched by request code. Of the others, 1027 and 1029 get
        // their own branches and everything else only refreshes the last login time.
        if (resultCode == RESULT_OK) {
            resetLastLoginTime();

            switch (requestCode) {
                case 203:
                    // 203 is the request code the cropper reports its result under, so this case
                    // handles the output of scropImage.
                    com.canhub.cropper.CropImage.ActivityResult result = com.canhub.cropper.CropImage.getActivityResult(data);
                    if(photoCallback1 != null) {
                        Uri uri = result.getUriContent();
                        String path = result.getUriFilePath(getApplicationContext(), true).toString();
                        // A content URI from the cropper is rebuilt as a file-scheme URI from the
                        // cropper's file path before it goes to the callback.
                        if (uri.getScheme().contains("content")) {
                            Uri.Builder builder = new Uri.Builder();
                            builder.scheme("file").appendPath(path);
                            uri = builder.build();
                        }
                        photoCallback1.callBackPopup(uri, APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
                    }
                    break;
                case 1010:
                    // isCropImage is set only by the three-argument openGallery; the two-argument
                    // overload keeps whatever value an earlier call left.
                    if(isCropImage) {
                        scropImage(data.getData());
                    } else if (photoCallback1 != null) {
                        photoCallback1.callBackPopup(data.getData(), APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
                    }
                    break;
                case 1011:
                    if(isCropImage) {
                        // takenPhoto is static, so it is shared by every instance of this
                        // activity.
                        scropImage(takenPhoto);
                    } else {
                        photoCallback1.callBackPopup(takenPhoto, APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
                    }

                    break;
                case 1001:
                    // The extra must be present and true to open the dispensed medicine screen;
                    // otherwise all stacks are popped and the user lands on history (Indonesian
                    // users) or booking.
                    if (data != null && data.hasExtra("back_select_med") && data.getBooleanExtra("back_select_med", false)) {
                        Fragment fragment = DispensedMedicineFragment.newInstance(data.getStringExtra("booking_id"), null);
                        pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                    } else {
                        popupAllFragments();
                        if(MasterDataUtils.getInstance().isIndonesianUser()) {
                            setFragment("LAYER_HISTORY");
                        } else {
                            setFragment("LAYER_BOOKING");
                        }
                    }
                    break;
                case 1022:
                    navigateToTab1();
                    break;
                case 1020:
                    mainPresenter.onGetActivateBookingServer(new APIListener() {
                        @Override
                        public void onGetActivateSuccess(ActiveBookingServer bookingStatus) {
                            processBookingActive(bookingStatus);
                        }
                    });
                    break;
                ////////// REQUEST FROM PROFILE FRAGMENT /////////////////
                case 1016:
                    // Sticky posts stay in EventBus, so a profile screen that registers after this
                    // result still receives the update.
                    EventBus.getDefault().postSticky(new ProfileUpdateEvent());
                    break;
                case 1015:
                    EventBus.getDefault().postSticky(new NewChildEvent());
                    break;

                case 1021:
                    EventBus.getDefault().postSticky(new ProfileUpdateARTEvent());
                    break;
                case 1025:
                    EventBus.getDefault().postSticky(new ProfileUpdateTextBasedEvent(ProfileUpdateTextBasedEvent.Destination.TEXT_BASED));
                    break;
                case 1026:
                    EventBus.getDefault().postSticky(new ProfileUpdateTextBasedEvent(ProfileUpdateTextBasedEvent.Destination.BOOKING_FORM));
                    break;
                case 1030:
                    EventBus.getDefault().postSticky(new ProfileUpdateTextBasedEvent(ProfileUpdateTextBasedEvent.Destination.MICROSITE));
                    break;
                case 1029:
                case 1032:
                    onCheckBiometricEnable();
                    break;
                case 1027:
                    onCheckBiometricEnable();
                    break;
                case 1012:
                case 1013:
                case 1023:
                    // The request code travels with the country so the subscriber can tell which
                    // of the three pickers 1012, 1013 or 1023 answered.
                    Country country = new Gson().fromJson(data.getStringExtra("country"), Country.class);
                    EventBus.getDefault().post(new SelectedCountryEvent(requestCode, country));
                    break;
                case 1007:
                case 1031:
                    if(data != null && data.hasExtra("key_load_booking_ui") && data.getBooleanExtra("key_load_booking_ui", false)) {
                        setFragment("LAYER_BOOKING");
                    }
                    break;
                case 1008:
                    // The status info left by the consult flow is read once and then cleared, so a
                    // later 1008 result does not replay it.
                    if (ConsultUtilis.getInstance().getStatusInfo() != null) {
                        StatusInfo bookingResponse = ConsultUtilis.getInstance().getStatusInfo();
                        // Only direct consults act on the status; any other value just clears it.
                        if (ConsultUtilis.getInstance().getConsultDirect() == 1) {
                            if (bookingResponse.getErrorCode() == 0) {
                                popupAllFragments();
                                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                                navigateBookingStatus((BookingInfo) bookingResponse.getObject(), ConsultUtilis.getInstance().getConsultDirect());
                            } else if (bookingResponse.getErrorCode() == 415) {
                                showToast(bookingResponse.getMessage(), APIConstants.POPUP_BOOKING_IN_PROGRESS);
                                mainPresenter.onGetActivateBookingServer(new APIListener() {
                                    @Override
                                    public void onGetActivateSuccess(ActiveBookingServer bookingStatus) {
                                        processBookingActive(bookingStatus);
                                    }
                                });
                            } else {
                                new DialogOK(MainActivity.this, getString(R.string.alert), bookingResponse.getMessage()).show();
                            }
                        }
                        ConsultUtilis.getInstance().setStatusInfo(null, 0);
                    }
                    break;
                default:
                    break;
            }
        }else if (requestCode == 1027) {
            // For 1027 without RESULT_OK and without data, the choice depends on the SDK level.
            // Below API 33, result 1 enables biometrics, 0 sends the user to security settings,
            // and any other value enables biometrics and shows the prompt. On API 33 and above it
            // always goes to settings.
            if(data == null) {
                if (Build.VERSION.SDK_INT < 33) {
                    if (resultCode == 1) {
                        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                        onCheckBiometricEnable();
                    } else if(resultCode == 0) {
                        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The settings screen is started for 1029, so returning from it lands in
                        // the 1029 branch below.
                        startActivityForResult(intent, 1029);
                    } else {
                        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                        biometricPrompt();
                    }
                } else {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 1029);
                }
            } else {
                // Any returned data counts as success, so biometrics are enabled without checking
                // resultCode.
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                onCheckBiometricEnable();
            }
        }else if (requestCode == 1029) {
            // Back from the security settings screen
            if(data != null) {
                onCheckBiometricEnable();
            } else {
                mRequestCode = 1029;
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                biometricPrompt();
            }
        }else {
            resetLastLoginTime();
        }
    }

    private void scropImage(Uri photoCallback1) {
        // The cropped image is saved as JPEG at quality 50 with a requested size of 3264 x 3264.
        // The result comes back as request code 203.
        CropImage.activity(photoCallback1)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(50)
                .setRequestedSize(3264, 3264)
                .start(this);
    }
}
