package com.project.WhiteCoat.presentation.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.ConsultDoctorLabResultEvent;
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent;
import com.project.WhiteCoat.eventbus.GetActiveRemindersEvent;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;
import com.project.WhiteCoat.eventbus.ReceivedNotificationEvent;
import com.project.WhiteCoat.eventbus.event.AccountInactiveEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogProgressBar;
import com.project.WhiteCoat.presentation.fragment.DrugAllergiesFragment;
import com.project.WhiteCoat.presentation.fragment.MoreFragment;
import com.project.WhiteCoat.presentation.fragment.ProfileFragment;
import com.project.WhiteCoat.presentation.fragment.appointment.AppointmentFragment;
import com.project.WhiteCoat.presentation.fragment.booking_status.BookingStatusFragment;
import com.project.WhiteCoat.presentation.fragment.chat.ChatFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_art.ConfirmART;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.HistoryDetailFragment;
import com.project.WhiteCoat.presentation.fragment.edit_drug_allergies.EditDrugAllergyFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.presentation.fragment.message.notification.NewsMassageFragment;
import com.project.WhiteCoat.presentation.fragment.notification.NotificationFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.presentation.fragment.video_call.VideoFragment1;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.DependantInvitation;
import com.project.WhiteCoat.remote.NetworkService;
import com.project.WhiteCoat.remote.NotificationInfo;
import com.project.WhiteCoat.remote.StatusInfo;
import com.project.WhiteCoat.remote.SubscriberImpl;
import com.project.WhiteCoat.remote.response.ReferralLetterDocument;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.remote.response.profile.ProfileInfo;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.Utility;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;

public class MainActivity extends BaseActivity
        implements EasyPermissions.PermissionCallbacks, MainContract.View, MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    @BindView(R.id.btnNoti)
    protected ImageView imagePushNoti;
    @BindView(R.id.lblNoOfPush)
    protected TextView lblNoOfPush;
    @BindView(R.id.noOfPushLayout)
    protected RelativeLayout noOfPushLayout;

    @BindView(R.id.lblActiveReminder)
    protected TextView lblActiveReminder;
    @BindView(R.id.lblActiveRebuyMeds)
    protected TextView lblActiveRebuyMeds;

    @BindView(R.id.mainFragment)
    protected FrameLayout mainFragment;

    private Context context;
    /**
     * Name of the active tab layer. It starts on the booking layer and keys into mStacks.
     */
    private String mCurrentLayer = "LAYER_BOOKING";
    /**
     * One fragment stack per layer name. The last element is the fragment on top.
     */
    private HashMap<String, Stack<Fragment>> mStacks;

    private MainPresenter mainPresenter;

    private DependantInvitation dependantInvitation;
    private DialogOK2.DialogBuilder builder;
    private DialogProgressBar loadingDialog;

    private NotificationInfo notiInfo;

    /**
     * Acts only when the layer has a non-empty stack. Drug-allergy entries are dropped from the
     * stack, and each other entry pops one back-stack entry before the new fragment replaces the
     * container. Any exception is swallowed, so failures leave the screen as it was.
     */
    public void pushFragmentReloadData(String layer,
                                       Fragment fragment, String tag) {
        try {
            Stack<Fragment> stack = mStacks.get(layer);
            Stack<Fragment> stackCapture = mStacks.get(layer);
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
        // Zero or negative counts hide the badge and clear its text. The icon is the same in both
        // branches.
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
        // Only ID_UPDATE_DEPENDANT is handled here. Every other request code goes to BaseActivity.
        if (code == APIConstants.ID_UPDATE_DEPENDANT) {
            if (object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    String title;
                    String prompt;
                    // accept == 1 means accepted. Any other value shows the declined text.
                    if (dependantInvitation.accept == 1) {
                        title = getString(R.string.invitation_accepted);
                        prompt = getString(R.string.invitation_accepted_prompt, dependantInvitation.fullName);
                    } else {
                        title = getString(R.string.invitation_declined);
                        prompt = getString(R.string.invitation_declined_prompt, dependantInvitation.fullName);
                    }
                    new DialogOK(context, title, prompt).show();
                    // Cleared only after a successful update. On a non-zero error code the
                    // invitation is kept.
                    dependantInvitation = null;
                }
            }
        } else {
            super.callbackJson(object, code, errorCode, v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNotificationEvent(ReceivedNotificationEvent event) {
        mainPresenter.onGetNotificationCount();
        // Stored before dispatch because updateInConsult, onShowAIASpecialist and onShowProfileTab
        // read this field, not their argument. onShowProfileTab and the AIA dialog need a
        // notification to have arrived first.
        notiInfo = event.notificationInfo;
        // Only types -12, -4, -3 and 21 trigger an action. Every other type just refreshes the
        // badge count.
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
        // The sticky copy is removed so the update is used once and is not delivered again when
        // the activity registers again.
        EventBus.getDefault().removeStickyEvent(ProfileInfoUpdatedEvent.class);
        updateActiveReminder(event.profileInfo);
        // A null profile hides both the reminder and rebuy badges.
        updateActiveRebuyMeds((event.profileInfo != null) ? event.profileInfo.getRebuyCount() : 0);
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. setFragment touches
     * views, so this event must be posted from the main thread.
     */
    @Subscribe(sticky = true)
    public void onConsultDoctorLabResultEvent(ConsultDoctorLabResultEvent event) {
        EventBus.getDefault().removeStickyEvent(ConsultDoctorLabResultEvent.class);
        setFragment("LAYER_BOOKING");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRemindersEvent(GetActiveRemindersEvent event) {
        // Only this event instance is removed from the sticky store.
        EventBus.getDefault().removeStickyEvent(event);
        mainPresenter.onGetProfileInfo();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRebuyMedsEvent(GetActiveRebuyMedsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A Handler built with no Looper binds to the current thread's looper, which is the main
        // thread here. The rebuy count is fetched one second after the event.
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

        // The dialog is shown only while the activity is on screen, so events that arrive in the
        // background are dropped.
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
        // A missing profile or reminder, or zero active cards, hides the label.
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
        // Only the top fragment of the current layer is told about the push, and only when it is a
        // VideoFragment1. It gets the stored field, not the parameter.
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (Utility.isNotEmpty(stack)) {
            Fragment tmpFragment = stack.lastElement();
            if (tmpFragment instanceof VideoFragment1) {
                ((VideoFragment1) tmpFragment).callbackPushNoti(this.notiInfo);
            }

        }
    }

    public void reloadMoreFragment() {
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
        // The layer is switched before the push so the chat fragment belongs to the consulting
        // layer. navigateToChatFragment does the same.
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
                    // 448 shows the message with ID_UPDATE_BOOKING_STATUS1 as the callback code so
                    // this activity can react when it is closed. 423 is handled silently.
                    switch (event.code) {
                        case 448:
                            showMessage(getString(R.string.sorry), event.message,
                                    APIConstants.ID_UPDATE_BOOKING_STATUS1,
                                    MainActivity.this);
                            break;
                        case 423:
                            break;
                        default:
                            // 422 gets the promo-code title only for Vietnamese users. Otherwise
                            // an empty title falls back to the generic alert title.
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
            // Created once on first use and reused. The isShowing checks make repeated show or
            // hide events no-ops.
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

        // The sticky copy is cleared so sticky subscribers that register later do not process the
        // same deeplink again. Corporate deeplink info is checked before the profile insert.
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
        // The fragments are cleared before the login screen opens. finish keeps Back from
        // returning here.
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
        // Reads the type of the last received notification, so one must have been received before
        // this tab is shown.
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
        // Pushed onto whichever layer is current, and the tag is built from that layer's name.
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
        // The fragment gets the current layer name as an argument, so it belongs to the layer it
        // was opened from.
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
        // A transparent background with match-parent size lets the custom layout fill the window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.findViewById(R.id.tvForwardToAIA).setOnClickListener(view -> {
            EventBus.getDefault().post(new LoadingEvent(true));
            // Booking detail and profile are fetched together and packed by position: the booking
            // is always at index 0 and the profile at index 1, and onNext casts by those indexes,
            // so the zip order and the casts must change together.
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
                            // If several referrals match the booking's specialist, the last match
                            // sets the letter URL and specialist. With no specialist or no
                            // referrals, the email goes out with an empty URL and a null
                            // specialist.
                            if (info.getSpecialist() != null
                                    && Utility.isNotEmpty(info.getReferrals())) {
                                for (int i = 0; i < info.getReferrals().size(); i++) {
                                    ReferralLetterDocument bookingReferral = (ReferralLetterDocument) info.getReferrals().get(i);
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

                            // Two or more referrals to AIA specialists open the letter list
                            // instead of sending a single email. For example, three referrals with
                            // two AIA ones go to the list.
                            if (referralAIACount > 1) {
                                startActivity(ReferralLetterDocumentActivity.getCallingIntent(context, info));
                            } else {
                                Utility.sendEmailToAIA(context, (BookingInfo) objects.get(0), (ProfileInfo) objects.get(1),
                                        generalMedical, specialist);
                            }
                            // The dialog closes only after success. On error it stays open so the
                            // user can try again.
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
        // Only a lost connection gives the user a dialog here. Other failures show nothing from
        // this method.
        if (!Utility.isConnectionAvailable(context)) {
            onShowDialogOk(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onShowDialogOk(String title, String message) {
        DialogOK2.showDialog(context, title, message);
    }

    public void navigateBookingStatus(BookingInfo info, int reason) {
        // Always pushed under the consulting layer name, whatever the current layer is.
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
}
