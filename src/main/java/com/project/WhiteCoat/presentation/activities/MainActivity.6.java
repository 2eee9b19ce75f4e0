package com.project.WhiteCoat.presentation.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.APIListener;
import com.project.WhiteCoat.connection.PopupCallback;
import com.project.WhiteCoat.constant.APIConstants;
import com.project.WhiteCoat.eventbus.event.SelectTimeSlotErrorEvent;
import com.project.WhiteCoat.interfaces.BackPressInterceptor;
import com.project.WhiteCoat.presentation.activities.main_activity.MainContract;
import com.project.WhiteCoat.presentation.activities.main_activity.MainPresenter;
import com.project.WhiteCoat.presentation.dialog.BottomSheetDialogLogin;
import com.project.WhiteCoat.presentation.dialog.DialogOK;
import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.presentation.dialog.DialogToastMessage;
import com.project.WhiteCoat.presentation.fragment.MaintenanceFragment;
import com.project.WhiteCoat.presentation.fragment.MoreFragment;
import com.project.WhiteCoat.presentation.fragment.booking.BookingFragment;
import com.project.WhiteCoat.presentation.fragment.confirm_order_payment.ConfirmOrderFragment;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.ConsultFeedbackFragment;
import com.project.WhiteCoat.presentation.fragment.consult_history_detail.HistoryDetailFragment;
import com.project.WhiteCoat.presentation.fragment.delivery_time_schedule.DeliveryTimeScheduleFragment;
import com.project.WhiteCoat.presentation.fragment.dispensed_medicine.DispensedMedicineFragment;
import com.project.WhiteCoat.presentation.fragment.history.HistoryFragment;
import com.project.WhiteCoat.presentation.fragment.payment_method.PaymentMethodFragment;
import com.project.WhiteCoat.presentation.fragment.pincode.PinCodeFragment;
import com.project.WhiteCoat.presentation.fragment.reminder.MedicineReminderFragment;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.remote.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.remote.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.utils.MasterDataUtils;
import com.project.WhiteCoat.utils.SharedManager;
import com.project.WhiteCoat.utils.Utility;
import java.util.HashMap;
import java.util.Stack;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, MainContract.View,
        MainContract.LoginView, PinCodeFragment.PinCodeFragmentListener, BottomSheetDialogLogin.BottomSheetDialogLoginListener {

    private Context context;
    @BindView(R.id.mainFragment) protected FrameLayout mainFragment;
    @BindView(R.id.tab1Layout) protected RelativeLayout tab1Layout;
    @BindView(R.id.tab2Layout) protected RelativeLayout tab2Layout;
    @BindView(R.id.tab3Layout) protected RelativeLayout tab3Layout;
    @BindView(R.id.tab4Layout) protected RelativeLayout tab4Layout;
    @BindView(R.id.backLayout) protected RelativeLayout backLayout;
    @BindView(R.id.back1Layout) protected RelativeLayout back1Layout;
    @BindView(R.id.closeLayout) protected RelativeLayout closeLayout;
    @BindView(R.id.close1Layout) protected RelativeLayout close1Layout;
    @BindView(R.id.pushLayout) protected RelativeLayout pushLayout;
    @BindView(R.id.addMedicationReminderLayout) protected RelativeLayout addMedicationReminderLayout;
    private DialogOK dialogOK;

    @BindView(R.id.rl_introText) protected RelativeLayout introTextLayout;

    //variable
    private HashMap<String, Stack<Fragment>> mStacks;
    private int currentTab;
    private int currentSelectedTab;
    boolean requiredPaymentMethod = false;
    private MainPresenter mainPresenter;

    /**
     * Selects which stack push, pop and the back and close buttons work on.
     */
    private String mCurrentLayer = "LAYER_BOOKING";
    private String deeplinkPromptMessage = "";
    private DialogOK2.DialogBuilder builder;

    @Override
    public void onClick(View v){
        if (closeLayout.getId() == v.getId()) {
            //go to History Screen
            Fragment fragment = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (stack != null && stack.size() > 0) {
                fragment = stack.lastElement();
            }

            // The feedback screen handles its own route to history. Everything else is treated as
            // a normal back press.
            if(fragment != null && fragment instanceof ConsultFeedbackFragment) {
                ((ConsultFeedbackFragment) fragment).onGotoHistory();
            }else{
                onBackPressed();
            }



        } else if (back1Layout.getId() == v.getId()) {
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);

            // Assumes the current layer has at least one screen. Stack.lastElement throws
            // NoSuchElementException when it is empty.
            Fragment lastFragment = stack.lastElement();
            if (lastFragment instanceof PaymentMethodFragment) {
                // Leaving the payment method screen clears the requirement both in memory and in
                // shared storage.
                requiredPaymentMethod = false;
                SharedManager.getInstance().putBoolean("IS_REQUIRED_PAYMENT_METHOD", false);
                // A pending deeplink message is shown first, and the redirect runs only once it is
                // dismissed. With no message the redirect runs at once.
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
            currentSelectedTab = 5;
            if (MasterDataUtils.getInstance().getProfileInfo() == null || SharedManager.getInstance().tokenEmpty()) {
                // Resetting currentTab to 0 lets the next navigateToTab call pass its check for
                // any tab.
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
            getTrackingService().directEventLog("Clicked Navigation Bar Item", new EventProperty()
                    .put("Bar Item", "Home"));
            currentSelectedTab = 1;
            navigateToTab1();
        } else if (tab2Layout.getId() == v.getId()) {
            getTrackingService().directEventLog("Clicked Navigation Bar Item", new EventProperty()
                    .put("Bar Item", "Reminders"));
            currentSelectedTab = 2;
            // Reminders, History and notifications need a loaded profile and a token. Otherwise
            // the login sheet opens instead, while currentSelectedTab still records the tab that
            // was tapped.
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
                // Tapping the tab already shown does nothing, so its stack is not rebuilt.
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

    private void navigateToTab2() {
        if (currentTab != 2) {
            introTextLayout.setVisibility(View.GONE);
            this.setTab(2);
            mCurrentLayer = "LAYER_ABOUT";
            this.setFragment("LAYER_ABOUT");
        }
    }

    public void navigateToTab1() {
        if (currentTab != 1) {
            // Only the Home tab shows the intro text. The other tabs hide it.
            introTextLayout.setVisibility(View.VISIBLE);
            this.setTab(1);
            mCurrentLayer = "LAYER_BOOKING";
            this.setFragment("LAYER_BOOKING");
        }
    }

    public void showMessage(String title, String message, int display, PopupCallback delegate){
        if (!isActivityAvailable())
            try {
                // Only one DialogOK is shown at a time. A message arriving while one is open is
                // dropped.
                if(dialogOK == null || !dialogOK.isShowing()) {
                    dialogOK = new DialogOK(this, title, message, delegate, display);
                    dialogOK.show();
                }
            } catch (Exception e) {

            }
    }

    public void showMessage(int errorResponseResCode, String title, String message) {
        if (!isActivityAvailable())
            try {
                if(dialogOK == null || !dialogOK.isShowing()) {
                    dialogOK = new DialogOK(this, errorResponseResCode, title, message);
                    dialogOK.show();
                }
            } catch (Exception e) {

            }
    }

    /**
     * The no-internet text gets the connection dialog with this activity as callback. The generic
     * error text gets the "oops" title. A message equal to "HTTP STATUS 500" is not shown at all.
     */
    public void showMessage(String title, String message)
    {
        if (isActivityAvailable())
            try {
                if(dialogOK == null || !dialogOK.isShowing()) {
                    // A null message throws here and is swallowed by the catch, so nothing is
                    // shown.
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

    public void showMessage(String title, String message, int type) {

        if (isActivityAvailable())
            try {

                if(dialogOK == null || !dialogOK.isShowing()) {
                    if(message.equals(getString(R.string.no_internet_connection))){
                        dialogOK = new DialogOK(this, getString(R.string.internet_connection), message, MainActivity.this, APIConstants.POPUP_ERROR_CONNECTION);
                        dialogOK.show();
                    }
                    else if(message.equals(getString(R.string.something_went_wrong2))){
                        // The type is passed on only for the generic error dialog.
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

    public void showToast(String shortToastMsg, int icon) {

        // Toasts are skipped once the activity is destroyed.
        if(!isDestroyed()){
            DialogToastMessage dialogToastMessage = new DialogToastMessage(this, shortToastMsg, this, icon);
            dialogToastMessage.show();
        }

    }

    @Override
    public void jsonError(String status, int code) {
        // A null status shows no dialog.
        if(status != null) {
            showMessage(getString(R.string.alert), status);
        }
    }




    /**
     * One fragment stack per layer name. mStacks.get returns null for any name not put here.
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

        // Must come after the map is filled, because loading the first layer pushes onto its
        // stack.
        setSelectedLayer(mCurrentLayer);
    }

    public void setSelectedLayer(String layerName) {
        mCurrentLayer = layerName;
        setFragment(layerName);
    }

    /**
     * With isHome, the active booking is also fetched after the layer loads. When offline, the
     * no-connection dialog is shown instead.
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
     * Each tab layer is first emptied and then given a fresh root screen. The fragment tag is the
     * layer name plus a suffix.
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

    public void setFragment(String type, BookingInfo bookingInfo, HistoryBookingInfo historyBookingInfo) {
        mCurrentLayer = type;
        // Only "Summary" pushes a screen. Any other type just changes mCurrentLayer.
        if (type.equals("Summary")) {
            Fragment fragment = HistoryDetailFragment.newInstance(type, "Consultation History", bookingInfo, historyBookingInfo, false);
            this.pushFragment(fragment, type + " Summary", 0, true, false);
        }
    }

    /**
     * The booking layer always keeps its root screen. Every other layer is emptied completely.
     */
    public void popupAllFragments() {
        if (mCurrentLayer.equals("LAYER_BOOKING")) {
            this.popupAllFragmentsExceptFirst();
        } else {
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (Utility.isNotEmpty(stack)) {
                for (int i = 0; i < stack.size(); i++) {
                    try {
                        // IllegalStateException is ignored here so the stack is still cleared
                        // afterwards.
                        getSupportFragmentManager().popBackStackImmediate();
                    } catch (IllegalStateException ex) {

                    }

                }
                stack.removeAllElements();
            }
        }
    }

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
     * Removes the top screen of the current layer and shows the one beneath it. If the removed
     * screen was the last one, the activity finishes. An empty stack does nothing.
     */
    public void popupFragment() {
        Stack<Fragment> stack = mStacks.get(mCurrentLayer);
        if (Utility.isNotEmpty(stack)) {
            Fragment fragment = stack.lastElement();
            // A BackPressInterceptor that reports the press as handled keeps its place: the stack
            // is left unchanged and no transaction runs.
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
                // The back-stack pop is only queued. The visible change comes from the replace
                // below, committed with state loss allowed so it does not throw after
                // onSaveInstanceState.
                getSupportFragmentManager().popBackStack();
                fragmentTransaction.replace(mainFragment.getId(), nextFragment);
                fragmentTransaction.commitAllowingStateLoss();

            } else {
                //call close application
                finish();
            }
        }
    }

    /**
     * Runs on the main thread because it builds and shows a dialog.
     */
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
                    // When the order confirmation is on top, it is closed and the delivery
                    // schedule beneath it, if present, reloads its slots.
                    if(lastFragment!=null && lastFragment instanceof ConfirmOrderFragment) {
                        this.popupFragment();
                        Stack<Fragment> stack2 = mStacks.get(mCurrentLayer);
                        Fragment nextFrag = null;
                        if (stack2 != null && stack2.size() > 0) {
                            // This is the same stack object as stack2, since popupFragment does
                            // not change mCurrentLayer.
                            nextFrag = stack.lastElement();
                        }
                        if (nextFrag != null && nextFrag instanceof DeliveryTimeScheduleFragment) {
                            ((DeliveryTimeScheduleFragment) nextFrag).refreshTimeSlot();
                        }
                    }
                     // lastFragment was taken before any pop, so this branch covers the case where
                     // the schedule itself was on top.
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
     * Only screens pushed with isPushStack are recorded. Others are shown but skipped by the
     * custom back handling.
     */
    @Override
    public void pushFragment(Fragment fragment, String name, int pushType,
                             boolean isPushStack, boolean isReplace) {
        //add fragment to stack
        if (isPushStack) {
            // Needs a stack registered for mCurrentLayer in initializeFragment.
            Stack<Fragment> mStack = mStacks.get(mCurrentLayer);
            mStack.push(fragment);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //init the fragment
        fragmentTransaction.replace(mainFragment.getId(), fragment, name);
        fragmentTransaction.commitAllowingStateLoss();
        // Root screens of the four tabs select their own tab. Any other screen leaves the tab bar
        // as it is.
        syncTab(fragment);
    }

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
     * Keeps only the root screen of the current layer and shows it again. Any failure is
     * swallowed, leaving the stack as it was at that point.
     */
    public void popupAllFragmentsExceptFirst() {
        try {
            Fragment itemRoot = null;
            Stack<Fragment> stack = mStacks.get(mCurrentLayer);
            if (Utility.isNotEmpty(stack)) {
                itemRoot = stack.firstElement();
                if (Utility.isNotEmpty(stack)) {
                    // Starting at 1 pops one back-stack entry for each screen above the root, e.g.
                    // size 4 gives three pops.
                    for (int i = 1; i < stack.size(); i++) {
                        try {
                            getSupportFragmentManager().popBackStackImmediate();
                        } catch (IllegalStateException ex) {

                        }
                    }
                    stack.removeAllElements();
                    // The stack is cleared and then given back its root, so the root stays at
                    // index 0.
                    stack.add(0, itemRoot);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Reuses the root's own tag, so it can still be found under the name it was
                    // first pushed with.
                    fragmentTransaction.replace(mainFragment.getId(), itemRoot, itemRoot.getTag());
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Jumps back only when a DispensedMedicineFragment is somewhere in the current stack. Without
     * this check the loop below would pop every screen and then finish the activity.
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
                    // top.
                    while (!stack.isEmpty() && !(stack.lastElement() instanceof DispensedMedicineFragment)) {
                        popupFragment();
                    }
                }
            }
        } catch (Exception ex) {

        }
    }



}
