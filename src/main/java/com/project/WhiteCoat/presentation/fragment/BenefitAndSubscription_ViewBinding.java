/*
 * Binds the ten view fields of BenefitAndSubscription by looking up each id in the given root view
 * and casting it to the expected type. Beyond the eight fields shared with
 * BenefitAndSubscriptionNew, it also binds the insurance and subscription title TextViews. A
 * missing view or a view of another type makes the lookup throw. unbind nulls every bound field
 * and may be called only once.
 */
package com.project.WhiteCoat.presentation.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public class BenefitAndSubscription_ViewBinding implements Unbinder {
    private BenefitAndSubscription target;

    @UiThread
    public BenefitAndSubscription_ViewBinding(BenefitAndSubscription target, View source) {
        // Held so unbind can null these fields afterwards.
        this.target = target;

        target.addProfileLayout = Utils.findRequiredViewAsType(source, R.id.addNewProfileLayout, "field 'addProfileLayout'", LinearLayout.class);
        target.insuranceListLayout = Utils.findRequiredViewAsType(source, R.id.insuranceListLayout, "field 'insuranceListLayout'", LinearLayout.class);
        target.mTextInsuranceDesc = Utils.findRequiredViewAsType(source, R.id.tv_insurance_Desc, "field 'mTextInsuranceDesc'", TextView.class);
        target.btnAddProfile = Utils.findRequiredViewAsType(source, R.id.btn_addProfile, "field 'btnAddProfile'", PrimaryButtonNew.class);
        target.addSubscriptionLayout = Utils.findRequiredViewAsType(source, R.id.addSubscriptionLayout, "field 'addSubscriptionLayout'", LinearLayout.class);
        target.btnAddSubscription = Utils.findRequiredViewAsType(source, R.id.btn_addSubscription, "field 'btnAddSubscription'", PrimaryButtonNew.class);
        target.mTextSubscriptionDesc = Utils.findRequiredViewAsType(source, R.id.tv_subscription_Desc, "field 'mTextSubscriptionDesc'", TextView.class);
        target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscription_layout, "field 'subscriptionLayout'", LinearLayout.class);
        // Both title views are required; a layout lacking either id makes binding throw.
        target.tvInsuranceTitle = Utils.findRequiredViewAsType(source, R.id.tv_insurance_title, "field 'tvInsuranceTitle'", TextView.class);
        target.tvSubscriptionTitle = Utils.findRequiredViewAsType(source, R.id.tv_subscription_title, "field 'tvSubscriptionTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BenefitAndSubscription target = this.target;
        // Calling unbind twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding no longer refers to the target once unbind returns.
        this.target = null;

        target.addProfileLayout = null;
        target.insuranceListLayout = null;
        target.mTextInsuranceDesc = null;
        target.btnAddProfile = null;
        target.addSubscriptionLayout = null;
        target.btnAddSubscription = null;
        target.mTextSubscriptionDesc = null;
        target.subscriptionLayout = null;
        target.tvInsuranceTitle = null;
        target.tvSubscriptionTitle = null;
    }
}
