/*
 * Looks up the main screen's views by id under a source view and stores them in MainActivity's
 * fields as frame, linear, relative and constraint layouts, image views and text views. Only
 * btn_right_app_bar gets a click listener, which forwards to onButtonRightClick. unbind nulls
 * every field set here and removes that listener, and a second call throws. Field names do not
 * always match their ids, so the id in each lookup is the one the layout must contain.
 */
package com.project.WhiteCoat.presentation.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * The one clickable view, kept so unbind can remove its listener.
     */
    private View btnRightAppBarView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The single-argument form searches the whole window, starting at its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call finds the id under source and checks that the view is
        // of the given class. The quoted text names the field in the error raised when the view is
        // missing or of another type.
        target.mainFragment = Utils.findRequiredViewAsType(source, R.id.mainFragment, "field 'mainFragment'", FrameLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
        // The four tab containers, their icons and their title labels are bound as separate
        // fields, one per tab.
        target.tab1Layout = Utils.findRequiredViewAsType(source, R.id.tab1Layout, "field 'tab1Layout'", RelativeLayout.class);
        target.tab2Layout = Utils.findRequiredViewAsType(source, R.id.tab2Layout, "field 'tab2Layout'", RelativeLayout.class);
        target.tab3Layout = Utils.findRequiredViewAsType(source, R.id.tab3Layout, "field 'tab3Layout'", RelativeLayout.class);
        target.tab4Layout = Utils.findRequiredViewAsType(source, R.id.tab4Layout, "field 'tab4Layout'", RelativeLayout.class);
        target.pushLayout = Utils.findRequiredViewAsType(source, R.id.pushLayout, "field 'pushLayout'", RelativeLayout.class);
        target.imgtab1 = Utils.findRequiredViewAsType(source, R.id.imgtab1, "field 'imgtab1'", ImageView.class);
        target.imgtab2 = Utils.findRequiredViewAsType(source, R.id.imgtab2, "field 'imgtab2'", ImageView.class);
        target.imgtab3 = Utils.findRequiredViewAsType(source, R.id.imgtab3, "field 'imgtab3'", ImageView.class);
        target.imgtab4 = Utils.findRequiredViewAsType(source, R.id.imgtab4, "field 'imgtab4'", ImageView.class);
        target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
        // Field name and id differ here: introTextLayout reads R.id.rl_introText, and
        // primaryCloseLayout below reads R.id.primary_close.
        target.introTextLayout = Utils.findRequiredViewAsType(source, R.id.rl_introText, "field 'introTextLayout'", RelativeLayout.class);
        target.toastCopiedToClipboard = Utils.findRequiredViewAsType(source, R.id.toastCopiedToClipboard, "field 'toastCopiedToClipboard'", TextView.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.backLayout, "field 'backLayout'", RelativeLayout.class);
        target.menuBarlayout = Utils.findRequiredViewAsType(source, R.id.menuBarlayout, "field 'menuBarlayout'", RelativeLayout.class);
        target.closeLayout = Utils.findRequiredViewAsType(source, R.id.closeLayout, "field 'closeLayout'", RelativeLayout.class);
        target.back1Layout = Utils.findRequiredViewAsType(source, R.id.back1Layout, "field 'back1Layout'", RelativeLayout.class);
        target.close1Layout = Utils.findRequiredViewAsType(source, R.id.close1Layout, "field 'close1Layout'", RelativeLayout.class);
        target.primaryCloseLayout = Utils.findRequiredViewAsType(source, R.id.primary_close, "field 'primaryCloseLayout'", RelativeLayout.class);
        target.close2Layout = Utils.findRequiredViewAsType(source, R.id.close2Layout, "field 'close2Layout'", RelativeLayout.class);
        target.addAddressLayout = Utils.findRequiredViewAsType(source, R.id.addAddressLayout, "field 'addAddressLayout'", RelativeLayout.class);
        target.closePaymentTypeLayout = Utils.findRequiredViewAsType(source, R.id.closePaymentTypeLayout, "field 'closePaymentTypeLayout'", RelativeLayout.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", RelativeLayout.class);
        target.closeVerifyOTPLayout = Utils.findRequiredViewAsType(source, R.id.closeVerifyOTPLayout, "field 'closeVerifyOTPLayout'", RelativeLayout.class);
        target.addAddressLayout1 = Utils.findRequiredViewAsType(source, R.id.addAddressLayout1, "field 'addAddressLayout1'", RelativeLayout.class);
        target.noOfPushLayout = Utils.findRequiredViewAsType(source, R.id.noOfPushLayout, "field 'noOfPushLayout'", RelativeLayout.class);
        target.lblNoOfPush = Utils.findRequiredViewAsType(source, R.id.lblNoOfPush, "field 'lblNoOfPush'", TextView.class);
        // imagePushNoti is found under R.id.btnNoti, so renaming either side alone breaks the
        // lookup.
        target.imagePushNoti = Utils.findRequiredViewAsType(source, R.id.btnNoti, "field 'imagePushNoti'", ImageView.class);
        target.lblTab1Title = Utils.findRequiredViewAsType(source, R.id.lblTab1Title, "field 'lblTab1Title'", TextView.class);
        target.lblTab2Title = Utils.findRequiredViewAsType(source, R.id.lblTab2Title, "field 'lblTab2Title'", TextView.class);
        target.lblTab3Title = Utils.findRequiredViewAsType(source, R.id.lblTab3Title, "field 'lblTab3Title'", TextView.class);
        target.lblTab4Title = Utils.findRequiredViewAsType(source, R.id.lblTab4Title, "field 'lblTab4Title'", TextView.class);
        target.addMedicationReminderLayout = Utils.findRequiredViewAsType(source, R.id.addMedicationReminderLayout, "field 'addMedicationReminderLayout'", RelativeLayout.class);
        target.lblActiveReminder = Utils.findRequiredViewAsType(source, R.id.lblActiveReminder, "field 'lblActiveReminder'", TextView.class);
        target.lblActiveRebuyMeds = Utils.findRequiredViewAsType(source, R.id.lblActiveRebuyMeds, "field 'lblActiveRebuyMeds'", TextView.class);
        // These ids use snake_case while the fields use camelCase; each id string must follow the
        // layout, not the field name.
        target.cnsHomeAddress = Utils.findRequiredViewAsType(source, R.id.cns_home_address, "field 'cnsHomeAddress'", ConstraintLayout.class);
        target.tvAddressFrom = Utils.findRequiredViewAsType(source, R.id.tv_address_from, "field 'tvAddressFrom'", TextView.class);
        target.imvAddressTooltip = Utils.findRequiredViewAsType(source, R.id.imv_tooltip, "field 'imvAddressTooltip'", ImageView.class);
        target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RelativeLayout.class);
        target.imageBackArrow = Utils.findRequiredViewAsType(source, R.id.iv_imageBackArrow, "field 'imageBackArrow'", ImageView.class);
        target.closeSPPaymentLayout = Utils.findRequiredViewAsType(source, R.id.closeSPPaymentLayout, "field 'closeSPPaymentLayout'", RelativeLayout.class);
        target.imageBtnRight = Utils.findRequiredViewAsType(source, R.id.image_btn_right, "field 'imageBtnRight'", ImageView.class);
        // The untyped lookup is used here because the raw view is needed both for the cast and for
        // the listener.
        view = Utils.findRequiredView(source, R.id.btn_right_app_bar, "field 'btnRightAppBar' and method 'onButtonRightClick'");
        // castView checks that the view found above is a ConstraintLayout before assigning it.
        target.btnRightAppBar = Utils.castView(view, R.id.btn_right_app_bar, "field 'btnRightAppBar'", ConstraintLayout.class);
        btnRightAppBarView = view;
        // The debouncing listener filters rapid repeat clicks before onButtonRightClick receives
        // the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Calls through the captured parameter rather than this.target, so clearing the
                // field in unbind does not stop these calls; only removing the listener does.
                target.onButtonRightClick(clickedView);
            }
        });
        // Each lookup reads source on its own, so the order of these bindings does not matter.
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so its fields can still be cleared after this.target is set to
        // null.
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call throw.
        this.target = null;

        // Every field assigned in the constructor is cleared here. A field added to the
        // constructor needs a matching line below, or it keeps its view after unbinding.
        target.mainFragment = null;
        target.tabLayout = null;
        target.tab1Layout = null;
        target.tab2Layout = null;
        target.tab3Layout = null;
        target.tab4Layout = null;
        target.pushLayout = null;
        target.imgtab1 = null;
        target.imgtab2 = null;
        target.imgtab3 = null;
        target.imgtab4 = null;
        target.lblTitle = null;
        target.introTextLayout = null;
        target.toastCopiedToClipboard = null;
        target.backLayout = null;
        target.menuBarlayout = null;
        target.closeLayout = null;
        target.back1Layout = null;
        target.close1Layout = null;
        target.primaryCloseLayout = null;
        target.close2Layout = null;
        target.addAddressLayout = null;
        target.closePaymentTypeLayout = null;
        target.filterLayout = null;
        target.closeVerifyOTPLayout = null;
        target.addAddressLayout1 = null;
        target.noOfPushLayout = null;
        target.lblNoOfPush = null;
        target.imagePushNoti = null;
        target.lblTab1Title = null;
        target.lblTab2Title = null;
        target.lblTab3Title = null;
        target.lblTab4Title = null;
        target.addMedicationReminderLayout = null;
        target.lblActiveReminder = null;
        target.lblActiveRebuyMeds = null;
        target.cnsHomeAddress = null;
        target.tvAddressFrom = null;
        target.imvAddressTooltip = null;
        target.rlRefresh = null;
        target.imageBackArrow = null;
        target.closeSPPaymentLayout = null;
        target.imageBtnRight = null;
        target.btnRightAppBar = null;
        target.layoutMain = null;

        // The listener holds MainActivity, so it is detached before the stored view is dropped.
        btnRightAppBarView.setOnClickListener(null);
        btnRightAppBarView = null;
    }
}
