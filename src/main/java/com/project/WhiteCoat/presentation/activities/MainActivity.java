/*
 * Hosts the main screen: one fragment container, a bottom bar with four tabs, and an app bar whose
 * buttons are chosen by numeric type codes. Screens are grouped into named layers, and each layer
 * keeps its own fragment stack in mStacks. mCurrentLayer decides which stack pushFragment,
 * popupFragment, the back key and the bar buttons work on. Lifecycle callbacks and an idle timer
 * read flags kept in SharedManager to decide when to show the PIN, biometric, Touch ID or Singpass
 * re-authentication flows. Replies from MainPresenter and NetworkService reach
 * processBookingActive, which sends an ongoing booking to its status, chat, video or payment page.
 * Activity results, EventBus events and a broadcast receiver bring photos, profile changes, errors
 * and loading state back into the screen.
 */
package com.project.WhiteCoat.presentation.activities;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.biometric.BiometricManager;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.canhub.cropper.CropImage;
import com.fullstory.instrumentation.InstrumentInjector;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.project.WhiteCoat.BuildConfig;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.constant.CameraFacing;
import com.project.WhiteCoat.constant.PermissionConstant;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.ConsultDoctorLabResultEvent;
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent;
import com.project.WhiteCoat.eventbus.GetActiveRemindersEvent;
import com.project.WhiteCoat.eventbus.NewChildEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;
import com.project.WhiteCoat.eventbus.ProfileUpdateEvent;
import com.project.WhiteCoat.eventbus.ReceivedNotificationEvent;
import com.project.WhiteCoat.eventbus.SelectAccountEvent;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.AccountInactiveEvent;
import com.project.WhiteCoat.eventbus.event.CalendarPermissionGrantedEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.OnRefreshConfirmPageEvent;
import com.project.WhiteCoat.eventbus.event.PreTextBasedLoginEvent;
import com.project.WhiteCoat.eventbus.event.ProfileUpdateARTEvent;
import com.project.WhiteCoat.eventbus.event.ProfileUpdateTextBasedEvent;
import com.project.WhiteCoat.eventbus.event.RefreshDoctorEvent;
import com.project.WhiteCoat.eventbus.event.SelectTimeSlotErrorEvent;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.eventbus.event.TriggerBiometricEvent;
import com.project.WhiteCoat.eventbus.event.onIndoSPPaymentCloseEvent;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.interfaces.OnHomeAddressListener;
import com.project.WhiteCoat.module.ConnectionStateMonitor;
import com.project.WhiteCoat.module.DeeplinkManager;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.activities.pre_consult.ConsultUtilis;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogDependantConfirmation;
import com.project.WhiteCoat.presentation.dialog.DialogDependantInvitation;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.dialog.DialogStartingSoon;
import com.project.WhiteCoat.presentation.dialog.DialogToastMessage;
import com.project.WhiteCoat.presentation.fragment.DrugAllergiesFragment;
import com.project.WhiteCoat.presentation.fragment.ForgetPasswordFragment2;
import com.project.WhiteCoat.presentation.fragment.MaintenanceFragment;
import com.project.WhiteCoat.presentation.fragment.MoreFragment;
import com.project.WhiteCoat.presentation.fragment.PersonalInformationFragment;
import com.project.WhiteCoat.presentation.fragment.ProfileFragment;
import com.project.WhiteCoat.presentation.fragment.appointment.AppointmentFragment;
import com.project.WhiteCoat.presentation.fragment.booking.BookingFactory;
import com.project.WhiteCoat.presentation.fragment.booking.BookingFragment;
import com.project.WhiteCoat.presentation.fragment.booking.BookingSingFragment;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.cdmp_package.CdmpPackageFragment;
import com.project.WhiteCoat.presentation.fragment.chat.ChatFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_art.ConfirmART;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_payment_method.PaymentDetailsVN;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.ConsultFeedbackFragment;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.HistoryDetailFragment;
import com.project.WhiteCoat.presentation.fragment.deliveryPayment3th.ApproveWaitingFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_schedule.DeliveryScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_time_schedule.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.presentation.fragment.edit_drug_allergies.EditDrugAllergyFragment;
import com.project.WhiteCoat.presentation.fragment.fixed_otp.FixedOTPFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.presentation.fragment.message.notification.NewsMassageFragment;
import com.project.WhiteCoat.presentation.fragment.notification.NotificationFragment;
import com.project.WhiteCoat.presentation.fragment.otp.OTPFragment2;
import com.project.WhiteCoat.presentation.fragment.payment_method.PaymentMethodFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.EnableTouchIDFullDialog;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeVerifyOTPFragment;
import com.project.WhiteCoat.presentation.fragment.reminder.MedicineReminderFragment;
import com.project.WhiteCoat.presentation.fragment.video_call.VideoFragment1;
import com.project.WhiteCoat.remote.ActiveAction;
import com.project.WhiteCoat.remote.AppVersion;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.Country;
import com.project.WhiteCoat.remote.DeeplinkInfo;
import com.project.WhiteCoat.remote.DependantInvitation;
import com.project.WhiteCoat.remote.ErrorInfoDetail;
import com.project.WhiteCoat.remote.ErrorInfoResponse;
import com.project.WhiteCoat.remote.GeneralErrorInfo;
import com.project.WhiteCoat.remote.MyInfoResponse;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.ParserHelper;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.model.NetworkResponse;
import com.project.WhiteCoat.remote.request.LoginRequest;
import com.project.WhiteCoat.remote.request.UpdateBookingStatusRequest;
import com.project.WhiteCoat.remote.response.ReferralLetterDocument;
import com.project.WhiteCoat.remote.response.SignUpWithSingPassResponse;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ChildrenProfile;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.service.PushUtils;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.utils.AndroidBug5497Workaround;
import com.project.WhiteCoat.utils.EncUtils;
import com.project.WhiteCoat.utils.GsonUtils;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.NavigationModeUtils;
import com.project.WhiteCoat.utils.PermissionUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import com.tailoredapps.biometricauth.BiometricAuth;
import com.tailoredapps.biometricauth.BiometricAuthenticationCancelledException;
import com.tailoredapps.biometricauth.BiometricAuthenticationException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.browser.BrowserDenyList;
import net.openid.appauth.browser.Browsers;
import net.openid.appauth.browser.VersionRange;
import net.openid.appauth.browser.VersionedBrowserMatcher;
import okhttp3.ResponseBody;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.HttpException;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the presenter's MainContract.View and LoginView, the EasyPermissions callbacks, the
 * PIN screen listener and the login sheet listener, so all those collaborators call back into this
 * one activity. Where a flow needs its own callback, such as the PIN dialog built in
 * verifyPinCodeToProceedApp, an anonymous listener is used instead of the activity's own
 * implementation. Most state lives in SharedManager preferences rather than in fields, so it
 * survives a restart and is shared with other screens.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    /**
     * Notification currently being handled. It is set from the "Push" extra, from a saved
     * "pushJson" payload in onNewIntent, or from each ReceivedNotificationEvent. onShowProfileTab
     * and onShowAIASpecialist read it without a null check, so they must run only after one of
     * these paths has set it.
     */
    private NotificationInfo notiInfo;
    /**
     * Intent extra key that onNewIntent reads into isSingPassSignUp. It holds the same text as the
     * literal used there, so either form reads the same extra.
     */
    public static final String EXTRA_START_WITH_SIGN_UP = "EXTRA_START_WITH_SIGN_UP";


    /**
     * Uri of the taken photo.
     * Static, so the Uri outlives this activity instance for as long as the process lives.
     */
    private static Uri takenPhoto;

    /**
     * Static guard for singPassAuthDialog. It becomes true when the dialog is built and false
     * again when either button is pressed, so a second call cannot stack a second copy of the
     * dialog. Because it is static, every MainActivity instance in the process shares it. If the
     * dialog were dismissed by some other route, the flag would stay true and block later prompts.
     */
    private static Boolean isDialogCreated = false;
    /**
     * Written only by biometricPrompt's result handlers. It is true for error ids 5 and 10 and
     * false on success and on every other error.
     */
    private static Boolean isNeedShowBio = false;

    /**
     * Container whose id every FragmentTransaction in this class uses as its replace target. Only
     * one fragment is attached at a time; the layer stacks only record which fragments sit under
     * it.
     */
    @BindView(R.id.mainFragment)
    protected FrameLayout mainFragment;

    @BindView(R.id.tab1Layout)
    protected RelativeLayout tab1Layout;

    @BindView(R.id.tab2Layout)
    protected RelativeLayout tab2Layout;

    @BindView(R.id.tab3Layout)
    protected RelativeLayout tab3Layout;

    @BindView(R.id.tab4Layout)
    protected RelativeLayout tab4Layout;

    /**
     * App bar that setMenuVisibility rebuilds on each screen change: background, title colour,
     * drawable, and which left and right buttons are visible.
     */
    @BindView(R.id.menuBarlayout)
    protected RelativeLayout menuBarlayout;

    @BindView(R.id.backLayout)
    protected RelativeLayout backLayout;

    @BindView(R.id.close1Layout)
    protected RelativeLayout close1Layout;

    @BindView(R.id.close2Layout)
    protected RelativeLayout close2Layout;

    @BindView(R.id.closeVerifyOTPLayout)
    protected RelativeLayout closeVerifyOTPLayout;

    /**
     * Right-hand close button shown only for right type 15. initUI makes its click call
     * onBackPressed, so it follows the same rules as the back key.
     */
    @BindView(R.id.primary_close)
    protected RelativeLayout primaryCloseLayout;

    @BindView(R.id.pushLayout)
    protected RelativeLayout pushLayout;

    @BindView(R.id.back1Layout)
    protected RelativeLayout back1Layout;

    @BindView(R.id.closeLayout)
    protected RelativeLayout closeLayout;

    @BindView(R.id.closePaymentTypeLayout)
    protected RelativeLayout closePaymentTypeLayout;

    @BindView(R.id.filterLayout)
    protected RelativeLayout filterLayout;

    /**
     * Badge next to the bell. onLoadNotiUI shows it only when the unread count is positive, and
     * logoutAccount hides it.
     */
    @BindView(R.id.noOfPushLayout)
    protected RelativeLayout noOfPushLayout;

    @BindView(R.id.lblNoOfPush)
    protected TextView lblNoOfPush;

    @BindView(R.id.lblTab1Title)
    protected TextView lblTab1Title;

    @BindView(R.id.lblTab2Title)
    protected TextView lblTab2Title;

    @BindView(R.id.lblTab3Title)
    protected TextView lblTab3Title;

    @BindView(R.id.lblTab4Title)
    protected TextView lblTab4Title;

    @BindView(R.id.lblTitle)
    protected TextView lblTitle;

    @BindView(R.id.toastCopiedToClipboard)
    protected TextView toastCopiedToClipboard;

    @BindView(R.id.imgtab1)
    protected ImageView imgtab1;

    @BindView(R.id.imgtab2)
    protected ImageView imgtab2;

    @BindView(R.id.imgtab3)
    protected ImageView imgtab3;

    @BindView(R.id.imgtab4)
    protected ImageView imgtab4;

    @BindView(R.id.btnNoti)
    protected ImageView imagePushNoti;

    /**
     * Intro text row in the bar. navigateToTab1, initUI and onProfileFailure show it; the other
     * tabs and left types 1, 5 and 13 hide it.
     */
    @BindView(R.id.rl_introText)
    protected RelativeLayout introTextLayout;

    @BindView(R.id.lblActiveReminder)
    protected TextView lblActiveReminder;

    /**
     * Refresh button shown for right type 12. onEventSetup makes its click post
     * OnRefreshConfirmPageEvent, so the page that listens for that event does the refresh.
     */
    @BindView(R.id.rl_refresh)
    RelativeLayout rlRefresh;

    @BindView(R.id.lblActiveRebuyMeds)
    protected TextView lblActiveRebuyMeds;

    /**
     * Tab Bottom
     */
    @BindView(R.id.tabLayout)
    protected LinearLayout tabLayout;

    @BindView(R.id.addAddressLayout)
    protected RelativeLayout addAddressLayout;

    @BindView(R.id.addAddressLayout1)
    protected RelativeLayout addAddressLayout1;

    @BindView(R.id.addMedicationReminderLayout)
    protected RelativeLayout addMedicationReminderLayout;

    /**
     * Generic right-hand button. setButtonRightDrawable shows it only for a positive resource id,
     * and onButtonRightClick passes its clicks to onButtonRightClickListener.
     */
    @BindView(R.id.btn_right_app_bar)
    ConstraintLayout btnRightAppBar;

    @BindView(R.id.image_btn_right)
    ImageView imageBtnRight;

    /**
     * Home address strip. Both setMenuVisibility overloads hide it first, so onShowUserAddress has
     * to show it after resetting the bar, never before.
     */
    @BindView(R.id.cns_home_address)
    ConstraintLayout cnsHomeAddress;

    @BindView(R.id.tv_address_from)
    TextView tvAddressFrom;

    /**
     * Close button shown for right type 16. onEventSetup makes its click post
     * onIndoSPPaymentCloseEvent for the payment page to handle.
     */
    @BindView(R.id.closeSPPaymentLayout)
    RelativeLayout closeSPPaymentLayout;

    /**
     * Arrow inside back1Layout. Left type 13 switches it to the white arrow, and no other left
     * type sets it back.
     */
    @BindView(R.id.iv_imageBackArrow)
    ImageView imageBackArrow;

    /**
     * One fragment back stack per layer name, keyed by values such as "LAYER_BOOKING".
     * These are per-layer fragment stacks keyed by layer name. mCurrentLayer selects the stack in
     * use and starts at LAYER_BOOKING.
     * One fragment stack per layer name; the top of the mCurrentLayer stack is the page on screen.
     * One fragment stack per layer name. The last element is the fragment on top.
     * Fragment stacks keyed by layer name. onLoadBookingFragment reads the "LAYER_BOOKING" entry
     * directly, so that key must be present or get returns null and size() throws.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    /**
     * Progress dialog that onLoadingEvent creates on first use and then reuses. Every loading
     * toggle in this class reaches it only through LoadingEvent.
     */
    private DialogProgressBar loadingDialog;

    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;

    @BindView(R.id.imv_tooltip)
    ImageView imvAddressTooltip;

    /**
     * Login sheet, or null while none is shown. showBottomSheetDialog creates a sheet only while
     * this is null, and hideBottomSheetDialog and onDismiss set it back to null. That null check
     * is what keeps a second sheet from opening over the first.
     */
    private BottomSheetDialogLogin bottomSheetDialog;

    /**
     * Context.
     */
    private Context context;

    /**
     * Last confirmation dialog built by showDependantConfirmation. It is kept so a second one is
     * not opened while it is visible, and so updateDependantInvitation can dismiss it once the
     * server has answered.
     */
    private DialogDependantConfirmation dialogDependantConfirmation;

    /**
     * Shared by every showMessage overload. While this dialog is still on screen any new message
     * is dropped, so when several errors come in quick succession only the first is seen.
     */
    private DialogOK dialogOK;

    /**
     * Handler.
     */
    private Handler handler;

    /**
     * Set by getFile only when external storage is mounted. Otherwise getFile returns whatever it
     * stored before, which may be null.
     */
    private File mFileTemp;

    /**
     * Created in onCreate, because the Activity Result API requires registration before the
     * activity reaches STARTED. doAuthorization launches the browser sign-in through it, and its
     * callback parses code and state from the redirect Uri.
     */
    private ActivityResultLauncher<Intent> mainActivityResultLauncher;

    /**
     * Presenter.
     */
    private MainPresenter mainPresenter;

    /**
     * Becomes true on the first onResume that has a token, so checkActiveAction runs once per
     * activity instance. Nothing here sets it back. While it is true, onResume returns inside the
     * token block, so the later steps there (checkDeeplinkInactive, onLoadDeepLinkingInfo and the
     * nationality reminder) run only on that first resume.
     */
    boolean isCallActiveAction = false;
    /**
     * Once true, checkCanShowPaypal does nothing. It is set before the server is asked, so the
     * prompt is requested at most once per instance; logoutAccount clears it for the next user.
     */
    boolean isPaypalChecked = false;
    /**
     * Result of the permission request with code 1028. onBiometricClicked asks for the permission
     * again while this is false.
     */
    boolean isBioMetricGrantedPermission = false;
    /**
     * Copy of the "BIOMETRIC_ENABLE" preference. showBiometricPrompt, showEnableTouchIDUI and
     * biometricPrompt's error handler refresh it; onCheckBiometricEnable uses whatever was copied
     * last.
     */
    boolean enableBiometric = false;
    /**
     * Set when the server says the payment-method prompt may show.
     * checkDirectCorporateDeeplinkInfo then also saves its success message in
     * deeplinkPromptMessage, and the back button on PaymentMethodFragment shows that saved message
     * again before redirecting.
     */
    boolean requiredPaymentMethod = false;
    /**
     * 2FA settings taken from the cached master data. onHandleInactivityApp and onCheckAppSession
     * reload it. Every check in this class compares its string fields with "Active", ignoring
     * case.
     */
    Setting2FA setting2FA = null;
    boolean isTriggerBiometric = false;
    // Check whether the user sign up from SingPass?
    boolean isSingPassSignUp = false;
    /**
     * True from the moment the session-expired prompt appears until its stay-logged-in call
     * succeeds or the user logs out. While it is true, processBookingActive does not show the
     * prompt again.
     */
    boolean isShowStayLoggedInPrompt = false;

    /**
     * Current Layer.
     * Starts on the booking layer until another layer is selected.
     * Selects which stack push, pop and the back and close buttons work on.
     * Name of the active tab layer. It starts on the booking layer and keys into mStacks.
     */
    private String mCurrentLayer = "LAYER_BOOKING";

    /**
     * Last PIN dialog built by verifyPinCodeToProceedApp. The checks in this class count it as on
     * screen only when the fragment, its dialog and isShowing are all set and the fragment is not
     * being removed.
     */
    PinCodeFragment pinCodeDialogFrag;

    /**
     * Success message from the direct-corporate deeplink, saved while the payment-method prompt
     * was pending. The back button on PaymentMethodFragment shows it before running the benefit
     * redirection.
     */
    private String deeplinkPromptMessage = "";

    /**
     * Besides tabs 1 to 4, the value 0 means no tab. Several flows set 0 so that the next
     * navigateToTab1 call is not skipped by its currentTab != 1 check.
     */
    private int currentTab; // 1 - Home | 2 - Reminders | 3 - History | 4 - More
    /**
     * Tab the user last tapped; 5 means the notification bell. After login, onGotoMainScreen uses
     * it to reopen that tab, and onBackPressed returns to tab 1 after popping a page that was
     * opened from the bell.
     */
    private int currentSelectedTab;
    private int currentSelectedTabTemp;

    private Animation aniShake = null;

    // dialog shown while the internet connection is lost
    private DialogOK2.DialogBuilder dialogInternet = null;

    /**
     * Parsed "MEDICATION_INFO" table. Setting it to null makes the next getMedicationList call
     * parse the stored string again.
     */
    private Hashtable medicineInfoHashtable;

    /**
     * Master data parsed from "PROJECT_INFO" on the first getSettingInfo call and kept for the
     * life of the activity. checkEmergency parses its own fresh copy instead, so changes to the
     * emergency flag are still seen.
     */
    private SettingInfo settingInfo;

    /**
     * Index for callback photo.
     */
    private int indexPhotoCallback;

    /**
     * Invitation answered through callBackPopup, updateDependantRunnable and callbackJson.
     * callbackJson clears it once the server reports error code 0.
     */
    private DependantInvitation dependantInvitation;

    /**
     * The ConnectionAsyncTask built by updateDependantRunnable. processUpdateDependant cancels it
     * before posting a new request.
     */
    private ConnectionAsyncTask updateDependantTask;

    private final int moveX = 20;

    /**
     * Holds the medication and profile requests started in onCreate. onDestroy unsubscribes it so
     * their callbacks do not run against a destroyed activity.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Last Touch ID dialog shown by loadEnableTouchID. singPassAuthDialog stays away while this
     * dialog is visible, unless the app was force-killed.
     */
    EnableTouchIDFullDialog touchIDFullDialog;

    /**
     * Created only when inactivity 2FA is "Active" at onCreate. Otherwise it stays null, and
     * startHandler and stopHandler then do nothing.
     */
    private Handler mInActivityHandler;
    private Runnable mInActivityRunnable;
    /**
     * False until the first Touch ID screen load, then true until the user enables Touch ID.
     */
    public static Boolean isLoadedTouchID = false;


    /**
     * Set by the four-argument openGallery and takePicture overloads and kept afterward, so a
     * later call to a shorter overload uses the last choice. It starts as true, which means crop.
     */
    private boolean isCropImage = true;
    private final String emailFrom = "";

    /**
     * Reset to -1 at every activity result. Only the no-data return from security settings (1029)
     * sets it again, and biometricPrompt's error handler uses it to recognise that case.
     */
    private int mRequestCode = -1;

    private final int biometricAuthfailedcount = 0;

    private OfflineReceiver receiver = null;

    /**
     * The single AuthorizationService used for browser sign-in. doAuthorization disposes the
     * previous one before creating the next, and onDestroy disposes the last one.
     */
    private AuthorizationService singpassAuthService;

    /**
     * Receives errors broadcast under "com.whitecoat". Null intents, other actions and a "data"
     * extra that is missing or not a GeneralErrorInfo are ignored.
     * Listens for the "com.whitecoat" action and shows the GeneralErrorInfo carried in its "data"
     * extra.
     */
    public class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            if ("com.whitecoat".equals(intent.getAction())) {
                // A missing extra or a Serializable of another type is ignored.
                if (!(intent.getSerializableExtra("data") instanceof GeneralErrorInfo)) {
                    return;
                }

                // The extra is read a second time after the instanceof check. The cast is safe
                // because that check just passed for the same extra.
                GeneralErrorInfo info = (GeneralErrorInfo) intent.getSerializableExtra("data");
                // showGeneralError acts only while a token exists and only for its logout error
                // codes, so other broadcasts end here without any visible effect.
                showGeneralError(info);
            }
        }
    }

    /**
     * Callback for the generic right-hand button. It stays in place until a screen replaces it;
     * changing screens does not clear it.
     */
    public View.OnClickListener onButtonRightClickListener;

    /**
     * One builder reused by showNationalityReminder. Its listener is replaced on every call, so
     * the OK button always opens the profile from the latest call.
     */
    private DialogOKCancel2.DialogBuilder builderNationality = null;

    /**
     * Taken from the profile's nationality flag and cleared by either reminder button. onResume
     * shows the reminder again while it is still true.
     */
    private boolean showNationality;

    /**
     * Profile saved by onCreate's profile request or by loginRefresh, used for the reminder in
     * onResume. It is separate from the shared profile that getProfileInfo2 reads.
     */
    private ProfileInfo profileInfo = null;

    // Sends the dependant invitation answer to the server
    private final Runnable updateDependantRunnable = new Runnable() {
        @Override
        public void run() {
            JSONObject params = new JSONObject();
            try {
                // accept is 1 for accept and 0 for decline; callBackPopup sets it just before
                // posting this runnable.
                params.put("mem_id", dependantInvitation.id);
                params.put("status", dependantInvitation.accept);
            } catch (JSONException e) {
                // the request is sent with whatever was put before the failure
            }
            // The reply comes back through callbackJson with code ID_UPDATE_DEPENDANT, which shows
            // the result and clears the invitation.
            updateDependantTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_UPDATE_DEPENDANT, params, MainActivity.this, APIConstants.ID_UPDATE_DEPENDANT,
                    true, 2);
        }
    };

    public void setChildrenProfile(ArrayList<ProfileInfo> list) {
        mainPresenter.setChildrenProfile(list);
    }

    /**
     * Seconds left in a 15-minute window that starts at submitedDate, measured against
     * Utility.getCurrentDateSG; once the window has passed the result is 0. A null date starts the
     * window now, giving about 900. Example: submitted 10:00, now 10:05:30, the window ends 10:15,
     * so the result is 570.
     */
    public long getCountDownMin(Date submitedDate) {
        long countDownNumberInSecond = 0;
        if (submitedDate == null) {
            submitedDate = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(submitedDate);
        calendar.add(Calendar.MINUTE, 15);
        Date date2 = calendar.getTime();
        Date currentDate = Utility.getCurrentDateSG();
        if (date2.getTime() > currentDate.getTime()) {
            countDownNumberInSecond = (date2.getTime() - currentDate.getTime()) / (1000);
        }
        return countDownNumberInSecond;
    }

    private DialogOK2.DialogBuilder builder = null;

    /**
     * Callback for the picked photo.
     */
    public PopupCallback photoCallback1;

    /**
     * ACTION_DIAL only fills in the dialer, so no call permission is needed; the user places the
     * call.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        startActivity(intent);
    }

    public RelativeLayout getFilterLayout() {
        return filterLayout;
    }

    /**
     * Reads the shared profile from MasterDataUtils, not the profileInfo field. It is null while
     * logged out, and several callers call methods on it without checking.
     */
    public ProfileInfo getProfileInfo2() {
        return MasterDataUtils.getInstance().getProfileInfo();
    }

    public void setProfileInfo2(ProfileInfo info) {
        mainPresenter.setProfileInfo2(info);
    }

    /**
     * White also turns the title dark. The primary colour leaves the title colour as it was, so a
     * caller wanting a white title on it sets that separately.
     */
    public void setMenuBarBackground(boolean isWhite) {

        if (isWhite) {
            menuBarlayout.setBackgroundColor(getResources().getColor(R.color.white));
            lblTitle.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            menuBarlayout.setBackgroundColor(getResources().getColor(R.color.primary_color));
        }
    }

    /**
     * Always switches the bar to white with a dark title. A null title is shown as the text "null"
     * because of the string concatenation.
     */
    public void setMenuBarTitle(String title) {
        menuBarlayout.setBackgroundColor(getResources().getColor(R.color.white));
        lblTitle.setTextColor(getResources().getColor(R.color.text_color));
        lblTitle.setText("" + title);
    }

    public void setMenuTitleColor(int color) {
        lblTitle.setTextColor(color);
    }

    /**
     * Only changes the bar's visibility. Unlike the four-argument overload, it leaves title,
     * colours and buttons as the last screen set them, but it still hides the address strip.
     */
    public void setMenuVisibility(boolean isVisible) {
        cnsHomeAddress.setVisibility(View.GONE);
        if (isVisible) {
            menuBarlayout.setVisibility(View.VISIBLE);
        } else {
            menuBarlayout.setVisibility(View.GONE);
        }
    }

    /**
     * leftType 1 shows backLayout; 5 and 13 show back1Layout, and 13 also whitens its arrow; any
     * other value hides both. rightType shows exactly one right-hand control: 10 OTP close, 5
     * filter, 3 close, 9 and 14 the two add-address buttons, 8 payment-type close, 6 close1, 4 the
     * bell, 7 close2, 11 add reminder, 12 refresh, 15 primary close, 16 SP payment close. Any
     * other value hides them all.
     */
    public void setMenuVisibility(boolean isVisible, int leftType, String title, int rightType) {

        // Posting a hidden LoadingEvent here means every bar change also dismisses any loading
        // dialog left over from the previous page.
        EventBus.getDefault().post(new LoadingEvent(false));
        cnsHomeAddress.setVisibility(View.GONE);
        if (isVisible) {
            menuBarlayout.setVisibility(View.VISIBLE);
            // A visible bar always starts with the primary colour and a white title. Calling
            // setMenuBarBackground or setMenuBarTitle afterward can switch it to white.
            menuBarlayout.setBackgroundColor(getResources().getColor(R.color.primary_color));
            lblTitle.setTextColor(getResources().getColor(R.color.white));
            if (title != null && !title.equals("")) {
                lblTitle.setText("" + title);
                // Makes any link spans in the title respond to taps.
                lblTitle.setMovementMethod(LinkMovementMethod.getInstance());
                // Only the exact title "WhiteCoat" gets the small logo on its left with 4dp
                // padding. Any other title clears the drawable, which the reused TextView would
                // otherwise keep from the previous page.
                if (title.equals("WhiteCoat")) {
                    lblTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_logo_small, 0, 0, 0);
                    lblTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_4));
                } else {
                    lblTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    lblTitle.setCompoundDrawablePadding(0);
                }
            } else {
                lblTitle.setText("");
                lblTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                lblTitle.setCompoundDrawablePadding(0);
            }

            // left button type
            if (leftType == 1) {
                backLayout.setVisibility(View.VISIBLE);
                back1Layout.setVisibility(View.GONE);
                // Left types 1, 5 and 13 hide the intro text. The fallback branch leaves it as it
                // was, which is how onShowUserAddress and the home page keep it.
                introTextLayout.setVisibility(View.GONE);
            } else if (leftType == 5) {
                back1Layout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
                introTextLayout.setVisibility(View.GONE);
            } else if (leftType == 13) {
                back1Layout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
                introTextLayout.setVisibility(View.GONE);
                // Only this branch sets the arrow drawable, so a later call with type 5 still
                // shows the white arrow.
                imageBackArrow.setBackgroundResource(R.drawable.ic_back_arrow_white);
            } else {
                backLayout.setVisibility(View.GONE);
                back1Layout.setVisibility(View.GONE);
            }

            // These three are hidden for every visible bar because only right types 11, 12 and 15
            // turn them back on below. Without this reset, a refresh or add-reminder button would
            // remain on the next page.
            addMedicationReminderLayout.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.GONE);
            primaryCloseLayout.setVisibility(View.GONE);

            // right button type
            if (rightType == 10) {
                closeVerifyOTPLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            } else if (rightType == 5) {
                closeVerifyOTPLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            } else if (rightType == 3) {
                closeVerifyOTPLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            } else if (rightType == 9) {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.VISIBLE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);

            } else if (rightType == 14) {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.VISIBLE);
                closeSPPaymentLayout.setVisibility(View.GONE);

            } else if (rightType == 8) {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.VISIBLE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);

            } else if (rightType == 6) {
                close2Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            } else if (rightType == 4) {
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.VISIBLE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);

            } else if (rightType == 7) {
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.VISIBLE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            } else if (rightType == 11) {
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                addMedicationReminderLayout.setVisibility(View.VISIBLE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            } else if (rightType == 12) {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                rlRefresh.setVisibility(View.VISIBLE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            } else if (rightType == 15) {
                close2Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                primaryCloseLayout.setVisibility(View.VISIBLE);
                closeSPPaymentLayout.setVisibility(View.GONE);

            } else if (rightType == 16) {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.VISIBLE);

            } else {
                // Unknown right types, including 0, hide every right-hand control. The three
                // controls reset above stay hidden too.
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout1.setVisibility(View.GONE);
                closeSPPaymentLayout.setVisibility(View.GONE);
            }

        } else {
            // A hidden bar keeps its button states, so showing it later with the one-argument
            // overload brings back the previous page's buttons.
            menuBarlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the icon and a matching label from BaseContainerActivity.rightButtonWord. A resId of 0
     * or less hides the button, but that value is still passed to both setters.
     */
    public void setButtonRightDrawable(int resId) {
        // Calls setImageResource through the instrumentation library's wrapper; the effect on the
        // view is the same.
        InstrumentInjector.Resources_setImageResource(imageBtnRight,resId);
        ((TextView) findViewById(R.id.tv_btn_right)).setText(BaseContainerActivity.rightButtonWord(resId));
        btnRightAppBar.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnButtonRightClickListener(View.OnClickListener onButtonRightClickListener) {
        this.onButtonRightClickListener = onButtonRightClickListener;
    }

    @OnClick(R.id.btn_right_app_bar)
    public void onButtonRightClick(View v) {
        // Clicks do nothing until a screen registers a listener.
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
        cnsHomeAddress.setOnClickListener(v -> eventClick.onTap());
    }

    /**
     * Set status location info.
     * @param isOff false shows the intro text and hides the address, true changes nothing.
     */
    public void onShowUserAddress(boolean isOff) {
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
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialogLogin(this, R.style.FullscreenDialogTheme, this);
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
        currentTab = 0;
    }

    /**
     * Show tooltip for my address.
     * @param isShow: isShow view.
     */
    public void onShowLocationTooltip(boolean isShow) {
        if (isShow) {
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.equals("en")) {
                InstrumentInjector.Resources_setImageResource(imvAddressTooltip,R.drawable.ic_location_tooltip_en);
            } else {
                InstrumentInjector.Resources_setImageResource(imvAddressTooltip,R.drawable.ic_location_tooltip_id);
            }
            imvAddressTooltip.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> imvAddressTooltip.setVisibility(View.GONE), 5000);
        } else {
            imvAddressTooltip.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a screen attach its own listener to the OTP close button, which right type 10 shows.
     */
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
        getTrackingService().directEventLog("Successfully Logged Out", new EventProperty());
        getTrackingService().logSuperProperties(new EventProperty()
                .put("Is Logged In", false));
        getTrackingService().reset();
        // The empty SubscriberImpl ignores the result, so the local logout still completes if the
        // server call fails.
        NetworkService.logout(SharedManager.getInstance().getBearerToken()).subscribe(new SubscriberImpl());
        MasterDataUtils.getInstance().resetProfileInfo();
        removeKeySetting();
        SharedManager.getInstance().logout();
        // Replacing the extras drops any "Push" payload, so a later onNewIntent does not replay
        // the old notification for the next user.
        getIntent().replaceExtras(new Bundle());
        lblNoOfPush.setText("");
        noOfPushLayout.setVisibility(View.GONE);
        lblActiveReminder.setVisibility(View.GONE);
        imagePushNoti.setBackgroundResource(R.drawable.icon_noti);
        currentSelectedTab = 1;
        isPaypalChecked = false;
        lblActiveRebuyMeds.setVisibility(View.GONE);
        // Does nothing when currentTab is already 1; in that case the booking stack that is
        // already there stays.
        navigateToTab1();

        // Reads the top of the current stack. lastElement throws on an empty Stack, so the current
        // layer must hold at least one fragment here.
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

    /**
     * Parses "PROJECT_INFO" on the first call, attaches the medication table and caches the
     * result; later calls return the same object. The cast and setMedicineInfos assume the parser
     * returned a SettingInfo.
     */
    public SettingInfo getSettingInfo() {
        if (settingInfo == null) {
            String masterData = SharedManager.getInstance().getString("PROJECT_INFO");
            settingInfo = (SettingInfo) new ParserHelper().parseMasterData(masterData);
            settingInfo.setMedicineInfos(getMedicationList());
        }
        return settingInfo;
    }

    /**
     * Parses "MEDICATION_INFO" on the first call and caches the table. onCreate's medication
     * request clears the cache so that the next call parses again.
     */
    public Hashtable getMedicationList() {
        if (medicineInfoHashtable == null) {
            String masterData = SharedManager.getInstance().getString("MEDICATION_INFO");
            medicineInfoHashtable = (Hashtable) new ParserHelper().parseMedicationList(masterData);
        }
        return medicineInfoHashtable;
    }

    public void openGallery(PopupCallback photoCallback, int indexPhotoCallback, boolean isCropImage) {
        this.isCropImage = isCropImage;
        openGallery(photoCallback, indexPhotoCallback);
    }

    /**
     * Saves the callback and index for onActivityResult, then opens a picker for any openable
     * image under request code 1010. The crop choice comes from isCropImage as last set.
     */
    public void openGallery(PopupCallback photoCallback, int indexPhotoCallback) {
        this.photoCallback1 = photoCallback;
        this.indexPhotoCallback = indexPhotoCallback;
        Intent takeOrChooseImageIntent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        startActivityForResult(takeOrChooseImageIntent, 1010);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Every OK result first refreshes the login session time, so time spent in another screen does
     * not count as idle. Non-OK results are handled only for biometric enrolment (1027) and
     * security settings (1029); any other non-OK result also refreshes the session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result. Only the 1029 branch without data below sets it again, and
        // biometricPrompt's error handler relies on that.
        mRequestCode = -1;
        if (resultCode == RESULT_OK) {
            resetLastLoginTime();

            switch (requestCode) {
                // 203 is the result code of the cropper started by scropImage. A content Uri is
                // replaced by a file-scheme Uri built from the cropper's file path, so the
                // callback receives a file Uri.
                case 203:
                    com.canhub.cropper.CropImage.ActivityResult result = com.canhub.cropper.CropImage.getActivityResult(data);
                    if(photoCallback1 != null) {
                        Uri uri = result.getUriContent();
                        String path = result.getUriFilePath(getApplicationContext(), true).toString();
                        if (uri.getScheme().contains("content")) {
                            Uri.Builder builder = new Uri.Builder();
                            builder.scheme("file").appendPath(path);
                            uri = builder.build();
                        }
                        photoCallback1.callBackPopup(uri, APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
                    }
                    break;
                // Gallery pick. With isCropImage the picture is cropped first; otherwise the
                // picked Uri is passed on unchanged. data is used without a null check, because an
                // OK result from the picker is expected to carry it.
                case 1010:
                    if(isCropImage) {
                        scropImage(data.getData());
                    } else if (photoCallback1 != null) {
                        photoCallback1.callBackPopup(data.getData(), APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
                    }
                    break;
                // Camera capture. The photo was written to takenPhoto, so that static Uri is used
                // instead of the result intent, which camera apps may leave empty when
                // EXTRA_OUTPUT was given.
                case 1011:
                    if(isCropImage) {
                        scropImage(takenPhoto);
                    } else {
                        photoCallback1.callBackPopup(takenPhoto, APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);
                    }

                    break;
                // Return from a consult screen. If it asked for the medicine selection,
                // DispensedMedicineFragment is pushed on the current layer's stack; the name
                // passed is only its tag. Otherwise the stack is cleared and History (Indonesian
                // users) or the booking tab is loaded.
                case 1001:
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
                // Fetches the active booking again and lets processBookingActive send the user to
                // the matching page.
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
                    // The profile-screen results are posted sticky, so a fragment that registers
                    // on EventBus later, for example in its own onStart, still receives them.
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
                // 1029 and 1032 come back from security settings and 1027 from biometric enrolment
                // with an OK result. All three run the 2FA biometric check again.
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
                    // Country pickers return the selection as JSON. It is parsed into Country and
                    // posted with the request code, so listeners can tell which of the three
                    // pickers answered.
                    Country country = new Gson().fromJson(data.getStringExtra("country"), Country.class);
                    EventBus.getDefault().post(new SelectedCountryEvent(requestCode, country));
                    break;
                case 1007:
                case 1031:
                    // Only an explicit key_load_booking_ui flag in the result reloads the booking
                    // tab.
                    if(data != null && data.hasExtra("key_load_booking_ui") && data.getBooleanExtra("key_load_booking_ui", false)) {
                        setFragment("LAYER_BOOKING");
                    }
                    break;
                case 1008:
                    // Reads the booking outcome that the consult flow left in ConsultUtilis, and
                    // acts only for direct consults (getConsultDirect 1). Error code 0 opens the
                    // booking status page on the in-progress layer; 415 means a booking is already
                    // running, so it is shown; any other code shows the server message. The stored
                    // status is cleared in every case so it is not handled twice.
                    if (ConsultUtilis.getInstance().getStatusInfo() != null) {
                        StatusInfo bookingResponse = ConsultUtilis.getInstance().getStatusInfo();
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
            // Non-OK return from biometric enrolment. Without data on API 32 and below, result
            // code 1 counts as enabled, 0 opens security settings under 1029 and anything else
            // goes straight to the biometric prompt. API 33 and up always open security settings.
            // With data, biometrics are enabled and the 2FA check runs again.
            if(data == null) {
                if (Build.VERSION.SDK_INT < 33) {
                    if (resultCode == 1) {
                        SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                        onCheckBiometricEnable();
                    } else if(resultCode == 0) {
                        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                onCheckBiometricEnable();
            }
        }else if (requestCode == 1029) {
            // Back from the security settings screen
            if(data != null) {
                onCheckBiometricEnable();
            } else {
                // Security settings returned without data: 1029 is kept in mRequestCode and the
                // biometric prompt is tried at once. If it fails with error 5 or 10 while
                // biometrics are off, biometricPrompt runs the 2FA check again.
                mRequestCode = 1029;
                SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", true);
                biometricPrompt();
            }
        }else {
            resetLastLoginTime();
        }
    }

    /**
     * Starts the cropper, which answers in onActivityResult with 203. The output is JPEG at
     * quality 50, with a requested size of 3264 by 3264.
     */
    private void scropImage(Uri photoCallback1) {
        CropImage.activity(photoCallback1)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(50)
                .setRequestedSize(3264, 3264)
                .start(this);
    }

    //region change layer

    public void setTab(int currentTab) {
        this.currentTab = currentTab;

        // The address tooltip belongs to the home tab, so leaving tab 1 hides it at once instead
        // of waiting for its 5-second timer.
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

    //endregion

    //region Query Service

    //region Back pressed
    @Override
    public void onBackPressed() {
        // With one fragment or none on the current layer, back finishes the activity unless the
        // layer is "OTP", the stack is empty, the top fragment is DispensedMedicineFragment or
        // BookingStatusFragment, or a BackPressInterceptor keeps the event. super.onBackPressed is
        // never called. The layer must be one created in initializeFragment, or size() fails on
        // null.
        if (mStacks.get(mCurrentLayer).size() <= 1) {
            Fragment fragment = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (stack != null && stack.size() > 0)
                fragment = stack.lastElement();
            // On those pages back is swallowed rather than closing the app in the middle of an OTP
            // or medicine flow.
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
            popupFragment();
            if (currentSelectedTab == 5) {
                // Coming back from a page opened from the bell returns the user to the home tab;
                // navigateToTab1 does nothing if tab 1 is already current.
                navigateToTab1();
            }
        }
    }
    //endregion

    //region BaseActivity Override
    @Override
    public void callBackPopup(Object object, int type, int response, Object extraData) {
        // Dialog buttons report here by popup type. The connection and booking-in-progress types
        // reload from the server when online, otherwise show the offline message again. Force
        // logout logs out, close page pops, the two dependant types step through the invitation
        // dialogs, and the update-booking type asks the doctor lists to refresh. Other types go to
        // BaseActivity.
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
                // Response 0 accepts and 1 declines. Any other value leaves the invitation
                // unanswered.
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
            EventBus.getDefault().postSticky(new RefreshDoctorEvent(true));
        } else {
            super.callBackPopup(object, type, response, extraData);
        }
    }

    /**
     * Acts only while a token exists, the activity is not finishing, and the code is 401, 404,
     * 405, 406, 407 or 409; its OK button logs out. While one such dialog is on screen, later ones
     * are dropped, so a burst of failing requests gives one logout prompt.
     */
    public void showGeneralError(GeneralErrorInfo generalError) {
        if(!Utility.isExistToken()) return;
        // context is this activity, so the cast always succeeds.
        if (!((MainActivity)context).isFinishing()) {
            if(generalError != null) {
                int errorCode = generalError.getErrorCode();

                if (errorCode == 409 || errorCode == 406
                        || errorCode == 407 || errorCode == 401
                        || errorCode == 405 || errorCode == 404) {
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

    //region Update Dependant
    private void processUpdateDependant() {
        // Cancels the previous request, drops any run still queued and posts a new one, so quick
        // repeated answers end in a single request.
        if (updateDependantTask != null) {
            updateDependantTask.cancel(true);
        }

        handler.removeCallbacks(updateDependantRunnable);
        handler.post(updateDependantRunnable);
    }

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored profile's language before setContentView, so the layout is inflated
        // in that locale.
        onCheckValidLanguage();
        // Registered first, before the activity can reach STARTED, as the Activity Result API
        // requires. It receives the browser redirect started by doAuthorization.
        mainActivityResultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                if (result.getData() != null) {
                                    // While this flag is true, onCheckAppSession returns at once,
                                    // so coming back from the browser does not trigger
                                    // re-authentication.
                                    SharedManager.getInstance().putBoolean("FROM_SINGPASS_BROWSER", true);
                                    if (MasterDataUtils.getInstance().isNotLoggedIn()) {
                                        SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);
                                        resetLastLoginTime();
                                    }
                                    // The query is expected to start with code and then state.
                                    // Example: "code=abc&state=xyz" gives code "abc" and state
                                    // "xyz". The split limit of 2 keeps any further parameters
                                    // inside the state part.
                                    String urlQuery = result.getData().getData().getEncodedQuery();
                                    String code;
                                    String state;
                                    // the query holds "code=..." and, when present, "state=..."
                                    String[] array = urlQuery.split("&", 2);
                                    // With no "&", only a code came back, without the state
                                    // that proves the redirect answers this app's request, so it
                                    // is ignored.
                                    if (array.length < 2) {
                                        return;
                                    } else {
                                        // replaceFirst removes only the leading key name, leaving
                                        // the value as it was encoded in the query.
                                        code = array[0].replaceFirst("code=", "");
                                        state = array[1].replaceFirst("state=", "");
                                        mainPresenter.onGetSingpassInfo(state, code);
                                    }
                                }
                            }
                        });
        // Created before the views are bound and before any request below, since those requests
        // all go through it.
        mainPresenter = new MainPresenter(this, this, this);
        context = this;
        setContentView(R.layout.activity_main);
        // Adjusts the layout when the soft keyboard opens in a full-screen window.
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);

        // Reads setting2FA from master data and prepares the idle runnable. It calls
        // getSettingInfo itself, so it does not depend on the getSettingInfo call below.
        onHandleInactivityApp();

        // handler must exist before any dialog callback, updateDependantRunnable post or
        // copied-toast call uses it.
        handler = new Handler();
        DataFromPreviousPage();

        getSettingInfo();

        // mStacks does not exist yet; initUI builds it later and loads this layer.
        mCurrentLayer = "LAYER_BOOKING";

        // Each emission drops the cached table, so getMedicationList parses "MEDICATION_INFO"
        // again and the new table replaces the one in settingInfo.
        subscription.add(NetworkService.getMedicationInfos()
                .subscribe(new SubscriberImpl<String>() {
                    @Override
                    public void onNext(String result) {
                        medicineInfoHashtable = null;
                        settingInfo.setMedicineInfos(getMedicationList());
                    }
                }));

        // get profile info
        if (Utility.isExistToken()) {
            // Runs only with a saved token. It stores the profile and its language, then shows the
            // nationality reminder when the profile asks for it.
            subscription.add(NetworkService.getUserProfile2()
                    .subscribe(new SubscriberImpl<ProfileInfo>() {
                        @Override
                        public void onNext(ProfileInfo result) {
                            MasterDataUtils.getInstance().setProfileInfo(result);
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
            // Online: look for an ongoing booking, then ask for location and, once per install,
            // for notification permission. Both requests use code 1004, and onPermissionsGranted
            // starts a location lookup for that code.
            mainPresenter.onGetActivateBookingServer(new APIListener() {
                @Override
                public void onGetActivateSuccess(ActiveBookingServer activeBooking) {
                    processBookingActive(activeBooking);
                }
            });

            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()
                    && !SharedManager.getInstance().getBoolean("SHOWN_POST_NOTIFICATION_PERMISSION", false)) {
                SharedManager.getInstance().putBoolean("SHOWN_POST_NOTIFICATION_PERMISSION", true);
                PermissionUtils.grantPermissions(this, 1004, PermissionConstant.LOCATION, PermissionConstant.NOTIFICATION);
            } else {
                PermissionUtils.grantPermissions(this, 1004, PermissionConstant.LOCATION);
            }
        } else
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        // initUI builds mStacks and loads the first fragment, so nothing that reads a layer stack
        // can run before this line.
        initUI();
        // With a forced update it opens the update screen and finishes this activity; the setup
        // after it still runs in this call.
        checkVersion();
        onEventSetup();

        // push token to backoffice server
        if (SharedManager.getInstance().getBoolean("request_update_push_token")) {
            // Cleared before the token is fetched, so a failed upload is not retried on later
            // starts.
            SharedManager.getInstance().putBoolean("request_update_push_token", false);
            PushUtils.getPushToken(null);
        }

        // Watches connectivity while this activity is alive. When the connection drops, one shared
        // dialog is shown. Its OK button shows it again while still offline, or sets the field
        // back to null once online so the next loss builds a fresh dialog.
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
            // The launching intent is handled the same way as later ones; onNewIntent may call
            // recreate.
            onNewIntent(getIntent());
        }
        receiver = new OfflineReceiver();
        IntentFilter filter = new IntentFilter("com.whitecoat");
        filter.addAction("com.whitecoat");

        // From API 33, RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps (from API 34 an
        // export flag is required). Older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // When detect_country is -1 or 0, loaded_confirm_location is reset and the geolocation
        // screen opens 500 ms later.
        int detectCountry = SharedManager.getInstance().getInt("detect_country");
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

    //endregion

    //region Dialog Message

    private void onEventSetup() {
        // Both buttons only post an event; the page that listens for it does the work.
        rlRefresh.setOnClickListener(view -> EventBus.getDefault().post(new OnRefreshConfirmPageEvent()));
        closeSPPaymentLayout.setOnClickListener(view -> EventBus.getDefault().post(new onIndoSPPaymentCloseEvent()));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

    }

    //endregion

    //region Camera
    public void takePicture(PopupCallback popupCallback, int index, CameraFacing cameraFacing, boolean isCropImage) {
        this.isCropImage = isCropImage;
        takePicture(popupCallback, index, cameraFacing);
    }

    /**
     * Creates an empty temp JPEG in the app's external Pictures folder and shares it through the
     * FileProvider authority, so the camera app can write to it without storage permission. The
     * Uri is kept in the static takenPhoto for the 1011 result. If the file cannot be created, no
     * camera opens and the callback is never called.
     */
    public void takePicture(PopupCallback popupCallback, int index, CameraFacing cameraFacing) {
        photoCallback1 = popupCallback;
        indexPhotoCallback = index;

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File imgFile = File.createTempFile("whitecoat_img", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            takenPhoto = FileProvider.getUriForFile(this, "com.project.WhiteCoat.android.provider", imgFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takenPhoto);

            // Not a documented MediaStore extra, so camera apps may ignore it. The value sent is
            // the CameraFacing ordinal, so the order of that enum's constants matters.
            intent.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing.ordinal());
            startActivityForResult(intent, 1011);
        } catch (IOException e) {
        }
    }

    /**
     * Builds a File named after the current time, using the pattern yyyyMMdd_HHmmss plus ".jpg",
     * in the external storage root; the file itself is not created. When storage is not mounted,
     * the previous mFileTemp is returned unchanged.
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

    //endregion

    private void onProceedLogin(String phoneNumber, String pin, Boolean isSingPass) {
        // The push token is fetched first so the login request registers this device; the login
        // itself is sent from the token callback.
        PushUtils.getPushToken((token) -> {
            this.mainPresenter.onLogin(new LoginRequest(pin, phoneNumber, token, isSingPass));
        });
    }

    /**
     * With no cached profile the current locale is kept.
     */
    private void onCheckValidLanguage() {
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo != null) {
            Utility.setApplicationLocale(this, profileInfo.getLanguageCode());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        boolean newDeepLink = intent.getBooleanExtra("EXTRA_NEW_DEEPLINK_ID", false);
        // Read from every intent, so an intent without the extra sets it back to false.
        isSingPassSignUp = intent.getBooleanExtra("EXTRA_START_WITH_SIGN_UP", false);
        if (newDeepLink) {
            // onCreate hands its own intent to this method, so the flag is dropped first or the
            // rebuilt activity would rebuild itself again.
            intent.removeExtra("EXTRA_NEW_DEEPLINK_ID");
            recreate();
        }else {
            if (getIntent() != null && getIntent().getExtras() != null) {
                notiInfo = (NotificationInfo) getIntent().getExtras().get("Push");
            }

            // A saved push payload replaces any "Push" extra. It is cleared after reading so it is
            // handled only once.
            String json = SharedManager.getInstance().getString("pushJson", "");
            if (!TextUtils.isEmpty(json)) {
                // The stored JSON is parsed into a Bundle, and only the listed keys are copied
                // into the map, each with its own default; is_child defaults to "false".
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

            // ACCOUNT_JUST_CREATED is cleared here, so the jump to the home tab happens once per
            // new account.
            if (!SharedManager.getInstance().getBoolean("from_doc_listing") && SharedManager.getInstance().getString("ACCOUNT_JUST_CREATED").equals("1")) {
                // currentTab 0 makes navigateToTab1 rebuild the home tab even if it was already
                // selected.
                currentTab = 0;
                SharedManager.getInstance().putString("ACCOUNT_JUST_CREATED", "");
                navigateToTab1();
            }
        }
    }

    @Override protected void onStart() {
        // Registered only while started, so ordinary events posted while stopped are missed.
        // Sticky events are still delivered on the next register.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        // The idle timer is stopped only when the whole app has gone to the background, not when
        // another of its screens covers this one.
        if(WCApp.getInstance().isBackground) {
            stopHandler();
        }
    }

    @Override
    protected void onDestroy() {
        // Flushes analytics, disposes the presenter and shared Rx work and stops the idle timer.
        // It then records that the app was killed, so the next start's session checks treat it as
        // a force kill.
        WCApp.MIXPANEL_API.flush();
        mainPresenter.onDispose();
        RxDisposeManager.instance.onDispose();
        stopHandler();
        // Left true so the next start treats a booking as possibly ongoing until
        // processBookingActive learns otherwise; onResume shows the 2FA screen only while it is
        // false.
        SharedManager.getInstance().putBoolean("ONGOING_ACTIVE_BOOKING", true);
        SharedManager.getInstance().putBoolean("app_background", true);
        SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
        SharedManager.getInstance().putBoolean("app_force_kill", true);

        // When the user chose manual auth from the Singpass prompt, the prompt is marked as
        // already shown, so onCheckAppSession does not offer it again on the next start.
        if(SharedManager.getInstance().getBoolean("SINGPASS_SIGN_2FT", false)){
            SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", true);
        }

        // Pairs with the registration in onCreate; the browser auth service is disposed next for
        // the same reason.
        unregisterReceiver(receiver);
        subscription.unsubscribe();
        if (singpassAuthService != null) {
            singpassAuthService.dispose();
            singpassAuthService = null;
        }
        super.onDestroy();
    }

    /**
     * Loaded on first use and reused, so repeated shakes do not reload the animation resource.
     */
    public Animation getAniShake(){
        if(aniShake == null){
            aniShake = AnimationUtils.loadAnimation(this, R.anim.ani_shake);
        }
        return aniShake;
    }

    /**
     * Compares the installed versionCode with the one in master data. A failed lookup leaves that
     * side at 1. Only a forced update acts: EmergencyActivity opens with the emergency info and
     * this activity finishes. Example: installed 40, server 41, force true, so the update screen
     * opens; with force false nothing happens.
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
     * Reads the "Push" extra; a missing value or an object of another type is swallowed and leaves
     * notiInfo as it was.
     */
    public void DataFromPreviousPage() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                notiInfo = (NotificationInfo) getIntent().getExtras().get("Push");
            } catch (Exception ex) {

            }

        }
    }

    /**
     * Sends most bar and tab clicks to this activity's onClick; close2 and the primary close get
     * their own lambdas. It needs ButterKnife.bind to have run, and ends by building the fragment
     * stacks.
     */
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
        // close2 abandons the current flow: it clears the current layer and loads the booking tab.
        close2Layout.setOnClickListener(v -> {
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        });

        primaryCloseLayout.setOnClickListener(v -> onBackPressed());
        addMedicationReminderLayout.setOnClickListener(this);
        
        initializeFragment();
    }

    /**
     * True only when the top fragment of the current layer is BookingStatusFragment; a missing or
     * empty stack gives false. The re-authentication flows call this so they never cover a live
     * booking status page.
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
    /**
     * Decides on resume whether the session needs re-authentication. It returns at once after a
     * browser sign-in, when MainActivity is not on top of a task, or during a video consult.
     * Otherwise it either refreshes the session and clears the session flags, or marks the session
     * as out-of-app and asks for biometrics, the Singpass prompt, or the Touch ID setup screen.
     */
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

        // Example: 2FA off and IDLE_SESSION false makes the first clause true, so the session is
        // refreshed without a prompt. A fresh Singpass sign-up always refreshes, and also clears
        // the kill flag.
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
            SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", true);
            SharedManager.getInstance().putBoolean("SESSION_15", true);
            // A live booking status page keeps the session flags set but postpones any prompt.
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
                boolean isOngoingActiveBooking = SharedManager.getInstance().getBoolean("ONGOING_ACTIVE_BOOKING", true);
                // The Touch ID screen shows when a booking may be ongoing, or when no PIN dialog
                // is currently visible.
                if (isOngoingActiveBooking || (pinCodeDialogFrag == null || pinCodeDialogFrag.getDialog() == null || !pinCodeDialogFrag.getDialog().isShowing() || pinCodeDialogFrag.isRemoving())) {
                    showEnableTouchIDUI(1, false);
                }
            }
        }
    }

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
        // Order: pending mental-health link, lab result and chat flags first. Then either the 2FA
        // Touch ID screen (no ongoing booking and 2FA still required) or the deeplink profile
        // checks. Then the idle timer restarts and the session, emergency and inactive-account
        // checks run. With a token, active actions are checked once per instance.
        super.onResume();
        gotoMentalhealthsLink();
        // These flags, set elsewhere, ask for a one-off navigation; each is cleared after use so
        // the next resume does not repeat it.
        if(SharedManager.getInstance().getBoolean("hms_report")){
            onGoLabResultsScreen(null);
            SharedManager.getInstance().putBoolean("hms_report", false);
        }
        if(SharedManager.getInstance().getBoolean("START_CHAT")){
            triggerChat();
            SharedManager.getInstance().putBoolean("START_CHAT", false);
        }

        // No ongoing booking while 2FA login verification is still required: show the Touch ID
        // screen, unless a PIN dialog or a booking status page is already up.
        if(!SharedManager.getInstance().getBoolean("ONGOING_ACTIVE_BOOKING", true) && SharedManager.getInstance().getBoolean("REQUIRE_LOGIN_VERIFY_2FA", false)){
            if(pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null && pinCodeDialogFrag.getDialog().isShowing() && !pinCodeDialogFrag.isRemoving()){
                return;
            }
            if(checkIsBookingStatusFrag()) {
                return;
            }
            loadEnableTouchID(2);
        }else{
            // A visible PIN dialog while the Touch ID UI is loaded stops the deeplink checks,
            // which would otherwise open dialogs over it.
            if (pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null && pinCodeDialogFrag.getDialog().isShowing() && !pinCodeDialogFrag.isRemoving()
                    && SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false)) {
                return;
            }
            checkDirectCorporateDeeplinkInfo();
            checkInsertProfileByDeeplink();
        }

        // With three-button navigation the main layout is set to fill its parent.
        if (!NavigationModeUtils.isGestureMode(WCApp.getContext())) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutMain.setLayoutParams(params);
        }

        // Stopping and then starting the timer restarts the idle countdown from this resume.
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
            if(isCallActiveAction){
                return;
            }
            isCallActiveAction = true;
            checkActiveAction();
        }

        checkDeeplinkInactive();

        onLoadDeepLinkingInfo();
        // The reminder is shown again on each resume until one of its buttons clears
        // showNationality.
        if(showNationality) {
            showNationalityReminder(profileInfo);
        }
    }

    private void checkDeeplinkInactive(){
        // The flag is cleared before the dialog is built, so the invalid-benefit message shows
        // only once.
        if(SharedManager.getInstance().getBoolean("deeplink_inactive", false)){
            SharedManager.getInstance().putBoolean("deeplink_inactive", false);

            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
            builder.setTitle(getString(R.string.invalid_benefit));
            builder.setContent(getString(R.string.this_benefit_is_no_longer_valid));
            builder.show();
        }
    }

    /**
     * Refreshes the saved "aia_deeplink_info". Expired server info removes the saved copy, may
     * show a timeout warning and ends the stream with DeeplinkSessionExpiredException. Valid info
     * takes over the saved partnerId, identifier and startTime and is saved. A null reply while
     * info was saved removes it and sets the inactive flag that checkDeeplinkInactive reads on a
     * later resume.
     */
    private void onLoadDeepLinkingInfo(){
        DeeplinkInfo info = SharedManager.getInstance().getDeeplinkInfo("aia_deeplink_info");

        Observable.just(info)
                .flatMap(value -> {
                    if (value != null) {
                        return NetworkService.getDeeplinkInformation(value)
                                .flatMap(deeplinkInfo -> {
                                    if (deeplinkInfo != null) {
                                        long currentTime = System.currentTimeMillis();
                                        // Example: sessionTimeout 30 gives 1,800,000 ms, so a
                                        // session started 31 minutes ago counts as expired.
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

                                        // Copied from the saved info so a refresh never restarts
                                        // the session clock.
                                        deeplinkInfo.partnerId = info.partnerId;
                                        deeplinkInfo.identifier = info.identifier;
                                        deeplinkInfo.startTime = info.startTime;

                                        SharedManager.getInstance().putDeeplinkInfo(deeplinkInfo, "aia_deeplink_info");
                                    } else {
                                        if (SharedManager.getInstance().getDeeplinkInfo("aia_deeplink_info") != null) {
                                            SharedManager.getInstance().putBoolean("deeplink_inactive", true);
                                            SharedManager.getInstance().putDeeplinkInfo(null, "aia_deeplink_info");
                                        }
                                    }

                                    return Observable.just(deeplinkInfo);
                                });
                    } else {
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

    /**
     * Asks DeeplinkManager to add a profile from a pending deeplink. If the response lists
     * profiles, the first becomes the preselected consult profile, stored with the code. A
     * congratulations dialog then shows the server message.
     */
    public void checkInsertProfileByDeeplink() {
        DeeplinkManager.getInstance().addProfileByDeeplink(context, (response, code) -> {
            // response.data is treated as a List whose first item is a String.
            if (Utility.isNotEmpty((List) response.data)) {
                SharedManager.getInstance().putString("preselected_consult_profile", (String) ((List) response.data).get(0));
                SharedManager.getInstance().putString("consult_profile_active_code", code);
            }

            DialogOK2.showDialog(this, getString(R.string.text_congratulations), response.message);
        });
    }
    /**
     * Acts only on "tbtc_open_site" and "tbtc_open_app"; any other value stays pending. When
     * logged out, the login sheet opens and the value stays for after login. When logged in,
     * open-site goes to ThinkWell, and open-app goes to identity verification if NRIC/FIN, photos
     * or gender are missing, otherwise to the text-based pre-consult; the value is then cleared.
     */
    public void handlePendingDeepLinkValue() {
        String deepLinkValue = DeeplinkManager.getInstance().getPendingDeepLinkValue();
        if (Utility.isEmpty(deepLinkValue)) return;

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        // Logged in here means both a cached profile and a non-empty token.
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

    /**
     * Asks the server whether the PHQ-4 toggle is on: true opens the microsite pre-consult, false
     * the regular pre-consult, both with consult id 2 and the cached profile. The loading dialog
     * covers the request.
     */
    private void openTextBasedMicrosite() {
        NetworkService.getTogglePHQ4Info()
                .doOnSubscribe(() -> onToggleLoading(true))
                .doOnUnsubscribe(() -> onToggleLoading(false))
                .doOnTerminate(() -> onToggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean data) {
                        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                        if (data) {
                            Navigator.showMicroSitePreConsultNewScreen(MainActivity.this, 2, profileInfo);
                        } else {
                            Navigator.showPreConsultNewScreen(MainActivity.this, 2, profileInfo, null, false);
                        }
                    }
                });
    }

    @Override
    public void checkActiveAction() {
        String bearerToken = SharedManager.getInstance().getBearerToken();
        if (TextUtils.isEmpty(bearerToken)) {
            return;
        }

        NetworkService.getActiveAction().subscribe(new SubscriberImpl<ActiveAction>() {
            @Override
            public void onNext(ActiveAction activeAction) {
                if (activeAction == null) {
                    return;
                }

                if (Utility.isNotEmpty(activeAction.dependantInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.dependantInvitations.get(0);

                    showDependantInvitationPrompt(dependantInvitation, false);
                } else if (Utility.isNotEmpty(activeAction.shareChildInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.shareChildInvitations.get(0);

                    showDependantInvitationPrompt(dependantInvitation, true);
                } else if (Utility.isNotEmpty(activeAction.subscriptionInvitations)) {
                    DependantInvitation dependantInvitation = activeAction.subscriptionInvitations.get(0);

                    updateDependantInvitationSubscription(dependantInvitation);
                } else if (activeAction.profileEmailActivated) {
                    new DialogOK(MainActivity.this, 0, getString(R.string.add_consult_profile_success_title), activeAction.profileEmailActivatedMessage).show();
                } else if (Utility.isNotEmpty(activeAction.subscriptionRemovals)) {
                    DependantInvitation dependantInvitation = activeAction.subscriptionRemovals.get(0);

                    onShowSubscriptionRemoved(dependantInvitation);
                }
            }
        });
    }

    public void checkCanShowPaypal() {
        // Runs at most once per instance until logout, and never on the in-progress consult layer.
        if (isPaypalChecked || getCurrentLayer().equals("LAYER_CONSULTING_IN_PROGRESS")) {
            return;
        }

        mainPresenter.onGetActivateBookingServer(new APIListener() {
            @Override
            public void onGetActivateSuccess(ActiveBookingServer booking) {
                // Only users with no active booking are prompted; a booking in progress ends the
                // check here without marking it done.
                if (booking != null) {
                    return;
                }

                final String deeplinkType = DeeplinkManager.getInstance().getPendingDeepLinkValue();
                boolean isOpenSiteDeeplink = Objects.equals(deeplinkType, "tbtc_open_site")
                        || Objects.equals(deeplinkType, "tbtc_open_app");
                // No paypal prompt when the app was opened through an open-site/open-app deeplink
                if (TextUtils.isEmpty(SharedManager.getInstance().getBearerToken()) || isPaypalChecked || isOpenSiteDeeplink) {
                    return;
                }

                // Marked before the request so a second caller during the request returns early.
                isPaypalChecked = true;
                SharedManager.getInstance().putBoolean("IS_PAYPAL_CHECKED", isPaypalChecked);

                NetworkService.getCanShowPaypalPrompt().subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean canShowPrompt) {
                        if (canShowPrompt != null && canShowPrompt) {
                            // true stores the required-payment flag and offers the payment-method
                            // screen; false clears the flag and lets the booking page show its
                            // ThinkWell dialog.
                            SharedManager.getInstance().putBoolean("IS_REQUIRED_PAYMENT_METHOD", true);
                            requiredPaymentMethod = true;
                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
                            String title = getString(R.string.paypal_prompt_title);
                            builder.setTitle(title);
                            builder.setContentHtml(getString(R.string.paypal_prompt_body));
                            builder.setShowIcon(false);
                            builder.setLeftContent(true);
                            builder.setDialogListener(() -> {
                                Bundle bundle = new Bundle();
                                bundle.putString("LAYER_NAME", getCurrentLayer());
                                Fragment fragment = new PaymentMethodFragment();
                                fragment.setArguments(bundle);
                                // Pushed on the current layer through the three-argument overload,
                                // with LAYER_NAME recording that layer.
                                pushFragment(fragment, null, true);
                            });
                            builder.show();
                        } else {
                            SharedManager.getInstance().putBoolean("IS_REQUIRED_PAYMENT_METHOD", false);
                            // The current layer must not be empty here, since lastElement throws
                            // on an empty Stack.
                            Fragment fragmentStack = mStacks.get(mCurrentLayer).lastElement();
                            if (fragmentStack instanceof BookingSingFragment) {
                                ((BookingSingFragment) fragmentStack).callThinkWellDialog();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onOpenSelectAccount() {
        if (currentTab != 1) {
            navigateToTab1();
        } else {
            EventBus.getDefault().postSticky(new SelectAccountEvent());
        }
    }

    @Override
    public void onOpenSelectProfileConsult() {
        if (currentTab != 1) {
            popupAllFragments();
            navigateToTab1();
        }
        EventBus.getDefault().postSticky(new SelectAccountEvent());
    }


    /**
     * gender 1 uses "his", 0 uses "her" and anything else "his/her". The right button accepts
     * (index 0) and the left declines (index 1). The share-child variant uses its own title, text
     * and actions.
     */
    private void showDependantInvitationPrompt(DependantInvitation dependantInvitation, boolean isShareChild) {
        String pronoun = getString(R.string.his_her);
        if (dependantInvitation.gender == 1) {
            pronoun = getString(R.string.his);
        } else if (dependantInvitation.gender == 0) {
            pronoun = getString(R.string.her);
        }

        String message = isShareChild
                ? getString(R.string.dependant_invitation_share_child_dialog_prompt, dependantInvitation.fullName, pronoun)
                : getString(R.string.dependant_invitation_dialog_prompt, dependantInvitation.fullName);
        String title = isShareChild
                ? getString(R.string.dependant_invitation_share_child_dialog_title, dependantInvitation.fullName)
                : getString(R.string.dependant_invitation_dialog_title);

        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(this);

        builder.setTitle(title);
        builder.setContent(message);
        builder.setLeftButton(getString(R.string.decline));
        builder.setRightButton(getString(R.string.accept));

        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                DependantInvitation.Action action = isShareChild
                        ? DependantInvitation.Action.ACCEPT_SHARE_CHILD
                        : DependantInvitation.Action.ACCEPT_DEPENDANT;

                updateDependantInvitation(dependantInvitation, action, 0, isShareChild);
            }

            @Override
            public void onLeftClick() {
                DependantInvitation.Action action = isShareChild
                        ? DependantInvitation.Action.DECLINE_SHARE_CHILD
                        : DependantInvitation.Action.DECLINE_DEPENDANT;

                updateDependantInvitation(dependantInvitation, action, 1, isShareChild);
            }
        }).showWithImage(R.drawable.icon_invitation);
    }

    private void showDependantWelcome(DependantInvitation dependantInvitation, boolean isShareChild) {
        // Any answer from the welcome dialog leads back to the confirmation dialog.
        DialogDependantInvitation dialog = new DialogDependantInvitation(this, (cancel, requestCode, type, message) -> {
            showDependantConfirmation(dependantInvitation, isShareChild);
        }, APIConstants.POPUP_DEPENDANT_INVITATION, dependantInvitation.fullName, dependantInvitation.gender, isShareChild);
        dialog.show();
    }

    private void showDependantConfirmation(DependantInvitation dependantInvitation, boolean isShareChild) {
        // A confirmation already on screen is left alone, so no duplicate is opened.
        if (dialogDependantConfirmation != null && dialogDependantConfirmation.isShowing()) {
            return;
        }

        dialogDependantConfirmation = new DialogDependantConfirmation(this, (cancel, requestCode, type, message) -> {
            // -1 goes back to the welcome dialog, 0 accepts, 1 declines
            if (type == -1) {
                showDependantWelcome(dependantInvitation, isShareChild);
                return;
            }

            DependantInvitation.Action action = null;

            switch (type) {
                case 0:
                    action = isShareChild
                            ? DependantInvitation.Action.ACCEPT_SHARE_CHILD
                            : DependantInvitation.Action.ACCEPT_DEPENDANT;

                    break;
                case 1:
                    action = isShareChild
                            ? DependantInvitation.Action.DECLINE_SHARE_CHILD
                            : DependantInvitation.Action.DECLINE_DEPENDANT;

                    break;
            }

            if (action == null) {
                return;
            }

            updateDependantInvitation(dependantInvitation, action, type, isShareChild);
        }, APIConstants.POPUP_DEPENDANT_CONFIRMATION, dependantInvitation.fullName, dependantInvitation.gender);
        dialogDependantConfirmation.show();
    }

    /**
     * Sends the action; when the server replies, any confirmation dialog is dismissed and the
     * result is shown. index 0 means accepted: a subscription gets the enhanced-benefit text with
     * dialog code 404, others a congratulations or accepted text with code 0. Any other index
     * means declined, with code 404. OK runs checkActiveAction again for the next pending item.
     */
    private void updateDependantInvitation(DependantInvitation dependantInvitation, DependantInvitation.Action action,
                                           int index, boolean isShareChild) {
        mainPresenter.onUpdateDependantInvitation(dependantInvitation.id, action, null, new APIListener() {
            @Override
            public void onUpdatedDependantInvitation(StatusInfo statusInfo) {
                if (dialogDependantConfirmation != null) {
                    dialogDependantConfirmation.dismiss();
                }

                int dialogCode;
                String title;
                String message;
                if (index == 0) {
                    if (dependantInvitation.isSubscription) {
                        title = getString(R.string.text_congratulations);
                        message = getString(R.string.you_are_eligible_for_enhanced_, dependantInvitation.profileName);
                        dialogCode = 404;
                    } else {
                        title = getString(isShareChild ? R.string.invitation_accepted : R.string.text_congratulations);
                        message = isShareChild
                                ? getString(R.string.invitation_accepted_share_child_prompt, dependantInvitation.childName)
                                : getString(R.string.invitation_accepted_prompt, dependantInvitation.fullName);
                        dialogCode = 0;
                    }
                } else {
                    title = getString(R.string.invitation_declined);
                    String pronoun = getString(R.string.his_her);
                    if (dependantInvitation.gender == 1) {
                        pronoun = getString(R.string.his);
                    } else if (dependantInvitation.gender == 0) {
                        pronoun = getString(R.string.her);
                    }
                    message = isShareChild
                            ? getString(R.string.invitation_declined_share_child_prompt, dependantInvitation.fullName, pronoun)
                            : getString(R.string.invitation_declined_prompt, dependantInvitation.fullName);
                    dialogCode = 404;
                }

                new DialogOK(MainActivity.this, title, message, false, v -> checkActiveAction(), dialogCode, 270).show();
            }
        });
    }

    private void updateDependantInvitationSubscription(DependantInvitation dependantInvitation) {
        // Subscription invitations are accepted without asking the user; the dialog only reports
        // the result, and its OK checks for further actions.
        mainPresenter.onUpdateDependantInvitation(dependantInvitation.id, DependantInvitation.Action.ACCEPT_SUBSCRIPTION, dependantInvitation.profileId, new APIListener() {
            @Override
            public void onUpdatedDependantInvitation(StatusInfo statusInfo) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
                builder.setTitle(getString(R.string.text_congratulations));
                builder.setContent(getString(R.string.you_are_eligible_for_enhanced_, dependantInvitation.profileName));
                builder.setDialogListener(() -> {
                    checkActiveAction();
                });
                builder.show();
            }
        });
    }

    private void onShowSubscriptionRemoved(DependantInvitation dependantInvitation) {
        // The removal is confirmed to the server first and then shown to the user; OK checks for
        // further actions.
        mainPresenter.onUpdateDependantInvitation(dependantInvitation.id, DependantInvitation.Action.REMOVE_SUBSCRIPTION, dependantInvitation.profileId, new APIListener() {
            @Override
            public void onUpdatedDependantInvitation(StatusInfo statusInfo) {
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
                builder.setTitle(getString(R.string.subscription_removed_title));
                builder.setContent(getString(R.string.subscription_removed_description, dependantInvitation.profileName));
                builder.setDialogListener(() -> {
                    checkActiveAction();
                });
                builder.show();
            }
        });
    }

    public void checkDirectCorporateDeeplinkInfo() {
        // Only when a direct-corporate deeplink is saved: asks the server to add the consult
        // profile. After the reply it looks at the top of the current stack to see whether a
        // consult, order or payment page is open.
        if (SharedManager.getInstance().getDeeplinkInfo("direct_corporate_deeplink_info") != null) {
            NetworkService.addConsultProfileByDeeplink(context).subscribe(new SubscriberImpl<StatusInfo>() {
                @Override
                public void onNext(StatusInfo statusInfo) {
                    // Waits 2000 ms before reading the top of the current stack, which must not be
                    // empty at that point.
                    new Handler().postDelayed(() -> {
                        boolean isInProgressPage = false;
                        Fragment fragmentStack = mStacks.get(mCurrentLayer).lastElement();

                        if (fragmentStack instanceof ConfirmOrderFragment
                                || fragmentStack instanceof DeliveryTimeScheduleFragment
                                || fragmentStack instanceof DeliveryScheduleFragment
                                || fragmentStack instanceof ApproveWaitingFragment
                                || fragmentStack instanceof CdmpPackageFragment
                                || fragmentStack instanceof BookingStatusFragment
                                || fragmentStack instanceof DispensedMedicineFragment
                                || fragmentStack instanceof PaymentDetailsVN
                                || fragmentStack instanceof ChatFragment
                                || fragmentStack instanceof VideoFragment1) {
                            isInProgressPage = true;
                        }

                        // Success shows the server message with a redirect on OK, unless one of
                        // those pages is open; in that case the saved target page, specialisation
                        // and doctor are cleared instead. Code 440 redirects without a message,
                        // unless the payment prompt was pending or such a page is open.
                        if (statusInfo != null && statusInfo.getErrorCode() == 0) {
                            if (isActivityAvailable()) {
                                if (requiredPaymentMethod) {
                                    requiredPaymentMethod = false;
                                    deeplinkPromptMessage = statusInfo.getMessage();
                                }

                                if (isInProgressPage) {
                                    requiredPaymentMethod = false;
                                    SharedManager.getInstance().putString("direct_corporate_goto_target_page", null);
                                    SharedManager.getInstance().putString("direct_corporate_specialisation", null);
                                    SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);
                                } else {
                                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
                                    builder.setTitle(getString(R.string.add_consult_profile_success_title));
                                    builder.setContent(statusInfo.getMessage());
                                    builder.setDialogListener(() -> {
                                        deeplinkPreselectBenefitRedirection();
                                    });
                                    builder.show();
                                }
                            }
                        } else if (statusInfo != null && statusInfo.getErrorCode() == 440) {
                            if (requiredPaymentMethod) {
                                requiredPaymentMethod = false;
                            } else if (isInProgressPage) {
                                SharedManager.getInstance().putString("direct_corporate_goto_target_page", null);
                                SharedManager.getInstance().putString("direct_corporate_specialisation", null);
                                SharedManager.getInstance().putString("direct_corporate_pre_selected_doctor", null);
                            } else {
                                deeplinkPreselectBenefitRedirection();
                            }
                        }
                    }, 2000L);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    /**
     * Acts only when the saved target page is "get_started_page". Uses getProfileInfo2 without a
     * null check, so a logged-in profile is required.
     */
    private void deeplinkPreselectBenefitRedirection() {
        String gotoTargetPageDetail = SharedManager.getInstance().getString("direct_corporate_goto_target_page");
        String specialisation = SharedManager.getInstance().getString("direct_corporate_specialisation");

        if (gotoTargetPageDetail != null && !gotoTargetPageDetail.isEmpty()) {
            if (gotoTargetPageDetail.equals("get_started_page")) {
                // An incomplete profile has to be verified first
                if (TextUtils.isEmpty(getProfileInfo2().getNricFin()) || getProfileInfo2().isSelectedIdentificationPhotosEmpty() || getProfileInfo2().isGenderInvalid()) {
                    Navigator.showVerifyIdentificationScreen(this, getProfileInfo2(), true);
                } else {
                    // Maps the saved specialisation to a consult id: sp_mental_wellness gives 2,
                    // sp_paed gives 3, and gp or any other text gives 1. With no specialisation
                    // saved, no screen opens.
                    if (specialisation != null) {
                        int spId;
                        switch (specialisation) {
                            case "sp_mental_wellness":
                                spId = 2;
                                break;
                            case "sp_paed":
                                spId = 3;
                                break;
                            case "gp":
                            default:
                                spId = 1;
                                break;
                        }

                        Navigator.showPreConsultNewScreen(this, spId, getProfileInfo2(), null, false);
                    }
                }
            }
        }
    }

    /**
     * Skipped when logged out or offline; the count comes back through onLoadNotiUI.
     */
    public void getUnreadNotiNumber() {
        if (!SharedManager.getInstance().tokenNotEmpty() || !Utility.isConnectionAvailable(this))
            return;
        mainPresenter.onGetNotificationCount();
    }


    /**
     * Parses the stored master data again instead of using the cached settingInfo, so a changed
     * emergency flag is seen. When the emergency page is required, it replaces this activity
     * without animation.
     */
    public void checkEmergency() {

        String jsonString = SharedManager.getInstance().getString("PROJECT_INFO");

        ParserHelper parserHelper = new ParserHelper();
        SettingInfo settingInfo = (SettingInfo) parserHelper.parseMasterData(jsonString);
        if (settingInfo.getEmergencyInfo() != null) {

            if (settingInfo.getEmergencyInfo().isNeedToShowEmergencyPage()) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("emergency", settingInfo.getEmergencyInfo());
                Intent intent = new Intent(this, EmergencyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        }

    }

    @Override
    public void onClick(View v){
        // The close button works like back, except on ConsultFeedbackFragment, which goes to
        // history itself.
        if (closeLayout.getId() == v.getId()) {
            //go to History Screen
            Fragment fragment = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (stack != null && stack.size() > 0) {
                fragment = stack.lastElement();
            }

            if(fragment != null && fragment instanceof ConsultFeedbackFragment) {
                ((ConsultFeedbackFragment) fragment).onGotoHistory();
            }else{
                onBackPressed();
            }



        } else if (back1Layout.getId() == v.getId()) {
            // Back from the payment-method screen ends the required-payment state and runs the
            // benefit redirection, showing any saved deeplink message first. In every case the top
            // fragment is then popped if the stack has one.
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);

            Fragment lastFragment = stack.lastElement();
            if (lastFragment instanceof PaymentMethodFragment) {
                requiredPaymentMethod = false;
                SharedManager.getInstance().putBoolean("IS_REQUIRED_PAYMENT_METHOD", false);
                if(deeplinkPromptMessage != null && !deeplinkPromptMessage.isEmpty()){
                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
                    builder.setTitle(getString(R.string.add_consult_profile_success_title));
                    builder.setContent(deeplinkPromptMessage);
                    builder.setDialogListener(()->{
                        deeplinkPreselectBenefitRedirection();
                    });
                    builder.show();
                }else {
                    deeplinkPreselectBenefitRedirection();
                }
            }

            if (Utility.isNotEmpty(stack) && stack.get(stack.size() - 1) != null) {
                this.popupFragment();
            }

        } else if (pushLayout.getId() == v.getId()) {
            // The bell counts as tab 5. Logged-out users get the login sheet, and onGotoMainScreen
            // leaves tab 5 alone after login.
            currentSelectedTab = 5;
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                currentTab = 0;
                showBottomSheetDialog();
            } else {
                onGotoNotification();
            }
        } else if (close1Layout.getId() == v.getId()) {
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (stack != null && stack.get(stack.size() - 1) != null) {
                this.popupFragment();
            }
        } else if (backLayout.getId() == v.getId()) {
            onBackPressed();
        } else if (tab1Layout.getId() == v.getId()) {
            // Home is open to everyone; tabs 2 and 3 need a login and tab 4 does not.
            getTrackingService().directEventLog("Clicked Navigation Bar Item", new EventProperty()
                    .put("Bar Item", "Home"));
            currentSelectedTab = 1;
            navigateToTab1();
        } else if (tab2Layout.getId() == v.getId()) {
            getTrackingService().directEventLog("Clicked Navigation Bar Item", new EventProperty()
                    .put("Bar Item", "Reminders"));
            currentSelectedTab = 2;
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                showBottomSheetDialog();
            } else {
                navigateToTab2();
            }
        } else if (tab3Layout.getId() == v.getId()) {
            getTrackingService().directEventLog("Clicked Navigation Bar Item", new EventProperty()
                    .put("Bar Item", "History"));
            currentSelectedTab = 3;
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                showBottomSheetDialog();
            } else {
                // Tapping the current tab again does nothing; otherwise the layer is cleared and
                // rebuilt by setFragment.
                if (currentTab != 3) {
                    introTextLayout.setVisibility(View.GONE);
                    this.setTab(3);
                    mCurrentLayer = "LAYER_HISTORY";
                    this.setFragment("LAYER_HISTORY");
                }
            }
        } else if (tab4Layout.getId() == v.getId()) {
            getTrackingService().directEventLog("Clicked Navigation Bar Item", new EventProperty()
                    .put("Bar Item", "More"));
            currentSelectedTab = 4;
            if (currentTab != 4) {
                introTextLayout.setVisibility(View.GONE);
                this.setTab(4);
                mCurrentLayer = "LAYER_PROFILE";
                this.setFragment("LAYER_PROFILE");
            }
        } else if (addMedicationReminderLayout.getId() == v.getId()) {
            Navigator.showAddMedicineReminderScreen(MainActivity.this);
        } else {
            super.onClick(v);
        }
    }

    /**
     * The reminders tab uses layer "LAYER_ABOUT". Nothing happens when tab 2 is already current.
     */
    private void navigateToTab2() {
        if (currentTab != 2) {
            introTextLayout.setVisibility(View.GONE);
            this.setTab(2);
            mCurrentLayer = "LAYER_ABOUT";
            this.setFragment("LAYER_ABOUT");
        }
    }

    /**
     * Shows the intro text and rebuilds the booking layer unless currentTab is already 1; callers
     * set currentTab to 0 beforehand to force the rebuild.
     */
    public void navigateToTab1() {
        if (currentTab != 1) {
            introTextLayout.setVisibility(View.VISIBLE);
            this.setTab(1);
            mCurrentLayer = "LAYER_BOOKING";
            this.setFragment("LAYER_BOOKING");
        }
    }

    /**
     * Every showMessage overload does nothing while the previous dialogOK is still on screen, and
     * swallows any exception thrown while building the dialog.
     */
    public void showMessage(String title, String message, int display, PopupCallback delegate){
        if (isActivityAvailable())
            try {
                if(dialogOK == null || !dialogOK.isShowing()) {
                    dialogOK = new DialogOK(this, title, message, delegate, display);
                    dialogOK.show();
                }
            } catch (Exception e) {

            }
    }

    public void showMessage(int errorResponseResCode, String title, String message) {
        if (isActivityAvailable())
            try {
                if(dialogOK == null || !dialogOK.isShowing()) {
                    dialogOK = new DialogOK(this, errorResponseResCode, title, message);
                    dialogOK.show();
                }
            } catch (Exception e) {

            }
    }

    /**
     * The no-internet text gets the connection title and a retry callback through
     * POPUP_ERROR_CONNECTION. The generic error text gets the oops title. The literal "HTTP STATUS
     * 500" is never shown. Anything else is shown as given.
     */
    public void showMessage(String title, String message)
    {
        if (isActivityAvailable())
            try {
                if(dialogOK == null || !dialogOK.isShowing()) {
                    if(message.equals(getString(R.string.no_internet_connection))){
                        dialogOK = new DialogOK(this, getString(R.string.internet_connection), message, MainActivity.this, APIConstants.POPUP_ERROR_CONNECTION);
                        dialogOK.show();
                    }
                    else if(message.equals(getString(R.string.something_went_wrong2))){
                        dialogOK = new DialogOK(this, getString(R.string.oops), message);
                        dialogOK.show();
                    } else if(!message.equals("HTTP STATUS 500")) {
                        dialogOK = new DialogOK(this, title, message);
                        dialogOK.show();
                    }
                }
            } catch (Exception e) {

            }
    }

    /**
     * Same as the two-argument version, except that the generic error dialog also receives type.
     */
    public void showMessage(String title, String message, int type) {

        if (isActivityAvailable())
            try {

                if(dialogOK == null || !dialogOK.isShowing()) {
                    if(message.equals(getString(R.string.no_internet_connection))){
                        dialogOK = new DialogOK(this, getString(R.string.internet_connection), message, MainActivity.this, APIConstants.POPUP_ERROR_CONNECTION);
                        dialogOK.show();
                    }
                    else if(message.equals(getString(R.string.something_went_wrong2))){
                        dialogOK = new DialogOK(type, this, getString(R.string.oops), message);
                        dialogOK.show();
                    } else if(!message.equals("HTTP STATUS 500")) {
                        dialogOK = new DialogOK(this, title, message);
                        dialogOK.show();
                    }
                }
            } catch (Exception e) {

            }
    }

    /**
     * Skipped once the activity is destroyed; the dialog reports back to this activity and shows
     * the given icon.
     */
    public void showToast(String shortToastMsg, int icon) {

        if(!isDestroyed()){
            DialogToastMessage dialogToastMessage = new DialogToastMessage(this, shortToastMsg, this, icon);
            dialogToastMessage.show();
        }

    }

    @Override
    public void jsonError(String status, int code) {
        if(status != null) {
            showMessage(getString(R.string.alert), status);
        }
    }




    /**
     * Creates an empty stack for each of ten layer names. pushFragment and the pop methods look
     * stacks up by mCurrentLayer, so setCurrentLayer must only be given one of these names. The
     * method ends by loading mCurrentLayer.
     */
    public void initializeFragment(){
        mStacks = new HashMap<>();
        mStacks.put("LAYER_AUTH", new Stack<Fragment>());
        mStacks.put("LAYER_LOG_IN", new Stack<Fragment>());
        mStacks.put("LAYER_BOOKING", new Stack<Fragment>());
        mStacks.put("LAYER_ABOUT", new Stack<Fragment>());
        mStacks.put("LAYER_HISTORY", new Stack<Fragment>());
        mStacks.put("LAYER_PROFILE", new Stack<Fragment>());
        mStacks.put("LAYER_CONSULTING_IN_PROGRESS", new Stack<Fragment>());
        mStacks.put("CONSULTED_COMPLETE", new Stack<Fragment>());
        mStacks.put("OTP", new Stack<Fragment>());
        mStacks.put("Summary", new Stack<Fragment>());

        setSelectedLayer(mCurrentLayer);
    }

    /**
     * Sets the layer and loads its root page through setFragment.
     */
    public void setSelectedLayer(String layerName) {
        mCurrentLayer = layerName;
        setFragment(layerName);
    }

    /**
     * With isHome it also checks the active booking when online, or shows the offline message.
     */
    public void setSelectedLayer(String layerName, boolean isHome) {
        mCurrentLayer = layerName;
        setFragment(layerName);
        if(isHome) {
                if (Utility.isConnectionAvailable(MainActivity.this)) {
                    mainPresenter.onGetActivateBookingServer(new APIListener() {
                        @Override
                        public void onGetActivateSuccess(ActiveBookingServer bookingStatus) {
                            processBookingActive(bookingStatus);
                        }
                    });
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }

        }
    }

    /**
     * Loads a layer's root page. "MAINTENANCE" shows the maintenance page. Each tab layer clears
     * its stack and pushes its root: booking through onLoadBookingFragment, "LAYER_ABOUT" the
     * reminders, "LAYER_HISTORY" the history list (also selecting tab 3), and "LAYER_PROFILE" the
     * More page. Any other name only changes mCurrentLayer.
     */
    public void setFragment(String layerName) {
        mCurrentLayer = layerName;
        if(layerName.equals("MAINTENANCE")) {
            this.popupAllFragments();
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", "LAYER_BOOKING");

            MaintenanceFragment fragment = new MaintenanceFragment();
            fragment.setArguments(bundle);
            this.pushFragment(fragment, layerName + "_Maintenance_screen", 0, true, false);

        } else {
            if (mCurrentLayer.equals("LAYER_BOOKING")) {
                this.onLoadBookingFragment(layerName);
            } else if (mCurrentLayer.equals("LAYER_ABOUT")) {
                this.popupAllFragments();

                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", "LAYER_ABOUT");

                MedicineReminderFragment fragment = new MedicineReminderFragment();
                fragment.setArguments(bundle);
                this.pushFragment(fragment, layerName + "_MedicineReminderFragment", 0, true, false);

            } else if (mCurrentLayer.equals("LAYER_HISTORY")) {
                setTab(3);

                this.popupAllFragments();
                Fragment fragment = HistoryFragment.newInstance("LAYER_HISTORY");
                this.pushFragment(fragment, layerName + "_Consultation History", 0, true, false);

            } else if (mCurrentLayer.equals("LAYER_PROFILE")) {
                this.popupAllFragments();

                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", "LAYER_PROFILE");
                bundle.putInt("PUSH_TYPE", 0);

                MoreFragment fragment = new MoreFragment();
                fragment.setArguments(bundle);
                this.pushFragment(fragment, layerName + "_Consult Profile", 0, true, false);
            }
        }
    }

    /**
     * Only "Summary" pushes a history detail page onto that layer's stack; any other type only
     * switches mCurrentLayer.
     */
    public void setFragment(String type, BookingInfo bookingInfo, HistoryBookingInfo historyBookingInfo) {
        mCurrentLayer = type;
        if (type.equals("Summary")) {
            Fragment fragment = HistoryDetailFragment.newInstance(type, "Consultation History", bookingInfo, historyBookingInfo, false);
            this.pushFragment(fragment, type + " Summary", 0, true, false);
        }
    }

    /**
     * The booking layer keeps its root through popupAllFragmentsExceptFirst. Other layers pop one
     * back-stack entry for each stacked fragment and then empty their stack.
     */
    public void popupAllFragments() {
        if (mCurrentLayer.equals("LAYER_BOOKING")) {
            this.popupAllFragmentsExceptFirst();
        } else {
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (Utility.isNotEmpty(stack)) {
                for (int i = 0; i < stack.size(); i++) {
                    try {
                        // A pop attempted while the state is being saved throws; the error is
                        // ignored and the loop continues.
                        getSupportFragmentManager().popBackStackImmediate();
                    } catch (IllegalStateException ex) {

                    }

                }
                stack.removeAllElements();
            }
        }
    }

    /**
     * Like popupAllFragments, but the booking layer's root is cleared too.
     */
    public void popupAllFragmentsIncludeMain() {
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (Utility.isNotEmpty(stack)) {
            for (int i = 0; i < stack.size(); i++) {
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (IllegalStateException ex) {

                }
            }
            stack.removeAllElements();
        }
    }

    /**
     * A BackPressInterceptor on top gets the first chance to keep the event. Otherwise the top is
     * removed and the next fragment is attached again by replace; with nothing left, the activity
     * finishes. Example: stack [Booking, Detail] ends as [Booking] with Booking shown.
     */
    public void popupFragment() {
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (Utility.isNotEmpty(stack)) {
            Fragment fragment = stack.lastElement();
            if (fragment instanceof BackPressInterceptor) {
                boolean backPressHandled = ((BackPressInterceptor) fragment).onBackPressedIntercept();
                if(backPressHandled){
                    return;
                }
            }
            stack.remove(stack.size() - 1);
            if (Utility.isNotEmpty(stack)) {
                Fragment nextFragment = stack.lastElement();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                getSupportFragmentManager().popBackStack();
                fragmentTransaction.replace(mainFragment.getId(), nextFragment);
                fragmentTransaction.commitAllowingStateLoss();

            } else {
                //call close application
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelectTimeSlotErrorEvent(SelectTimeSlotErrorEvent event) {

        DialogOK dialogOK = new DialogOK(
                this,
                getString(R.string.select_time_slot_unavailable),
                event.getMessage(),
                false,
                view -> {
                    Stack<Fragment> stack = mStacks.get(mCurrentLayer);
                    Fragment lastFragment = null;
                    if (stack != null && stack.size() > 0) {
                        lastFragment = stack.lastElement();
                    }
                    if(lastFragment!=null && lastFragment instanceof ConfirmOrderFragment) {
                        this.popupFragment();
                        Stack<Fragment> stack2 = mStacks.get(mCurrentLayer);
                        Fragment nextFrag = null;
                        if (stack2 != null && stack2.size() > 0) {
                            nextFrag = stack.lastElement();
                        }
                        if (nextFrag != null && nextFrag instanceof DeliveryTimeScheduleFragment) {
                            ((DeliveryTimeScheduleFragment) nextFrag).refreshTimeSlot();
                        }
                    }
                     if(lastFragment!=null && lastFragment instanceof DeliveryTimeScheduleFragment) {
                        ((DeliveryTimeScheduleFragment) lastFragment).refreshTimeSlot();
                    }
                },
                -1,
                200
        );

        dialogOK.show();

    }

    /**
     * Shows fragment in the container and, when isPushStack is true, records it on the current
     * layer's stack. syncTab then highlights the tab that owns the page.
     */
    @Override
    public void pushFragment(Fragment fragment, String name, int pushType,
                             boolean isPushStack, boolean isReplace) {
        //add fragment to stack
        if (isPushStack) {
            Stack<Fragment> mStack = mStacks.get(mCurrentLayer);
            mStack.push(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //init the fragment
        fragmentTransaction.replace(mainFragment.getId(), fragment, name);
        // commitAllowingStateLoss lets a push happen after onSaveInstanceState without throwing,
        // at the price that the change can be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        syncTab(fragment);
    }

    /**
     * Same steps as the five-argument overload.
     */
    public void pushFragment(Fragment fragment, String name, boolean isPushStack) {
        //add fragment to stack
        if (isPushStack) {
            Stack<Fragment> mStack = mStacks.get(mCurrentLayer);
            mStack.push(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //init the fragment
        fragmentTransaction.replace(mainFragment.getId(), fragment, name);
        fragmentTransaction.commitAllowingStateLoss();
        syncTab(fragment);
    }

    /**
     * Only the four root page types move the highlight; other pages keep the tab that was showing.
     */
    private void syncTab(Fragment fragment){
        if(fragment instanceof BookingFragment){
            setTab(1);
        }else if(fragment instanceof MedicineReminderFragment){
            setTab(2);
        }else if(fragment instanceof HistoryFragment){
            setTab(3);
        }else if(fragment instanceof MoreFragment){
            setTab(4);
        }

    }

    /**
     * Keeps the bottom fragment of the current stack, drops the rest and shows that root again
     * with its own tag. Any exception, such as an empty stack, is swallowed.
     */
    public void popupAllFragmentsExceptFirst() {
        try {
            Fragment itemRoot = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (Utility.isNotEmpty(stack)) {
                itemRoot = stack.firstElement();
                if (Utility.isNotEmpty(stack)) {
                    for (int i = 1; i < stack.size(); i++) {
                        try {
                            getSupportFragmentManager().popBackStackImmediate();
                        } catch (IllegalStateException ex) {

                        }
                    }
                    stack.removeAllElements();
                    // Put back at index 0, so the stack ends as [root].
                    stack.add(0, itemRoot);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(mainFragment.getId(), itemRoot, itemRoot.getTag());
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Does nothing unless a DispensedMedicineFragment is somewhere on the current stack.
     */
    public void popupFragmentToDispensedMedicine() {
        try {
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (Utility.isNotEmpty(stack)) {
                boolean foundPayment = false;
                for (int i = 0; i < stack.size(); i++) {
                    Fragment fragmen = stack.elementAt(i);
                    if (fragmen instanceof DispensedMedicineFragment) {
                        foundPayment = true;
                        break;
                    }
                }

                if (foundPayment) {
                    // Pops one screen at a time through popupFragment, so each top fragment still
                    // gets its back-press intercept. Ends with the DispensedMedicineFragment on
                    // top, or stops where a screen keeps the back press.
                    while (!stack.isEmpty() && !(stack.lastElement() instanceof DispensedMedicineFragment)) {
                        // Example: [A, Dispensed, B, C] pops C and then B. If B's interceptor
                        // keeps the back press, the size does not change and the loop stops with B
                        // on top.
                        int sizeBefore = stack.size();
                        popupFragment();
                        if (stack.size() == sizeBefore) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes every drug-allergy page from the given layer's stack and pops one back-stack entry
     * for each other fragment. It then shows fragment with tag without adding it to any stack. The
     * loop runs over a copy, so removing from stack does not disturb it. Plain commit throws after
     * the state is saved, and the outer catch swallows that.
     */
    public void pushFragmentReloadData(String layer,
                                       Fragment fragment, String tag) {
        try {
            Stack<Fragment> stack = mStacks.get(layer);
            Stack<Fragment> stackCapture = new Stack<>();
            if (stack != null) stackCapture.addAll(stack);
            if (Utility.isNotEmpty(stackCapture) && Utility.isNotEmpty(stack)) {
                Fragment firstFragment = stack.firstElement();
                FragmentManager fragmentManager = getSupportFragmentManager();

                for (int index = 0; index < stackCapture.size(); index++) {
                    Fragment fragmentTmp = stackCapture.get(index);
                    if (fragmentTmp instanceof DrugAllergiesFragment) {
                        stack.remove(fragmentTmp);
                    } else if (fragmentTmp instanceof EditDrugAllergyFragment) {
                        stack.remove(fragmentTmp);
                    } else {
                        try {
                            getSupportFragmentManager().popBackStackImmediate();
                        } catch (IllegalStateException ane) {

                        }
                    }
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(mainFragment.getId(), fragment, tag);
                transaction.commit();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoadNotiUI(int noOfPush) {
        // A positive count shows the badge with that number; zero or less hides it. The bell icon
        // is the same in both branches.
        if (noOfPush > 0) {
            noOfPushLayout.setVisibility(View.VISIBLE);
            imagePushNoti.setBackgroundResource(R.drawable.icon_noti);

            lblNoOfPush.setText(noOfPush + "");
        } else {
            lblNoOfPush.setText("");
            noOfPushLayout.setVisibility(View.GONE);
            imagePushNoti.setBackgroundResource(R.drawable.icon_noti);
        }
    }

    @Override
    public void callbackJson(Object object, int code, int errorCode, View v) {
        // Only ID_UPDATE_DEPENDANT is handled here. Error code 0 shows accepted or declined
        // depending on accept (1 means accepted) and clears dependantInvitation. Other codes go to
        // BaseActivity.
        if (code == APIConstants.ID_UPDATE_DEPENDANT) {
            if (object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    String title;
                    String prompt;
                    if (dependantInvitation.accept == 1) {
                        title = getString(R.string.invitation_accepted);
                        prompt = getString(R.string.invitation_accepted_prompt, dependantInvitation.fullName);
                    } else {
                        title = getString(R.string.invitation_declined);
                        prompt = getString(R.string.invitation_declined_prompt, dependantInvitation.fullName);
                    }
                    new DialogOK(context, title, prompt).show();
                    dependantInvitation = null;
                }
            }
        } else {
            super.callbackJson(object, code, errorCode, v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNotificationEvent(ReceivedNotificationEvent event) {
        // Each push refreshes the unread count and replaces notiInfo. Types -12, -4 and -3 go to
        // an open video consult and type 21 opens the specialist forwarding dialog; other types
        // only update the count.
        mainPresenter.onGetNotificationCount();
        notiInfo = event.notificationInfo;
        switch (event.notificationInfo.getType()) {
            case -12:
            case -4:
            case -3:
                updateInConsult(notiInfo);
                break;
            case 21:
                onShowAIASpecialist();
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProfileInfoUpdatedEvent(ProfileInfoUpdatedEvent event) {
        // Sticky, so an update posted while stopped is applied on the next start; it is removed at
        // once so it is applied only once. A null profile hides both badges.
        EventBus.getDefault().removeStickyEvent(ProfileInfoUpdatedEvent.class);
        updateActiveReminder(event.profileInfo);
        updateActiveRebuyMeds((event.profileInfo != null) ? event.profileInfo.getRebuyCount() : 0);
    }

    @Subscribe(sticky = true)
    public void onConsultDoctorLabResultEvent(ConsultDoctorLabResultEvent event) {
        // No thread mode is given, so it runs on the posting thread. Each event reloads the
        // booking tab once.
        EventBus.getDefault().removeStickyEvent(ConsultDoctorLabResultEvent.class);
        setFragment("LAYER_BOOKING");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRemindersEvent(GetActiveRemindersEvent event) {
        // Refreshes the profile; the reminder badge is updated when it arrives in
        // onGetProfileInfoSuccess.
        EventBus.getDefault().removeStickyEvent(event);
        mainPresenter.onGetProfileInfo();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRebuyMedsEvent(GetActiveRebuyMedsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Waits one second before asking for the rebuy count.
        new Handler().postDelayed(() -> NetworkService.getRebuyCount().subscribe(new SubscriberImpl<Integer>() {
            @Override
            public void onNext(Integer count) {
                updateActiveRebuyMeds(count);
            }
        }), 1_000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInactive(AccountInactiveEvent event) {
        backToLoginPage();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorAlert(DoctorOutOfWork event) {

        // Only while this activity is showing; the text includes the hours from the event.
        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
            builder.setTitle(getString(R.string.sorry));
            builder.setContent(getString(R.string.out_of_operation_hours_pattern, event.getMessageHour()));
            builder.setShowIcon(true);
            builder.showWithImage(R.drawable.icon_error);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerError(ServerErrorEvent event) {

        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
            builder.setTitle(getString(R.string.oops));
            builder.setContent(getString(R.string.something_went_wrong2));
            builder.showWithImage(R.drawable.icon_error);
        }
    }

    private void updateActiveReminder(ProfileInfo profileInfo) {
        // The badge shows the number of active reminder cards; zero, a null profile or a missing
        // reminder hides it.
        if (profileInfo != null && profileInfo.getReminder() != null && profileInfo.getReminder().getNumberOfActiveCardValue() > 0) {
            lblActiveReminder.setVisibility(View.VISIBLE);
            lblActiveReminder.setText(String.valueOf(profileInfo.getReminder().getNumberOfActiveCardValue()));
        } else {
            lblActiveReminder.setVisibility(View.GONE);
        }
    }

    private void updateActiveRebuyMeds(int rebuyCount) {
        if (rebuyCount > 0) {
            lblActiveRebuyMeds.setVisibility(View.VISIBLE);
            lblActiveRebuyMeds.setText(String.valueOf(rebuyCount));
        } else {
            lblActiveRebuyMeds.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateInConsult(NotificationInfo notiInfo) {
        // Forwards to a VideoFragment1 on top of the current layer. It passes this.notiInfo, which
        // onReceivedNotificationEvent has just set to the same value.
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (Utility.isNotEmpty(stack)) {
            Fragment tmpFragment = stack.lastElement();
            if (tmpFragment instanceof VideoFragment1) {
                ((VideoFragment1) tmpFragment).callbackPushNoti(this.notiInfo);
            }

        }
    }

    public void reloadMoreFragment() {
        // Reloads the More page only when it is on top of the current layer.
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (Utility.isNotEmpty(stack)) {
            Fragment lastFragment = stack.lastElement();
            if (lastFragment instanceof MoreFragment) {
                ((MoreFragment) lastFragment).onReloadData();
            }
        }
    }

    @Override
    public String getCurrentLayout() {
        return mCurrentLayer;
    }

    @Override
    public void startTextBasedAppointmentSuccess(BookingInfo bookingInfo) {
        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
        pushFragment(ChatFragment.newInstance(bookingInfo),
                "LAYER_CONSULTING_IN_PROGRESS Chat_fragment",
                0, true, false);
    }

    @Override
    public void navigateToThinkWell(String tips) {
        Navigator.showThinkWellPreConsultNewScreen(this, 2, getProfileInfo2(), tips);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoDoctorsDuringOpenrationHoursEvent(NoDoctorsDuringOperationHoursEvent event) {
        if (isShowing()) {
            showMessage(getString(R.string.sorry), event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        if (isActivityAvailable()) {
                    switch (event.code) {
                        case 448:
                            showMessage(getString(R.string.sorry), event.message,
                                    APIConstants.ID_UPDATE_BOOKING_STATUS1,
                                    MainActivity.this);
                            break;
                        case 423:
                            break;
                        default:
                            if (MasterDataUtils.getInstance().isVietnameseUser() && event.code == 422) {
                                showMessage(getString(R.string.invalid_promote_code), event.message);
                            } else {
                                showMessage(TextUtils.isEmpty(event.title) ? getString(R.string.alert) : event.title, event.message);
                            }
                    }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent event) {
        if (isActivityAvailable()) {
            if (loadingDialog == null) {
                loadingDialog = new DialogProgressBar(this, false);
            }
            if (event.visible) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @Subscribe
    public void onAddConsultProfileFromDeferredDeeplinkEvent(
            AddConsultProfileFromDeferredDeeplinkEvent event) {

        // A plain subscriber that still removes the sticky copy, so a later registration does not
        // receive the event again.
        EventBus.getDefault().removeStickyEvent(event);
        checkDirectCorporateDeeplinkInfo();
        checkInsertProfileByDeeplink();
    }
    private boolean isActivityAvailable() {
        return !(isFinishing() && isDestroyed());
    }

    public String getCurrentLayer() {
        return mCurrentLayer;
    }

    public void setCurrentLayer(String data) {
        mCurrentLayer = data;
    }

    @Override
    public void backToLoginPage() {
        popupAllFragments();
        Navigator.showLoginScreen(this);
        finish();
    }

    @Override
    public void onShowHistoryTab(NotificationInfo info) {
        popupAllFragments();
        mCurrentLayer = "LAYER_HISTORY";
        setTab(3);
        setCurrentLayer("LAYER_HISTORY");

        pushFragment(HistoryFragment.newInstance("LAYER_HISTORY", "Consultation History", info),
                "LAYER_HISTORY Consultation History",
                0, true, false);
    }

    @Override
    public void onShowProfileTab() {
        popupAllFragments();
        setTab(4);
        setCurrentLayer("LAYER_PROFILE");
        final Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", "LAYER_PROFILE");
        bundle.putInt("PUSH_TYPE", notiInfo.getType());

        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(bundle);
        pushFragment(fragment, "LAYER_PROFILE_Consult Profile",
                0, true, false);
    }

    @Override
    public void onGoLabResultsScreen(NotificationInfo info) {
        Navigator.showLabResultsScreen(this, info);
    }

    @Override
    public void onGoPrescriptioinScreen(BookingInfo info) {
        pushFragment(HistoryDetailFragment.newInstance(mCurrentLayer, "Consultation History",
                info, false, 1),
                mCurrentLayer + " Summary",
                0, true, false);
    }

    @Override
    public void onGoAppointmentCancelled(int bookingId) {
        Navigator.showAppointmentHistory(this, bookingId);
    }

    @Override
    public void onGoReminder() {
        navigateToTab2();
    }

    @Override
    public void onGoToNewMessage(PushNotification data) {
        pushFragment(NewsMassageFragment.newInstance(data),
                NewsMassageFragment.class.getName(),
                0, true, false);
    }

    @Override
    public void onGoToGOCMessage(PushNotification data) {
        pushFragment(NewsMassageFragment.newInstance(data, true),
                NewsMassageFragment.class.getName(),
                0, true, false);
    }

    @Override
    public void onGoUrl(String url) {
        Navigator.onShowBrowser(this, url);
    }

    @Override
    public void onGotoNotification() {
        final Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", mCurrentLayer);
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(bundle);
        pushFragment(fragment, mCurrentLayer + "_" + "Notifications",
                0, true, false);
    }

    @Override
    public void onGoToArtConfirm(boolean checkConsult) {
        pushFragment(ConfirmART.newInstance(checkConsult), ConfirmART.class.getName(), 0, true, false);
    }

    @Override
    public void goToThinkWell() {
        mainPresenter.checkAndNavigateToThinkWell();
    }

    @Override
    public void onShowAIASpecialist() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_submit_to_aia);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.findViewById(R.id.tvForwardToAIA).setOnClickListener(view -> {
            EventBus.getDefault().post(new LoadingEvent(true));
            Observable.zip(NetworkService.getBookingDetail(notiInfo.getKeyID()),
                    NetworkService.getUserProfile2(),
                    (bookingInfo, profile) -> {
                        List<Object> objects = new ArrayList<>();
                        objects.add(bookingInfo);
                        objects.add(profile);
                        return objects;
                    })
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<List<Object>>() {
                        @Override
                        public void onNext(List<Object> objects) {
                            BookingInfo info = (BookingInfo) objects.get(0);

                            int referralAIACount = 0;
                            String generalMedical = "";
                            com.project.WhiteCoat.remote.response.Specialist specialist = null;
                            if (info.getSpecialist() != null
                                    && Utility.isNotEmpty(info.getReferrals())) {
                                for (int i = 0; i < info.getReferrals().size(); i++) {
                                    ReferralLetterDocument bookingReferral = info.getReferrals().get(i);
                                    if (bookingReferral.getSpecialist().getId()
                                            .equals(info.getSpecialist().getId())) {
                                        generalMedical = bookingReferral.getMedicalLetterUrl();
                                        specialist = bookingReferral.getSpecialist();
                                    }

                                    if (bookingReferral.getSpecialist().isAiaSpecialist()) {
                                        referralAIACount++;
                                    }
                                }
                            }

                            // Example: three referrals with two flagged gives a count of 2, so the
                            // letters screen opens; with one flagged, the email path runs.
                            if (referralAIACount > 1) {
                                startActivity(ReferralLetterDocumentActivity.getCallingIntent(context, info));
                            } else {
                                Utility.sendEmailToAIA(context, (BookingInfo) objects.get(0), (ProfileInfo) objects.get(1),
                                        generalMedical, specialist);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            MainActivity.this.onShowNetworkError();
                        }
                    });
        });
        dialog.findViewById(R.id.tvNotRequire).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onShowNetworkError() {
        if (!Utility.isConnectionAvailable(context)) {
            onShowDialogOk(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onShowDialogOk(String title, String message) {
        DialogOK2.showDialog(context, title, message);
    }

    public void navigateBookingStatus(BookingInfo info, int reason) {
        // Pushed on the current layer; the in-progress layer appears only in the fragment's
        // argument and tag.
        pushFragment(BookingStatusFragment.newInstance("LAYER_CONSULTING_IN_PROGRESS", info, true, reason),
                "LAYER_CONSULTING_IN_PROGRESS Payment Method Added",
                0, true, false);
    }

    public void navigateAppointment() {
        pushFragment(AppointmentFragment.newInstance(),
                "LAYER_BOOKING APPOINTMENT",
                0, true, false);
    }

    public void navigateToChatFragment(BookingInfo info) {
        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
        pushFragment(ChatFragment.newInstance(info),
                "LAYER_CONSULTING_IN_PROGRESS Payment Method Added",
                0, true, false);
    }

    public void onReCheckAfterConsultDisconnect() {
        // Goes back to the booking tab, then after one second reads the active booking again and
        // opens it if one remains.
        popupAllFragments();
        setFragment("LAYER_BOOKING");
        Handler handler = new Handler();
        handler.postDelayed(() -> RxDisposeManager.instance.add(NetworkService.getActiveBooking()
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer activeBookingServer) {
                        if (activeBookingServer != null) {
                            processBookingActive(activeBookingServer);
                        }
                    }
                })), 1000L);
    }

    /**
     * Loads the profile, the active booking and the child profiles from the server.
     */
    private void loadDataFromServer() {
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .flatMap(profileInfo -> {
                    setProfileInfo2(profileInfo);
                    ProfileBookingEvent profileBookingEvent = new ProfileBookingEvent();
                    // Posted sticky so a page that registers later still learns that the profile
                    // is ready.
                    EventBus.getDefault().postSticky(profileBookingEvent);
                    return NetworkService.getActiveBooking();
                })
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer activeBookingServer) {
                        if (activeBookingServer != null) {
                            processBookingActive(activeBookingServer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            backToLoginPage();
                        }
                        super.onError(e);
                    }
                })
        );

        RxDisposeManager.instance.add(NetworkService.getListChildProfile()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<ChildrenProfile>() {
                    @Override
                    public void onNext(ChildrenProfile childrenProfile) {
                        MasterDataUtils.getInstance().setChildProfileInfo((ArrayList) childrenProfile.getChildren());
                        super.onNext(childrenProfile);
                    }
                })

        );
    }

    private void checkAccountInActived() {
        // Shows identity verification once when the stored member id matches the cached profile,
        // ignoring case, then clears the stored id.
        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        String showIdentificationScreenFor = SharedManager.getInstance().getString("show_inactived_account");

        if (Utility.isNotEmpty(showIdentificationScreenFor)
                && profileInfo != null && showIdentificationScreenFor.equalsIgnoreCase(profileInfo.getMemberId())) {
            Navigator.showVerifyIdentificationScreen(this, profileInfo, false);
            SharedManager.getInstance().putString("show_inactived_account", "");
        }
    }

    @Override
    public void processBookingActive(ActiveBookingServer activeBookingServer) {
        if (activeBookingServer == null) {
            SharedManager.getInstance().putBoolean("ONGOING_ACTIVE_BOOKING", false);

            if (SharedManager.getInstance().getBoolean("REQUIRE_LOGIN_VERIFY_2FA", false)) {
                loadEnableTouchID(2);
            } else {
                // offer to extend the session once it has expired
                boolean isLoadTouchUI = SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false);
                // Not shown while the prompt is already up or the Touch ID UI is loaded, and only
                // for an expired session without stay-logged-in.
                if (!isShowStayLoggedInPrompt && !isLoadTouchUI) {
                    ProfileInfo profileInfo = getProfileInfo2();
                    if (profileInfo != null && profileInfo.isLoginSessionExpired() && !profileInfo.isStay_logged_in()) {
                        showLoginSessionExpiredPrompt();
                    }
                }
            }

        } else {
            SharedManager.getInstance().putBoolean("ONGOING_ACTIVE_BOOKING", true);
            // Clears the two per-booking keys for this booking id.
            SharedManager.getInstance().putString("TIME_UP_BUY_MEDICINE" + activeBookingServer.getId(), "");
            SharedManager.getInstance().putString("3MIN_ALERT_" + activeBookingServer.getId(), "");

            if (MasterDataUtils.getInstance().isIndonesianUser() && activeBookingServer.isWaitingPayment()) {
                // Indonesian users whose booking is waiting for payment go back to the pre-consult
                // screen with the booking id, so they can finish paying.
                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        // Maps the specialisation id to a specialty type: 1→3, 4→7, 6→9, 7→10,
                        // 8→11, 9→13, 10→14; any other id uses 3.
                        int specialtyType;
                        if (bookingInfo.getSpecialisationID() == 1) {
                            specialtyType = 3;
                        } else if (bookingInfo.getSpecialisationID() == 4) {
                            specialtyType = 7;
                        } else if (bookingInfo.getSpecialisationID() == 6) {
                            specialtyType = 9;
                        } else if (bookingInfo.getSpecialisationID() == 7) {
                            specialtyType = 10;
                        } else if (bookingInfo.getSpecialisationID() == 8) {
                            specialtyType = 11;
                        } else if (bookingInfo.getSpecialisationID() == 9) {
                            specialtyType = 13;
                        } else if (bookingInfo.getSpecialisationID() == 10) {
                            specialtyType = 14;
                        } else {
                            specialtyType = 3;
                        }
                        Navigator.showPreConsultNewScreen(MainActivity.this, specialtyType, getProfileInfo2(), null, false, bookingInfo.isWaitingPayment(), bookingInfo.getBookingId());
                    }
                });
            } else if (activeBookingServer.getStatusValue() == 1 || activeBookingServer.getStatusValue() == 2) {
                // Status 1 or 2: a text booking is started through the presenter; any other
                // booking clears the stack and shows BookingStatusFragment.
                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {

                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                        if (bookingInfo.isTextBased()) {
                            mainPresenter.startTextBasedAppointment(bookingInfo.getBookingId());
                        } else {
                            popupAllFragments();
                            BookingStatusFragment fragment = BookingStatusFragment.newInstance(bookingInfo, activeBookingServer.getId(), activeBookingServer.getStatusValue());
                            pushFragment(fragment, "LAYER_BOOKING_BOOKING", 0, true, false);
                        }
                    }
                });
            } else if (activeBookingServer.getStatusValue() == 3) {
                // Status 3: the consult itself, as chat for text bookings or video otherwise, on a
                // cleared in-progress layer.
                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {

                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        popupAllFragments();
                        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                        if (bookingInfo.isTextBased()) {
                            ChatFragment chatFragment = ChatFragment.newInstance(bookingInfo);
                            pushFragment(chatFragment, "LAYER_CONSULTING_IN_PROGRESS Chat_fragment", 0, true, false);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("BOOKING_ID", activeBookingServer.getId());
                            bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                            bundle.putSerializable("TEXT_SELECTED_SERVICE_TYPE", activeBookingServer.getServiceType());
                            VideoFragment1 fragment = new VideoFragment1();
                            fragment.setArguments(bundle);
                            pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS Video chat", 0, true, false);
                        }
                    }
                });
            } else if (activeBookingServer.getStatusValue() == 4) {
                // Status 4, after the consult. The page depends on country; Indonesian, Vietnamese
                // and Cambodian users each have their own branch.
                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            popupAllFragments();
                            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                            // reactivate 2 opens the medicine page; an Indonesian payment response
                            // opens delivery payment; no medicines or packages opens delivery
                            // payment in mode 1; anything else opens the medicine page.
                            if (bookingInfo.getReactivateConsult() == 2) {
                                /*Delivery Instruction*/
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance(activeBookingServer.getId(), null);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            } else if (bookingInfo.getIndoSetPaymentResponse() != null &&
                                    bookingInfo.getReactivateConsult() != 2) {
                                /*Payment Instruction*/
                                Navigator.showDeliveryPayment(MainActivity.this, bookingInfo);
                            } else if (bookingInfo.getNumberOfMedsAndPackages() == 0) {
                                Navigator.showDeliveryPayment(MainActivity.this, bookingInfo, "", 1);
                            } else {
                                /*Delivery Instruction*/
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance(activeBookingServer.getId(), null);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            }
                        }
                    });
                } else if (MasterDataUtils.getInstance().isVietnameseUser() || MasterDataUtils.getInstance().isCambodiaUser()) {
                    // A missing consult end date opens no page.
                    mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            popupAllFragments();
                            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                            Date consultEndDate = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
                            if (consultEndDate != null) {
                                // the payment method can still be picked for 30 minutes after the consult ends
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(consultEndDate);
                                calendar.add(Calendar.MINUTE, 30);
                                Date newExpiration = calendar.getTime();
                                Date currentSG = Utility.getCurrentDateSG();
                                // Example: the consult ended 10:00, so the window ends 10:30. At
                                // 10:20 the result is 600 seconds and the medicine page opens; at
                                // 10:40 it is -600, so the payment method is changed.
                                int timeExpired = (int) ((newExpiration.getTime() / 1000L) -
                                        (currentSG.getTime() / 1000L));

                                // Payment type 2 always opens the payment details, whatever time
                                // is left.
                                if (bookingInfo.getPaymentTypeVN() == 2) {
                                    /*Payment Instruction*/
                                    PaymentDetailsVN fragment = PaymentDetailsVN.newInstance(bookingInfo);
                                    pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                                } else if (timeExpired <= 0 || bookingInfo.isPatientResetMedication()) {
                                    changePaymentMethod(bookingInfo.getBookingId());
                                } else {
                                    /*Delivery Instruction*/
                                    DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance("", bookingInfo);
                                    pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                                }
                            }
                        }
                    });
                } else {
                    // Other countries: a CDMP package comes first, then a marketplace page still
                    // within its window. ART, text-based, nothing prescribed, or prescribed but
                    // expired goes to order confirmation; anything else opens the medicine page.
                    popupAllFragments();
                    setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                    mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo bookingInfo) {
                            if (bookingInfo.getCdmpPackage() != null) {
                                /*Handle CDMP package*/
                                CdmpPackageFragment fragment = CdmpPackageFragment.newInstance(bookingInfo);
                                pushFragment(fragment, CdmpPackageFragment.class.getName(), 0, true, false);
                            } else if (
                                    bookingInfo.getMarketplaceSetting() != null
                                            && "1".equals(bookingInfo.getMarketplaceSetting().getIsShowMarketplace())
                                            && Utility.getTimeExpired(bookingInfo.getConsultEndDate()) > 0L) {
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance("", bookingInfo);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            } else if (bookingInfo.isART() || bookingInfo.isTextBased() ||
                                    (bookingInfo.getNumberOfMedsAndPackages() == 0 && bookingInfo.getCdmpPackage() == null) ||
                                    (bookingInfo.getNumberOfMedsAndPackages() > 0 && Utility.getTimeExpired(bookingInfo.getConsultEndDate()) < 0L)) {
                                /*Payment Instruction*/
                                ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("COLLECT_TYPE", 0);
                                bundle.putSerializable("ALLOW_GO_BACK", false);
                                bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                                // "Myself" becomes "my_self"; any other type is treated as a child
                                // booking.
                                bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                                bundle.putSerializable("BOOKING_INFO", bookingInfo);
                                bundle.putSerializable("ADDRESS", null);
                                bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", bookingInfo.getNumberOfMedsAndPackages() == 0);
                                bundle.putSerializable("BOOKING_HISTORY_INFO", null);
                                fragment.setArguments(bundle);
                                pushFragment(fragment, "Payment Details", 0, true, false);
                            } else {
                                /*Delivery Instruction*/
                                DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance("", bookingInfo);
                                pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            }
                        }
                    });

                }
            } else if (activeBookingServer.getStatusValue() == 99) {
                // Status 99 opens the order step: delivery payment for Indonesian users, order
                // confirmation by booking id for everyone else.
                popupAllFragments();
                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                if (MasterDataUtils.getInstance().isIndonesianUser()) {
                    /*Delivery Instruction*/
                    Navigator.showDeliveryPayment(this,
                            null,
                            activeBookingServer.getId(),
                            1);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                    bundle.putString("BOOKING_ID", activeBookingServer.getId());
                    bundle.putSerializable("BOOKING_INFO", null);
                    bundle.putSerializable("ALLOW_GO_BACK", false);
                    ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                    fragment.setArguments(bundle);
                    pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                }
            } else if (MasterDataUtils.getInstance().isVietnameseUser() &&
                    activeBookingServer.getStatusValue() == 9) {

                // Status 9 for Vietnamese users opens the payment details on a cleared in-progress
                // layer.
                mainPresenter.onGetBookingDetail(activeBookingServer.getId(), new APIListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        popupAllFragments();
                        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                        /*Payment Instruction*/
                        PaymentDetailsVN fragment = PaymentDetailsVN.newInstance(bookingInfo);
                        pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                    }
                });
            }
        }
    }

    private void changePaymentMethod(String bookingId) {
        // Asks the server to reset the payment method, reloads the booking from the returned id
        // and opens order confirmation with the no-meds flag set to true.
        RxDisposeManager.instance.add(NetworkService.changePaymentMethod(bookingId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse<BookingInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<BookingInfo> response) {
                        if (response != null) {
                            mainPresenter.onGetBookingDetail(response.data.getBookingId(), new APIListener() {
                                @Override
                                public void onGetBookingDetail(BookingInfo bookingInfo) {
                                    /*Payment Instruction*/
                                    ConfirmOrderFragment fragment = new ConfirmOrderFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("COLLECT_TYPE", 0);
                                    bundle.putSerializable("ALLOW_GO_BACK", false);
                                    bundle.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
                                    bundle.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
                                    bundle.putSerializable("BOOKING_INFO", bookingInfo);
                                    bundle.putSerializable("ADDRESS", null);
                                    bundle.putSerializable("BOOKING_HISTORY_INFO", null);
                                    bundle.putBoolean("EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES", true);
                                    fragment.setArguments(bundle);
                                    pushFragment(fragment, "Payment Details", 0, true, false);
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Clears the fragment stacks and loads the booking screen.
     *
     * @param tabName prefix of the pushed fragment's tag
     */
    public void onLoadBookingFragment(String tabName) {
        // Empties the current layer's stack, including its root.
        popupAllFragmentsIncludeMain();

        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", "LAYER_BOOKING");
        BookingFragment fragment = BookingFactory.getFragment();
        fragment.setArguments(bundle);
        // The booking stack is checked by name: the new page is recorded only when that stack is
        // empty; otherwise it is shown without being stacked.
        boolean isFirstScreen = this.mStacks.get("LAYER_BOOKING").size() == 0;
        pushFragment(fragment, tabName + "_BOOKING", 0, isFirstScreen, false);
    }

    public void popupAllFragmentsAndGetActivateBooking() {
        // Clears the current layer completely and then routes to any active booking.
        this.popupAllFragmentsIncludeMain();
        this.mainPresenter.onGetActivateBookingServer(new APIListener() {
            @Override
            public void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
                processBookingActive(activeBookingServer);
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 1004 and 1024 start a location lookup whose result is posted as LocationEvent; 1019
        // reports calendar access; 1028 records the biometric grant.
        if (requestCode == 1004) {
            LocationManager.getInstance(this)
                    .getCurrentLocation(locationModel -> EventBus.getDefault().post(new LocationEvent(locationModel)));
        }
        if (requestCode == 1024) {
            LocationManager.getInstance(this)
                    .getCurrentLocation(locationModel -> EventBus.getDefault().post(new LocationEvent(locationModel)));
        }
        if (requestCode == 1019) {
            EventBus.getDefault().post(new CalendarPermissionGrantedEvent());
        }

        // biometric authentication
        if (requestCode == 1028) {
            isBioMetricGrantedPermission = true;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // biometric authentication
        if (requestCode == 1028) {
            // Only the biometric request keeps a denial; other denials are ignored here.
            isBioMetricGrantedPermission = false;
        }
    }

    @Override
    public void onGetProfileInfoSuccess(ProfileInfo profileInfo) {
        // Stores the profile and refreshes the reminder badge; the rebuy badge is left alone.
        setProfileInfo2(profileInfo);

        updateActiveReminder(profileInfo);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside a focused phone or contact field clears its focus; the event is still
        // passed on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                if (v.getId() == R.id.etPhone ||
                        v.getId() == R.id.txtDeliveryContact ||
                        v.getId() == R.id.etUpdatePhone) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        v.clearFocus();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onProfileFailure() {

        // Falls back to the home booking tab.
        introTextLayout.setVisibility(View.VISIBLE);

        // Navigate to the booking tab
        setTab(1);
        mCurrentLayer = "LAYER_BOOKING";
        setFragment(mCurrentLayer);
    }

    @Override
    public void onGotoMainScreen() {

        // The login sheet is hidden whatever opened it. Tab 5 stays as it is, and any value other
        // than 2 to 5 resets currentTab to 0 and opens the first tab.
        hideBottomSheetDialog();
        switch (currentSelectedTab) {
            case 5:
                break;
            case 4:
                // Tabs 4 and 3 only switch the highlight and the layer name, without loading a new
                // root page; tab 4 also reloads a More page that is on top.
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

        // After any tab change, pending actions, language and the active booking are checked as
        // after a fresh start.
        checkActiveAction();
        //Check language on server
        onCheckValidLanguage();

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
        // Closes the sheet and lets the text-based flow continue through PreTextBasedLoginEvent.
        hideBottomSheetDialog();
        EventBus.getDefault().post(new PreTextBasedLoginEvent());
    }

    @Override
    public void onGotoBookingForm() {
        //navigate to booking form
        popupAllFragmentsExceptFirst();
        hideBottomSheetDialog();
        onCheckValidLanguage();
        checkActiveAction();

        if (Utility.isConnectionAvailable(this)) {
            mainPresenter.onGetActivateBookingServer(new APIListener() {
                @Override
                public void onGetActivateSuccess(ActiveBookingServer server) {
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
        // 406 and 400 show the server message; an error detail means the account needs OTP
        // activation; anything else shows the generic login error.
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
        // OK hides the login sheet and opens OTP verification with the phone, token and country
        // from the error.
        currentTab = 0;
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
        builder.setTitle(getString(R.string.account_not_activated));
        builder.setContent(detail.getMessage());
        builder.setShowIcon(false);

        builder.setDialogListener(() -> {
            hideBottomSheetDialog();
            pushFragment(OTPFragment2.getInstance(detail.getPhone(),
                    false, detail.getAccessToken(), detail.getPhoneCountryId(), null), OTPFragment2.class.getName(), 0, true, false);
        });

        builder.showWithoutLogo();
    }

    @Override
    public void onSingPassLoginSuccess(MyInfoResponse response) {
        ProfileInfo info = MasterDataUtils.getInstance().getProfileInfo();
        if (response == null) return;
        if (response.isContinue()) {
            doAuthorization(new SignUpWithSingPassResponse(response));
        } else if (Utility.isNotEmpty(response.getAccessToken())) {
            if (info == null) {
                if (MasterDataUtils.getInstance().isNotLoggedIn()) {
                    SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);
                    resetLastLoginTime();
                }
                SharedManager.getInstance().putString("CUSTOMER_TOKEN", response.getAccessToken());
                SharedManager.getInstance().putBoolean("SINGPASS", true);
                mainPresenter.onGetProfileLogin("Singpass");
            } else {
                SharedManager.getInstance().putString("CUSTOMER_TOKEN", response.getAccessToken());

                SharedManager.getInstance().putBoolean("SINGPASS_AUTH_PROMPT", false);
                if (info.getSingpassUuid().equalsIgnoreCase(response.getUuid())) {
                    resetLastLoginTime();
                } else {
                    showAuthSingPassFailedPrompt();
                }
                loginRefresh(info);
            }

            // Switches the booking page out of its logged-out view.
            Fragment fragment = mStacks.get(mCurrentLayer).lastElement();
            if (fragment instanceof BookingSingFragment) {
                ((BookingSingFragment) fragment).setLoginViewStatus(false);
            }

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
        // Forwards loading state to onLoadingEvent through EventBus.
        EventBus.getDefault().post(new LoadingEvent(isLoading));
    }

    /**
     * Resumes where authentication interrupted the user: doctor listing goes to the booking form,
     * mental-wellness selection to the text-based flow, the booking cancel reason page to nothing;
     * otherwise the main screen opens and pending deeplinks are handled.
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


    private void resetLastLoginTime() {
        // Stores the current time in login_session and marks the app as in the foreground.
        long loginSession = System.currentTimeMillis();
        SharedManager.getInstance().putLong("login_session", loginSession);
        SharedManager.getInstance().putBoolean("app_background", false);
    }

    /**
     * Strong biometrics available runs the 2FA check; none enrolled shows the enrolment prompt;
     * missing or unavailable hardware goes to the PIN with type 2; any other state does nothing.
     */
    private void checkBioMetricSupported() {
        BiometricManager biometricManager = BiometricManager.from(this);

        switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                onCheckBiometricEnable();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                showEnrolledBiometricPrompt();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                verifyPinCodeToProceedApp(2);
                break;
            default:
                break;
        }
    }

    private void onCheckBiometricEnable() {
        // Continues when biometrics are not yet enabled or the login sheet holds an email, and
        // then only when 2FA login is "Active". The sheet is already hidden on the 2FA path, so a
        // missing sheet does not stop the check.
        if (!enableBiometric || bottomSheetDialog == null || !"".equalsIgnoreCase(bottomSheetDialog.getEmail())) {
            if (setting2FA != null) {
                if (setting2FA.getIsLoginWith2FA().equalsIgnoreCase("Active")) {
                    showBiometricPrompt();
                }
            }
        }
    }

    /**
     * Returns when 2FA login is not active or the user left PIN setup. Biometrics on, not failed,
     * Touch ID on and no Singpass uuid show the biometric prompt. Touch ID off, biometrics failed,
     * or a failed PIN after background or kill resets the PIN and kill flags and shows Touch ID
     * setup, unless it is already loaded or the login came from Singpass. Otherwise a failed PIN
     * opens the PIN screen with type 5.
     */
    public void showBiometricPrompt() {
        boolean fromExitPinPage = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_SIGN_UP", false);

        // && binds tighter than ||, so this reads as (settings present and 2FA not active) or left
        // PIN setup.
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
            if (!touchUILoaded && !signPass) {
                loadEnableTouchID(2);
            }
        } else if (fromPinForcePage) {
            verifyPinCodeToProceedApp(5);
        }
    }

    /**
     * Returns without showing in these cases: an idle session in the foreground unless called for
     * idle, background with Touch ID loaded unless the app was killed, background within a
     * 60-minute session, 2FA inactive, or left PIN setup. A failed PIN after background goes
     * straight to the PIN screen. Otherwise the setup screen shows unless biometrics and Touch ID
     * are both on.
     */
    private void showEnableTouchIDUI(int authFrom, boolean isIdle) {
        boolean fromExitPinPage = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_SIGN_UP", false);
        boolean fromPinForcePage = SharedManager.getInstance().getBoolean("ENABLE_PINCODE_FAIL", false);
        boolean isIdleSession = SharedManager.getInstance().getBoolean("IDLE_SESSION", false);
        boolean isForceKill = SharedManager.getInstance().getBoolean("app_force_kill", false);
        boolean isAppBackground = SharedManager.getInstance().getBoolean("app_background", false);
        boolean enableTouchID = SharedManager.getInstance().getBoolean("ENABLE_TOUCH_ID", false);
        boolean touchUILoaded = SharedManager.getInstance().getBoolean("TOUCH_UI_LOADED", false);
        boolean isSession60 = SharedManager.getInstance().getBoolean("SESSION_60", false);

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

        if (isAppBackground && enableTouchID && touchUILoaded) {
            if (!isForceKill) {
                return;
            }
        }

        //case login with 60 minute
        if (isAppBackground && isSession60) {
            return;
        }

        if (setting2FA != null && !setting2FA.getIsLoginWith2FA().equalsIgnoreCase("Active") || fromExitPinPage) {
            if (Utility.isExistToken()) {
                SharedManager.getInstance().putBoolean("ENABLE_PINCODE_SIGN_UP", false);
            }
            return;
        }

        //check biometric enable
        enableBiometric = SharedManager.getInstance().getBoolean("BIOMETRIC_ENABLE", false);
        if (enableBiometric && enableTouchID) {

        } else {
            SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
            //repair enable touch id
            loadEnableTouchID(authFrom);
        }

    }


    /**
     * Skipped on a booking status page. Builds a new non-cancelable dialog. Enabling turns Touch
     * ID and biometrics on and starts the biometric prompt; declining turns biometrics off and
     * falls back to the PIN with the same authFrom.
     */
    private void loadEnableTouchID(int authFrom) {
        //avoid touchID if booking status is fragment active
        if (checkIsBookingStatusFrag()) {
            return;
        }

        isLoadedTouchID = true;
        if (touchIDFullDialog == null || touchIDFullDialog.getDialog() == null || !touchIDFullDialog.getDialog().isShowing() || touchIDFullDialog.isRemoving() || !isLoadedTouchID) {
            touchIDFullDialog = EnableTouchIDFullDialog.getInstance();
            touchIDFullDialog.setCancelable(false);
            touchIDFullDialog.show(getSupportFragmentManager(), "touchID");
            touchIDFullDialog.setListener(new EnableTouchIDFullDialog.EnableTouchIDFullDialogListener() {
                @Override
                public void onEnableTouchID(boolean isEnableTouchID) {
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

    /**
     * On API 28 and up it opens biometric enrolment for strong biometrics or device credential
     * (result 1027); older versions open security settings (result 1032). Declining records the
     * refusal, turns biometrics off and falls back to the Touch ID screen with type 3.
     */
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

    /**
     * Accept enables biometrics and shows the prompt; decline does nothing.
     */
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
        // When the permission is missing, the system dialog is shown when a rationale applies or
        // on the first request; after that the in-app prompt is used. When it is already granted,
        // the biometric prompt opens at once.
        if (!checkPermissionForBiometric()) {
            if (PermissionUtils.checkShowRequestPermissionRationale((Activity) context, PermissionConstant.BIOMETRIC)) {
                //Show request biometric permission
                PermissionUtils.grantPermissions(this, 1028, PermissionConstant.BIOMETRIC);
            } else {
                //Check has request permission before
                boolean before = SharedManager.getInstance().getBoolean("BIOMETRIC_PERMISSION_BEFORE");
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

    @Override
    protected void onPause() {
        // Marks the app as in the background and not killed before super.onPause; onResume's
        // session checks read these flags.
        SharedManager.getInstance().putBoolean("app_background", true);
        SharedManager.getInstance().putBoolean("SESSION_OUT_OF_APP", false);
        SharedManager.getInstance().putBoolean("app_force_kill", false);

        super.onPause();
    }

    /**
     * True when the top of the current layer is one of the four tab root pages; the PIN dialog
     * receives this value.
     */
    private boolean checkIsMainTab() {
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (stack != null) {
            try {
                Fragment topFragment = stack.lastElement();
                if (topFragment instanceof BookingFragment) {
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

    /**
     * Shows the PIN dialog; type chooses where proceedAppAfterVerifyPinCode goes after success. It
     * is skipped on a booking status page, when a PIN dialog is already showing, or when the PIN
     * was already authenticated and loaded while 2FA login is not required. The server checks the
     * entered PIN.
     */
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
        // The first call marks the PIN as failed until verified and records it as authenticated,
        // so later calls can be skipped by the loaded check.
        if (!isAuthPinCode) {
            SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
            SharedManager.getInstance().putBoolean("KEY_PINCODE_AUTH_SUCCESS", true);
        } else {
            if (isPinCodeLoaded && !isRequireLogin2FA) {
                return;
            }
        }

        ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
        if (pinCodeDialogFrag != null && pinCodeDialogFrag.getDialog() != null && pinCodeDialogFrag.getDialog().isShowing() && !pinCodeDialogFrag.isRemoving()) {
            return;
        }
        pinCodeDialogFrag = PinCodeFragment.getInstance(profileInfo, checkIsMainTab());
        pinCodeDialogFrag.setCancelable(false);
        pinCodeDialogFrag.setListener(new PinCodeFragment.PinCodeFragmentListener() {
            @Override
            public void onContinuePinCode(String pinCode, boolean useSMS) {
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
                                // Any failure resets the Touch ID UI flag and marks the session
                                // idle and the PIN failed, so the next resume asks again.
                                if (statusInfo == null || statusInfo.getErrorCode() != 0) {
                                    getTrackingService().directEventLog("Failed to Verify with OTP", new EventProperty().put("OTP Method", otpMethod));
                                    SharedManager.getInstance().putBoolean("TOUCH_UI_LOADED", false);
                                    SharedManager.getInstance().putBoolean("IDLE_SESSION", true);
                                    SharedManager.getInstance().putBoolean("ENABLE_PINCODE_FAIL", true);
                                    pinCodeDialogFrag.showError(true);
                                    showMessage(getString(R.string.alert), statusInfo != null
                                            ? statusInfo.getMessage() : getString(R.string.something_went_wrong2));
                                } else {
                                    // Success requires the server's data to equal the SHA-256 of
                                    // the PIN, a dot and the contact used. Example: PIN p sent to
                                    // contact c hashes the text "p.c".
                                    String passCode = pinCode + "." + ((useSMS) ? profileInfo.getPhone() : profileInfo.getEmail());
                                    String mHashCode = EncUtils.encSha256(passCode);
                                    if (mHashCode.equals(statusInfo.getData())) { // Pass
                                        getTrackingService().directEventLog("Successfully Verified with OTP", new EventProperty().put("OTP Method", otpMethod));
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
                                // from the error body, and an unparsable body posts
                                // ServerErrorEvent.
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
                                            EventBus.getDefault().post(new ServerErrorEvent());
                                        } catch (IOException e1) {
                                            EventBus.getDefault().post(new ServerErrorEvent());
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
     * 0 and 4 open OTP verification for the profile and hide the login sheet. 1 refreshes the
     * session and opens main only under 2FA. 2, 3, 5 and 7 resume through
     * proceedAppAfterAuthenticateBy2FA. 6, the idle case, refreshes the session, opens main and
     * hides the sheet. Opening main is skipped when coming from the booking cancel reason page.
     */
    private void proceedAppAfterVerifyPinCode(int type) {
        switch (type) {
            case 0:
            case 4: {
                ProfileInfo profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                if (profileInfo != null) {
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
        // Closes the login sheet and starts the device's biometric check.
        hideBottomSheetDialog();
        checkBioMetricSupported();
    }

    /**
     * Target of the idle timer. Runs only with a token, in the foreground, outside a 15-minute
     * session and not in a consult. With inactivity 2FA active it asks for biometrics, Singpass,
     * or the PIN with type 6 (flagging an idle 60-minute session); otherwise it simply starts a
     * new session.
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
                            SharedManager.getInstance().putBoolean("PINCODE_LOADED", false);
                            SharedManager.getInstance().putBoolean("IDLE_SESSION", true);
                            SharedManager.getInstance().putBoolean("SESSION_60", true);
                            verifyPinCodeToProceedApp(6);
                        }
                    }
                } else { // It's New Session not require 2FA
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
        // Every touch or key press restarts the idle countdown.
        super.onUserInteraction();
        stopHandler();
        startHandler();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void triggerBiometricEvent(TriggerBiometricEvent triggerBiometricEvent) {
        // The event's flag is stored, and only a true value starts the biometric prompt.
        isTriggerBiometric = triggerBiometricEvent.isTriggerBiometric;
        if (isTriggerBiometric) {
            biometricPrompt();
        }
    }

    /**
     * Updates the ThinkWell booking saved under THINK_WELL_BOOKING_ID and opens its chat on the
     * in-progress layer. Loading ends on completion or unsubscribe.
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
     * Only with inactivity 2FA active: prepares the runnable that, when the idle time runs out,
     * re-arms itself while a booking status page is open and otherwise starts re-authentication.
     */
    private void onHandleInactivityApp() {
        setting2FA = getSettingInfo().getSetting2FA();
        if (setting2FA != null && setting2FA.getIsOnInactivity().equalsIgnoreCase("Active")) {
            mInActivityHandler = new Handler();
            mInActivityRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isMainActivityRunning()) {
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

    /**
     * Removes the pending idle check; it does nothing when the idle feature is off or no handler
     * was created.
     */
    public void stopHandler() {
        if (Utility.isIdleInactivity()) {
            if (mInActivityHandler != null) {
                mInActivityHandler.removeCallbacks(mInActivityRunnable);
            }
        }
    }

    /**
     * Example: an idle time of 5 gives 5 × 60 × 1000 = 300000 ms before the check runs.
     */
    public void startHandler() {
        if (Utility.isIdleInactivity()) {
            if (mInActivityHandler != null) {
                mInActivityHandler.postDelayed(mInActivityRunnable, Utility.getSessionIdleTime() * 60L * 1000L);
            }
        }
    }

    /**
     * True when one of the returned tasks has MainActivity on top. Since API 21 getRunningTasks
     * returns only the caller's own tasks, which is all this check needs.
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

    /**
     * Skipped while one is already up, while the Touch ID dialog is showing and the app was not
     * killed, or while the PIN is loaded. The right button starts Singpass. The left turns Touch
     * ID off, shows Touch ID setup for the idle case and records the manual choice in
     * SINGPASS_SIGN_2FT.
     */
    public void singPassAuthDialog() {
        if (!isDialogCreated) {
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
            SharedManager.getInstance().putBoolean("app_force_kill", false);
            isDialogCreated = true;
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

    private void showAuthSingPassFailedPrompt() {
        // OK offers the Singpass prompt again.
        DialogOK2.DialogBuilder dialog = new DialogOK2.DialogBuilder(this);
        dialog.setTitle(getString(R.string.alert));
        dialog.setContent(getString(R.string.lbl_singpass_auth_fail));
        dialog.setDialogListener(() -> {
            singPassAuthDialog();
        });
        dialog.showWithImage(R.drawable.icon_error);
    }

    /**
     * Not cancelable. Stay logged in calls the server and clears the showing flag only on
     * errorCode 0; log out resets the tab and logs out.
     */
    private void showLoginSessionExpiredPrompt() {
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
                currentTab = 0;
                isShowStayLoggedInPrompt = false;
                logoutAccount();
            }
        }).showWithImage(R.drawable.ic_warn);
    }

    @Override
    public void onDismiss() {
        // Keeps the field null after the sheet closes by itself, so showBottomSheetDialog can open
        // a new one.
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
        // Singpass goes through the presenter's browser flow; other logins send the credentials
        // after fetching the push token.
        if (isSingPass) {
            mainPresenter.onLoginOrAuthWithSingpass();
        } else {
            onProceedLogin(username, password, isSocialAccount);
        }
    }

    @Override
    public void onBiometricClicked() {
        // Without the permission, it is requested first; with it, the prompt opens directly.
        if (!isBioMetricGrantedPermission) {
            requestPermissionForBiometric();
        } else {
            biometricPrompt();
        }
    }

    /**
     * Success clears the 2FA, failure and Singpass prompt flags, enables biometrics and refreshes
     * the session, then resumes the app and restarts the idle timer, unless a booking status page
     * is open. Failure marks biometrics failed and disabled. Error 11 shows the enrolment prompt,
     * 9 a toast and the 2FA check, 5 and 10 the 2FA check when back from settings with biometrics
     * off, and anything else the Touch ID screen.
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
                    // Results are handled on the main thread, as both handlers change views and
                    // show dialogs.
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
                    if (checkIsBookingStatusFrag()) {
                        return;
                    }
                    proceedAppAfterAuthenticateBy2FA();
                    stopHandler();
                    startHandler();
                }, error -> {
                    isNeedShowBio = false;
                    SharedManager.getInstance().putBoolean("BIOMETRIC_FAILED", true);
                    SharedManager.getInstance().putBoolean("BIOMETRIC_ENABLE", false);
                    if (error instanceof BiometricAuthenticationException) {
                        int errorMessageId = ((BiometricAuthenticationException) error).getErrorMessageId();
                        switch (errorMessageId) {
                            case 11:
                                showEnrolledBiometricPrompt();
                                break;
                            case 9:
                                Toast.makeText(getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
                                showBiometricPrompt();
                                break;
                            case 5:
                            case 10:
                                isNeedShowBio = true;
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

    private void doAuthorization(SignUpWithSingPassResponse response) {
        // Builds an OAuth authorization-code request from the server's response (scope,
        // purpose_id, nonce, state and PKCE values), saves the state and opens the request in a
        // custom tab with the primary colour. Two browsers are on a deny list, so the request
        // opens in another browser. The redirect comes back to the launcher registered in
        // onCreate.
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

        AppAuthConfiguration appAuthConfiguration = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(new BrowserDenyList(
                        new VersionedBrowserMatcher(
                                "com.microsoft.emmx",
                                "Ivy-Rk6ztai_IudfbyUrSHugzRqAtHWslFvHT0PTvLMsEKLUIgv7ZZbVxygWy_M5mOPpfjZrd3vOx3t-cA6fVQ==",
                                true, VersionRange.ANY_VERSION),
                        new VersionedBrowserMatcher(Browsers.SBrowser.PACKAGE_NAME,
                                Browsers.SBrowser.SIGNATURE_SET, true, VersionRange.ANY_VERSION)))
                .build();

        // The previous service is disposed so only one stays bound; onDestroy disposes the last.
        if (singpassAuthService != null) {
            singpassAuthService.dispose();
        }
        AuthorizationService authorizationService = new AuthorizationService(this, appAuthConfiguration);
        singpassAuthService = authorizationService;

        CustomTabsIntent customTabsIntent = authorizationService.getCustomTabManager()
                .createTabBuilder(request.toUri())
                .setDefaultColorSchemeParams(params)
                .build();

        Intent authIntent = authorizationService.getAuthorizationRequestIntent(
                request,
                customTabsIntent);
        mainActivityResultLauncher.launch(authIntent);
    }

    @Override
    public void onGetData(SignUpWithSingPassResponse response) {
        doAuthorization(response);
    }

    @Override
    public void loginRefresh(ProfileInfo profile) {
        // A null profile is ignored; otherwise the reminder flag and profile are stored and the
        // reminder shown.
        if (profile == null) {
            return;
        }
        showNationality = profile.isNationalityReminder();
        this.profileInfo = profile;
        showNationalityReminder(profile);
    }

    @Override
    public void showThinkwellDassDialog(NotificationInfo notificationInfo) {
        // Submit opens ThinkWell from the booking page's appointment tab when checkFlag is set, or
        // else navigates to the jump URL with modeltype=1&isSubscribe=1 appended.
        if (notificationInfo == null) return;
        DialogStartingSoon dialogStartingSoon = new DialogStartingSoon(this, notificationInfo.getMessage());
        dialogStartingSoon.show();
        dialogStartingSoon.setOnDialogListener(new DialogStartingSoon.onDialogListener() {
            @Override
            public void onSubmit(View view) {
                dialogStartingSoon.dismiss();
                if (notificationInfo.isCheckFlag()) {
                    Fragment fragment = mStacks.get(mCurrentLayer).lastElement();
                    if (fragment instanceof BookingSingFragment) {
                        ((BookingSingFragment) fragment).getAppointmentTab().gotoThinkwell();
                    }
                } else {
                    navigateToThinkWell(notificationInfo.getJumpUrl() + "?modeltype=1&isSubscribe=1");
                }
            }
        });

    }

    /**
     * Reuses one builder. A reminder already on screen is dismissed and shown again with the new
     * listener, so repeated calls never stack dialogs. Either button clears showNationality; OK
     * opens personal information for the given profile.
     */
    public void showNationalityReminder(ProfileInfo profile) {
        if (profile != null && profile.isNationalityReminder()) {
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
            if (builderNationality.isShowing()) {
                builderNationality.dismiss();
            }
            builderNationality.show();
        }

    }

    @Override
    public void gotoMentalhealthsLink(String eventId) {
        if (MasterDataUtils.getInstance().isNotLoggedIn()) return;
        if (TextUtils.isEmpty(eventId)) return;
        Navigator.showWebViewScreen(this, getString(R.string.moreTab_mental_reports), "https://screening.example/participant-portal/" + eventId
                + "?token=" + MasterDataUtils.getInstance().getProfileInfo().getAccessToken());
        SharedManager.getInstance().putString("event_id", "");
    }

    public void gotoMentalhealthsLink() {
        // Reads the pending id saved elsewhere. Logged-out users have it discarded so it cannot
        // open after someone else logs in.
        String eventId = SharedManager.getInstance().getString("event_id");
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
        return false;
    }

    @Override
    public void onShowDialogOK(String title, String message) {
    }
}
