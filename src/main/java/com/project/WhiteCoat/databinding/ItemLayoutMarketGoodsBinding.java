/*
 * Gives typed access to the views of the item_layout_market_goods layout: three image views, a
 * nested LinearLayout, six text views and the root LinearLayout. The inflate overloads create the
 * layout and delegate to bind. bind resolves every child by ID in a fixed order and builds the
 * holder only when all are present; otherwise it throws with the name of the first missing view.
 * The root appears both as getRoot and as the layout field.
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

public final class ItemLayoutMarketGoodsBinding implements ViewBinding {
    /**
     * Root of the inflated tree and the value getRoot returns; bind requires the root view to be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnAdd;

    @NonNull
    public final ImageView btnMinus;

    @NonNull
    public final ImageView ivCover;

    /**
     * Refers to the root itself rather than to a child, so changes made through it apply to the
     * whole item.
     */
    @NonNull
    public final LinearLayout layout;

    /**
     * Unlike layout, this is a child found by ID, so it must exist inside the root.
     */
    @NonNull
    public final LinearLayout layoutNum;

    @NonNull
    public final TextView tvDescribe;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNum;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvSalesPrice;

    @NonNull
    public final TextView tvSoldOut;

    private ItemLayoutMarketGoodsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAdd,
            @NonNull ImageView btnMinus, @NonNull ImageView ivCover, @NonNull LinearLayout layout,
            @NonNull LinearLayout layoutNum, @NonNull TextView tvDescribe, @NonNull TextView tvName,
            @NonNull TextView tvNum, @NonNull TextView tvOriginalPrice, @NonNull TextView tvSalesPrice,
            @NonNull TextView tvSoldOut) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.btnMinus = btnMinus;
        this.ivCover = ivCover;
        this.layout = layout;
        this.layoutNum = layoutNum;
        this.tvDescribe = tvDescribe;
        this.tvName = tvName;
        this.tvNum = tvNum;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvSalesPrice = tvSalesPrice;
        this.tvSoldOut = tvSoldOut;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutMarketGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching, leaving the caller to add the root to a
        // container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutMarketGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the new root instead of
        // parent. When attachToParent is true the root is added explicitly, and a null parent then
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.item_layout_market_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutMarketGoodsBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID for the error message.
        int id;
        // The labeled block is left by break as soon as one lookup returns null, skipping the
        // constructor. id was set just before that lookup, so it names the missing view. Order
        // matters for the message: if both tvName and tvNum are absent, tvName is reported.
        missingId: {
            id = R.id.btnAdd;
            ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.btnMinus;
            ImageView btnMinus = ViewBindings.findChildViewById(rootView, id);
            if (btnMinus == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            // Taken from the root with a cast, not looked up, so it needs no null check and leaves
            // id unchanged.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.layoutNum;
            LinearLayout layoutNum = ViewBindings.findChildViewById(rootView, id);
            if (layoutNum == null) {
                break missingId;
            }

            id = R.id.tvDescribe;
            TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
            if (tvDescribe == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvNum;
            TextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.tvOriginalPrice;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tvSalesPrice;
            TextView tvSalesPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSalesPrice == null) {
                break missingId;
            }

            id = R.id.tvSoldOut;
            TextView tvSoldOut = ViewBindings.findChildViewById(rootView, id);
            if (tvSoldOut == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so all fields are non-null as their
            // annotations state.
            return new ItemLayoutMarketGoodsBinding((LinearLayout) rootView, btnAdd, btnMinus, ivCover,
                    layout, layoutNum, tvDescribe, tvName, tvNum, tvOriginalPrice, tvSalesPrice, tvSoldOut);
        }
        // getResourceName maps the ID to its package-qualified name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
