/*
 * Binds the benefits-and-subscriptions layout to typed references for its eleven named child
 * views, with a ScrollView as root. Callers either call inflate, which inflates
 * R.layout.fragment_benefits_subscriptions and hands the result to bind, or call bind directly on
 * a view already inflated from that layout. bind looks up every child by ID and only then calls
 * the private constructor, so a binding exists only when all eleven views were found. Otherwise
 * bind throws, naming the first absent ID.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public final class FragmentBenefitsSubscriptionsBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; bind casts the passed view to ScrollView before it
     * is stored here.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field is set once by the constructor from a lookup in bind, so every field
     * refers to a view inside the tree under rootView and stays non-null for the binding's
     * lifetime.
     */
    @NonNull
    public final LinearLayout addNewProfileLayout;

    @NonNull
    public final LinearLayout addSubscriptionLayout;

    @NonNull
    public final PrimaryButtonNew btnAddProfile;

    @NonNull
    public final PrimaryButtonNew btnAddSubscription;

    @NonNull
    public final LinearLayout insuranceLayout;

    @NonNull
    public final LinearLayout insuranceListLayout;

    @NonNull
    public final LinearLayout subscriptionLayout;

    @NonNull
    public final TextView tvInsuranceDesc;

    @NonNull
    public final TextView tvInsuranceTitle;

    @NonNull
    public final TextView tvSubscriptionDesc;

    @NonNull
    public final TextView tvSubscriptionTitle;

    /**
     * Private so that bind is the single way in; it receives views that bind has already checked
     * for null and only stores them.
     */
    private FragmentBenefitsSubscriptionsBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout addNewProfileLayout, @NonNull LinearLayout addSubscriptionLayout,
            @NonNull PrimaryButtonNew btnAddProfile, @NonNull PrimaryButtonNew btnAddSubscription,
            @NonNull LinearLayout insuranceLayout, @NonNull LinearLayout insuranceListLayout,
            @NonNull LinearLayout subscriptionLayout, @NonNull TextView tvInsuranceDesc,
            @NonNull TextView tvInsuranceTitle, @NonNull TextView tvSubscriptionDesc,
            @NonNull TextView tvSubscriptionTitle) {
        this.rootView = rootView;
        this.addNewProfileLayout = addNewProfileLayout;
        this.addSubscriptionLayout = addSubscriptionLayout;
        this.btnAddProfile = btnAddProfile;
        this.btnAddSubscription = btnAddSubscription;
        this.insuranceLayout = insuranceLayout;
        this.insuranceListLayout = insuranceListLayout;
        this.subscriptionLayout = subscriptionLayout;
        this.tvInsuranceDesc = tvInsuranceDesc;
        this.tvInsuranceTitle = tvInsuranceTitle;
        this.tvSubscriptionDesc = tvSubscriptionDesc;
        this.tvSubscriptionTitle = tvSubscriptionTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the returned root has no parent and no
     * layout params taken from a container.
     */
    @NonNull
    public static FragmentBenefitsSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBenefitsSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it; false keeps
        // inflate returning the layout's own root rather than the parent, which is what bind
        // needs. Attaching is then done by hand below.
        View root = inflater.inflate(R.layout.fragment_benefits_subscriptions, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBenefitsSubscriptionsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one ends the block and is reported by ID.
        int id;
        // id lives outside the labelled block so that after any break it still holds the ID whose
        // lookup returned null. Example: if addNewProfileLayout and addSubscriptionLayout are
        // found but btn_addProfile is not, the block exits with id equal to R.id.btn_addProfile
        // and the later lookups never run.
        missingId: {
            id = R.id.addNewProfileLayout;
            LinearLayout addNewProfileLayout = ViewBindings.findChildViewById(rootView, id);
            if (addNewProfileLayout == null) {
                break missingId;
            }

            id = R.id.addSubscriptionLayout;
            LinearLayout addSubscriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (addSubscriptionLayout == null) {
                break missingId;
            }

            id = R.id.btn_addProfile;
            PrimaryButtonNew btnAddProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnAddProfile == null) {
                break missingId;
            }

            id = R.id.btn_addSubscription;
            PrimaryButtonNew btnAddSubscription = ViewBindings.findChildViewById(rootView, id);
            if (btnAddSubscription == null) {
                break missingId;
            }

            id = R.id.insurance_layout;
            LinearLayout insuranceLayout = ViewBindings.findChildViewById(rootView, id);
            if (insuranceLayout == null) {
                break missingId;
            }

            id = R.id.insuranceListLayout;
            LinearLayout insuranceListLayout = ViewBindings.findChildViewById(rootView, id);
            if (insuranceListLayout == null) {
                break missingId;
            }

            id = R.id.subscription_layout;
            LinearLayout subscriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionLayout == null) {
                break missingId;
            }

            id = R.id.tv_insurance_Desc;
            TextView tvInsuranceDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvInsuranceDesc == null) {
                break missingId;
            }

            id = R.id.tv_insurance_title;
            TextView tvInsuranceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvInsuranceTitle == null) {
                break missingId;
            }

            id = R.id.tv_subscription_Desc;
            TextView tvSubscriptionDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionDesc == null) {
                break missingId;
            }

            id = R.id.tv_subscription_title;
            TextView tvSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the cast throws ClassCastException
            // if rootView is not a ScrollView.
            return new FragmentBenefitsSubscriptionsBinding((ScrollView) rootView, addNewProfileLayout,
                    addSubscriptionLayout, btnAddProfile, btnAddSubscription, insuranceLayout, insuranceListLayout,
                    subscriptionLayout, tvInsuranceDesc, tvInsuranceTitle, tvSubscriptionDesc, tvSubscriptionTitle);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message, and throws Resources.NotFoundException if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
