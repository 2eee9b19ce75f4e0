/*
 * Holds typed references to the views of the item_insurance_profile_new layout so callers can
 * reach them without searching the view tree each time. Either inflate overload creates the layout
 * and hands its root to bind, which looks up each required child by ID and passes them all to the
 * private constructor. bind can also be called directly on a view that was inflated elsewhere.
 * Once built, the instance only stores the references, and the root itself is exposed twice,
 * through getRoot and through rlInsuranceProfileLayout.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class ItemInsuranceProfileNewBinding implements ViewBinding {
    /**
     * Root view of the layout. bind casts the given view to LinearLayout, so a root of any other
     * type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView itemDependantProfileIvArrow;

    @NonNull
    public final TextView itemTextWithTitleTvContent;

    @NonNull
    public final TextView itemTextWithTitleTvTitle;

    /**
     * Same object as rootView, not a child: bind assigns the root to it instead of looking it up.
     */
    @NonNull
    public final LinearLayout rlInsuranceProfileLayout;

    @NonNull
    public final TextView tvCashless;

    @NonNull
    public final TextView tvGroupTitle;

    private ItemInsuranceProfileNewBinding(@NonNull LinearLayout rootView, @NonNull View divider,
            @NonNull ImageView itemDependantProfileIvArrow, @NonNull TextView itemTextWithTitleTvContent,
            @NonNull TextView itemTextWithTitleTvTitle, @NonNull LinearLayout rlInsuranceProfileLayout,
            @NonNull TextView tvCashless, @NonNull TextView tvGroupTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.itemDependantProfileIvArrow = itemDependantProfileIvArrow;
        this.itemTextWithTitleTvContent = itemTextWithTitleTvContent;
        this.itemTextWithTitleTvTitle = itemTextWithTitleTvTitle;
        this.rlInsuranceProfileLayout = rlInsuranceProfileLayout;
        this.tvCashless = tvCashless;
        this.tvGroupTitle = tvGroupTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInsuranceProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no layout parameters from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInsuranceProfileNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while leaving the attaching to the next step. With attachToParent true and a null
        // parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_insurance_profile_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInsuranceProfileNewBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID for the error message.
        int id;
        // Each lookup sets id before searching, so when a view is missing the break leaves id
        // naming that view. Lookups run in a fixed order and the first missing one wins: if
        // tvCashless and tvGroupTitle are both absent, the message names tvCashless.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.item_dependant_profile_ivArrow;
            ImageView itemDependantProfileIvArrow = ViewBindings.findChildViewById(rootView, id);
            if (itemDependantProfileIvArrow == null) {
                break missingId;
            }

            id = R.id.item_text_with_title_tvContent;
            TextView itemTextWithTitleTvContent = ViewBindings.findChildViewById(rootView, id);
            if (itemTextWithTitleTvContent == null) {
                break missingId;
            }

            id = R.id.item_text_with_title_tvTitle;
            TextView itemTextWithTitleTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTextWithTitleTvTitle == null) {
                break missingId;
            }

            // No lookup here: the root itself fills this field, so it cannot be missing and does
            // not change id.
            LinearLayout rlInsuranceProfileLayout = (LinearLayout) rootView;

            id = R.id.tvCashless;
            TextView tvCashless = ViewBindings.findChildViewById(rootView, id);
            if (tvCashless == null) {
                break missingId;
            }

            id = R.id.tvGroupTitle;
            TextView tvGroupTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupTitle == null) {
                break missingId;
            }

            return new ItemInsuranceProfileNewBinding((LinearLayout) rootView, divider,
                    itemDependantProfileIvArrow, itemTextWithTitleTvContent, itemTextWithTitleTvTitle,
                    rlInsuranceProfileLayout, tvCashless, tvGroupTitle);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message names
        // the view rather than giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
