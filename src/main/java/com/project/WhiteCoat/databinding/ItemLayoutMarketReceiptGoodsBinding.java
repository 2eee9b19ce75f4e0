/*
 * Holds typed references to the views of the item_layout_market_receipt_goods layout, whose root
 * is a RelativeLayout. Inflating goes through bind, which finds each required child by ID, reuses
 * the root for layoutItem, and constructs the holder only when nothing is missing. Any absent
 * child ends the search at once and raises a NullPointerException naming that child's resource.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class ItemLayoutMarketReceiptGoodsBinding implements ViewBinding {
    /**
     * Returned by getRoot as a RelativeLayout. bind casts the incoming view, so a different root
     * type fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnDel;

    @NonNull
    public final ImageView ivCover;

    /**
     * Container found as a child of the root. bind checks it after ivCover, so if both are missing
     * the error names ivCover.
     */
    @NonNull
    public final FrameLayout layoutCover;

    /**
     * Not a child: bind sets it to the root view, so it is the same object getRoot returns.
     */
    @NonNull
    public final RelativeLayout layoutItem;

    @NonNull
    public final TextView tvDescribe;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNum;

    /**
     * A separate required child from tvNum; both must be present in the layout or bind throws.
     */
    @NonNull
    public final TextView tvNumOld;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvSalesPrice;

    @NonNull
    public final TextView tvTips;

    private ItemLayoutMarketReceiptGoodsBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView btnDel, @NonNull ImageView ivCover, @NonNull FrameLayout layoutCover,
            @NonNull RelativeLayout layoutItem, @NonNull TextView tvDescribe, @NonNull TextView tvName,
            @NonNull TextView tvNum, @NonNull TextView tvNumOld, @NonNull TextView tvOriginalPrice,
            @NonNull TextView tvSalesPrice, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.btnDel = btnDel;
        this.ivCover = ivCover;
        this.layoutCover = layoutCover;
        this.layoutItem = layoutItem;
        this.tvDescribe = tvDescribe;
        this.tvName = tvName;
        this.tvNum = tvNum;
        this.tvNumOld = tvNumOld;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvSalesPrice = tvSalesPrice;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutMarketReceiptGoodsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent-specific layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutMarketReceiptGoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; the explicit addView below does, and it needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_layout_market_receipt_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutMarketReceiptGoodsBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID for the error message.
        int id;
        // Each step writes id before searching, so a break leaves id at the missing view's ID. The
        // first missing view in this order decides the message: with tvTips and tvDescribe both
        // missing, tvDescribe is named.
        missingId: {
            id = R.id.btnDel;
            ImageView btnDel = ViewBindings.findChildViewById(rootView, id);
            if (btnDel == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.layoutCover;
            FrameLayout layoutCover = ViewBindings.findChildViewById(rootView, id);
            if (layoutCover == null) {
                break missingId;
            }

            // The root fills this field directly, with no search and no null check, and id keeps
            // the previous view's value.
            RelativeLayout layoutItem = (RelativeLayout) rootView;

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

            id = R.id.tvNumOld;
            TextView tvNumOld = ViewBindings.findChildViewById(rootView, id);
            if (tvNumOld == null) {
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

            id = R.id.tvTips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Only reached when all ten lookups found a view, so none of the fields is null.
            return new ItemLayoutMarketReceiptGoodsBinding((RelativeLayout) rootView, btnDel, ivCover,
                    layoutCover, layoutItem, tvDescribe, tvName, tvNum, tvNumOld, tvOriginalPrice,
                    tvSalesPrice, tvTips);
        }
        // Converts the numeric ID kept in id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
