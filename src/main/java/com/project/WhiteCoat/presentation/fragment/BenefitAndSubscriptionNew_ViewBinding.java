/*
 * Binds the eight view fields of BenefitAndSubscriptionNew by looking up each id in the given root
 * view and casting it to the expected type; the lookup throws if a view is missing or has another
 * type. unbind nulls the same fields and works only once.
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

public class BenefitAndSubscriptionNew_ViewBinding implements Unbinder {
    private BenefitAndSubscriptionNew target;

    @UiThread
    public BenefitAndSubscriptionNew_ViewBinding(BenefitAndSubscriptionNew target, View source) {
        // The target is kept so unbind can clear the same fields later.
        this.target = target;

        target.addProfileLayout = Utils.findRequiredViewAsType(source, R.id.addNewProfileLayout, "field 'addProfileLayout'", LinearLayout.class);
        target.insuranceListLayout = Utils.findRequiredViewAsType(source, R.id.insuranceListLayout, "field 'insuranceListLayout'", LinearLayout.class);
        target.mTextInsuranceDesc = Utils.findRequiredViewAsType(source, R.id.tv_insurance_Desc, "field 'mTextInsuranceDesc'", TextView.class);
        target.btnAddProfile = Utils.findRequiredViewAsType(source, R.id.btn_addProfile, "field 'btnAddProfile'", PrimaryButtonNew.class);
        target.addSubscriptionLayout = Utils.findRequiredViewAsType(source, R.id.addSubscriptionLayout, "field 'addSubscriptionLayout'", LinearLayout.class);
        target.btnAddSubscription = Utils.findRequiredViewAsType(source, R.id.btn_addSubscription, "field 'btnAddSubscription'", PrimaryButtonNew.class);
        target.mTextSubscriptionDesc = Utils.findRequiredViewAsType(source, R.id.tv_subscription_Desc, "field 'mTextSubscriptionDesc'", TextView.class);
        target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscription_layout, "field 'subscriptionLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BenefitAndSubscriptionNew target = this.target;
        // A second unbind call fails, because the target reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so no later call can reach this target
        // through this binding.
        this.target = null;

        target.addProfileLayout = null;
        target.insuranceListLayout = null;
        target.mTextInsuranceDesc = null;
        target.btnAddProfile = null;
        target.addSubscriptionLayout = null;
        target.btnAddSubscription = null;
        target.mTextSubscriptionDesc = null;
        target.subscriptionLayout = null;
    }
}
