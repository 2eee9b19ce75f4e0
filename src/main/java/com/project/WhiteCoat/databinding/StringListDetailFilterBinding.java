/*
 * Binds the string_list_detail_filter layout, whose root is a RelativeLayout, and exposes its
 * check icon and text label. inflate creates the view without attaching it, optionally adds it to
 * the parent, and then passes it to bind. bind finds both children by ID and throws a
 * NullPointerException naming the first one that is missing. The root is exposed twice, through
 * getRoot and through rowLayout.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * {@link ViewBinding} implementation that binds the layout for
 * <strong>R.layout.string_list_detail_filter</strong> to a {@link View}.
 */
public final class StringListDetailFilterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView lblText;

    @NonNull
    public final RelativeLayout rowLayout;

    private StringListDetailFilterBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivCheck, @NonNull TextView lblText,
            @NonNull RelativeLayout rowLayout) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.lblText = lblText;
        this.rowLayout = rowLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StringListDetailFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout parameters are not generated against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StringListDetailFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach set to false, so parent only supplies layout parameters.
        // Adding to parent is done separately below, and the new view, not parent, is then bound.
        View root = inflater.inflate(R.layout.string_list_detail_filter, parent, false);
        if (attachToParent) {
            // Setting attachToParent to true requires a non-null parent; otherwise this call
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StringListDetailFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivCheck;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.lblText;
            TextView lblText = ViewBindings.findChildViewById(rootView, id);
            if (lblText == null) {
                break missingId;
            }

            // rowLayout is the root itself, so this cast throws a ClassCastException if bind is
            // given a view that is not a RelativeLayout.
            RelativeLayout rowLayout = (RelativeLayout) rootView;

            return new StringListDetailFilterBinding((RelativeLayout) rootView, ivCheck, lblText,
                    rowLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
