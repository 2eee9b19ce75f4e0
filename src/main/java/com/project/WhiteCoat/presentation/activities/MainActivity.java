package com.project.WhiteCoat.presentation.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.connection.ConnectionAsyncTask;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogDependantConfirmation;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogOKCancel2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.pincode.EnableTouchIDFullDialog;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.remote.DependantInvitation;
import com.project.WhiteCoat.remote.GeneralErrorInfo;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.Setting2FA;
import com.project.WhiteCoat.remote.SettingInfo;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    private NotificationInfo notiInfo;
    public static final String EXTRA_START_WITH_SIGN_UP = "EXTRA_START_WITH_SIGN_UP";


    /**
     * Static, so the Uri outlives this activity instance for as long as the process lives.
     */
    private static Uri takenPhoto;

    /**
     * These static flags are shared by every MainActivity instance and outlive recreation of the
     * activity for as long as the process lives.
     */
    private static Boolean isDialogCreated = false;
    private static Boolean isNeedShowBio = false;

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

    @BindView(R.id.rl_introText)
    protected RelativeLayout introTextLayout;

    @BindView(R.id.lblActiveReminder)
    protected TextView lblActiveReminder;

    @BindView(R.id.rl_refresh)
    RelativeLayout rlRefresh;

    @BindView(R.id.lblActiveRebuyMeds)
    protected TextView lblActiveRebuyMeds;

    @BindView(R.id.tabLayout)
    protected LinearLayout tabLayout;

    @BindView(R.id.addAddressLayout)
    protected RelativeLayout addAddressLayout;

    @BindView(R.id.addAddressLayout1)
    protected RelativeLayout addAddressLayout1;

    @BindView(R.id.addMedicationReminderLayout)
    protected RelativeLayout addMedicationReminderLayout;

    @BindView(R.id.btn_right_app_bar)
    ConstraintLayout btnRightAppBar;

    @BindView(R.id.image_btn_right)
    ImageView imageBtnRight;

    @BindView(R.id.cns_home_address)
    ConstraintLayout cnsHomeAddress;

    @BindView(R.id.tv_address_from)
    TextView tvAddressFrom;

    @BindView(R.id.closeSPPaymentLayout)
    RelativeLayout closeSPPaymentLayout;

    @BindView(R.id.iv_imageBackArrow)
    ImageView imageBackArrow;

    private HashMap<String, Stack<Fragment>> mStacks;
    private DialogProgressBar loadingDialog;

    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;

    @BindView(R.id.imv_tooltip)
    ImageView imvAddressTooltip;

    private BottomSheetDialogLogin bottomSheetDialog;

    private Context context;

    private DialogDependantConfirmation dialogDependantConfirmation;

    private DialogOK dialogOK;

    private Handler handler;

    private File mFileTemp;

    private ActivityResultLauncher<Intent> mainActivityResultLauncher;

    private MainPresenter mainPresenter;

    boolean isCallActiveAction = false;
    boolean isPaypalChecked = false;
    boolean isBioMetricGrantedPermission = false;
    boolean enableBiometric = false;
    boolean requiredPaymentMethod = false;
    Setting2FA setting2FA = null;
    boolean isTriggerBiometric = false;
    // Check whether the user sign up from SingPass?
    boolean isSingPassSignUp = false;
    boolean isShowStayLoggedInPrompt = false;

    private String mCurrentLayer = "LAYER_BOOKING";

    PinCodeFragment pinCodeDialogFrag;

    private String deeplinkPromptMessage = "";

    private int currentTab, currentSelectedTab, currentSelectedTabTemp;

    private Animation aniShake = null;

    private DialogOK2.DialogBuilder dialogInternet = null;

    private Hashtable medicineInfoHashtable;

    private SettingInfo settingInfo;

    private int indexPhotoCallback;

    private DependantInvitation dependantInvitation;

    private ConnectionAsyncTask updateDependantTask;

    private final int moveX = 20;

    private final CompositeSubscription subscription = new CompositeSubscription();

    EnableTouchIDFullDialog touchIDFullDialog;

    private Handler mInActivityHandler;
    private Runnable mInActivityRunnable;
    public static Boolean isLoadedTouchID = false;


    private boolean isCropImage = true;
    private final String emailFrom = "";

    private int mRequestCode = -1;

    private final int biometricAuthfailedcount = 0;

    private OfflineReceiver receiver = null;

    /**
     * Listens for the "com.whitecoat" action and shows the GeneralErrorInfo carried in its "data"
     * extra. Any other action, or a missing extra, is ignored.
     */
    public class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            if ("com.whitecoat".equals(intent.getAction())) {
                if (intent.getSerializableExtra("data") == null) {
                    return;
                }

                // The null check above only covers a missing extra; a Serializable of another type
                // would throw ClassCastException on this cast.
                GeneralErrorInfo info = (GeneralErrorInfo) intent.getSerializableExtra("data");
                showGeneralError(info);
            }
        }
    }

    public View.OnClickListener onButtonRightClickListener;

    private DialogOKCancel2.DialogBuilder builderNationality = null;

    private boolean showNationality;

    private ProfileInfo profileInfo = null;

    // Sends the dependant invitation answer to the server
    private final Runnable updateDependantRunnable = new Runnable() {
        @Override
        public void run() {
            // The invitation is read when the runnable runs, not when it is created, so
            // dependantInvitation must be set before this runs; a null field throws here.
            JSONObject params = new JSONObject();
            try {
                params.put("mem_id", dependantInvitation.id);
                params.put("status", dependantInvitation.accept);
            } catch (JSONException e) {
                // the request is sent with whatever was put before the failure
            }
            // This activity is passed as the callback together with ID_UPDATE_DEPENDANT, and the
            // task is kept in updateDependantTask.
            updateDependantTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_UPDATE_DEPENDANT, params, MainActivity.this, APIConstants.ID_UPDATE_DEPENDANT,
                    true, 2);
        }
    };

    public void setChildrenProfile(ArrayList<ProfileInfo> list) {
        mainPresenter.setChildrenProfile(list);
    }

    /**
     * Returns seconds, not minutes, left until 15 minutes after submitedDate, measured against
     * Utility.getCurrentDateSG(). Once that point has passed it returns 0. Example: submitted at
     * 10:00:00, now 10:05:30, deadline 10:15:00, result 570. Leftover milliseconds are dropped by
     * the integer division.
     */
    public long getCountDownMin(Date submitedDate) {
        long countDownNumberInSecond = 0;
        // A null date is taken as submitted at the device's current time.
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

    public PopupCallback photoCallback1;

    public void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialler with the number filled in and places no call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        startActivity(intent);
    }

    public RelativeLayout getFilterLayout() {
        return filterLayout;
    }

    /**
     * Reads from the MasterDataUtils singleton, not the profileInfo field; writes go through the
     * presenter in setProfileInfo2.
     */
    public ProfileInfo getProfileInfo2() {
        ProfileInfo value = MasterDataUtils.getInstance().getProfileInfo();
        return value;
    }

    public void setProfileInfo2(ProfileInfo info) {
        mainPresenter.setProfileInfo2(info);
    }

    /**
     * White also turns the title grey. The primary colour leaves the title colour as it was, so a
     * caller wanting a white title on it sets that separately.
     */
    public void setMenuBarBackground(boolean isWhite) {

        if (isWhite) {
            menuBarlayout.setBackgroundColor(getResources().getColor(R.color.white));
            lblTitle.setTextColor(getResources().getColor(R.color.grey4_color));
        } else {
            menuBarlayout.setBackgroundColor(getResources().getColor(R.color.primary_color));
        }
    }

    /**
     * Always switches the bar to white with a grey title. A null title is shown as the text "null"
     * because of the string concatenation.
     */
    public void setMenuBarTitle(String title) {
        menuBarlayout.setBackgroundColor(getResources().getColor(R.color.white));
        lblTitle.setTextColor(getResources().getColor(R.color.grey4_color));
        lblTitle.setText("" + title);
    }

    public void setMenuTitleColor(int color) {
        lblTitle.setTextColor(color);
    }

    /**
     * Only toggles the bar. Unlike the four-argument overload, it leaves colours, title and
     * buttons untouched and posts no loading event.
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
     * Sets up the whole app bar for one screen. It always stops the loading indicator through
     * LoadingEvent(false) and hides the home address bar, even when the menu bar itself is being
     * hidden.
     */
    public void setMenuVisibility(boolean isVisible, int leftType, String title, int rightType) {

        EventBus.getDefault().post(new LoadingEvent(false));
        cnsHomeAddress.setVisibility(View.GONE);
        if (isVisible) {
            menuBarlayout.setVisibility(View.VISIBLE);
            menuBarlayout.setBackgroundColor(getResources().getColor(R.color.primary_color));
            lblTitle.setTextColor(getResources().getColor(R.color.white));
            // A null or empty title clears both text and icon. The icon is reset in every case
            // because compound drawables stay on the TextView between calls.
            if (title != null && !title.equals("")) {
                lblTitle.setText("" + title);
                lblTitle.setMovementMethod(LinkMovementMethod.getInstance());
                // Only the exact title "WhiteCoat" gets the small logo on its left, spaced by
                // dp_4.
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
                introTextLayout.setVisibility(View.GONE);
            } else if (leftType == 5) {
                back1Layout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
                introTextLayout.setVisibility(View.GONE);
            } else if (leftType == 13) {
                back1Layout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
                introTextLayout.setVisibility(View.GONE);
                // Nothing else here resets this arrow background, so it stays white on later
                // screens that use left type 5.
                imageBackArrow.setBackgroundResource(R.drawable.ic_back_arrow_white);
            } else {
                // Any other left type hides both back buttons but leaves introTextLayout as it
                // was.
                backLayout.setVisibility(View.GONE);
                back1Layout.setVisibility(View.GONE);
            }

            // These three are hidden up front because only right types 11, 12 and 15 show them,
            // and those branches never hide them. The other right-side layouts are set explicitly
            // in every branch.
            addMedicationReminderLayout.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.GONE);
            primaryCloseLayout.setVisibility(View.GONE);

            // right button type
            if (rightType == 10) {
                // Each branch shows exactly one right-side control and hides the rest: 10 OTP
                // close, 5 filter, 3 close, 9 add address, 14 second add address, 8 payment-type
                // close, 6 close1, 4 push, 7 close2, 11 medication reminder, 12 refresh, 15
                // primary close, 16 SP payment close. Any other value shows none. A new right-side
                // layout needs a GONE line in every branch, including the final else.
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
            // Only the bar is hidden. The title and button states stay as they were until the next
            // visible call sets them again.
            menuBarlayout.setVisibility(View.GONE);
        }
    }
}
