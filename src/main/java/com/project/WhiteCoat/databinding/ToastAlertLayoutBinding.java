/*
 * Wraps the toast_alert_layout root, a LinearLayout; no child views are looked up by ID. inflate
 * optionally attaches the created view to parent, while bind only checks for null and casts.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

/**
 * {@link ViewBinding} implementation that binds the layout for
 * <strong>R.layout.toast_alert_layout</strong> to a {@link View}.
 */
public final class ToastAlertLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ToastAlertLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToastAlertLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToastAlertLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the filter binding, the view is created unattached and is added to parent only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.toast_alert_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToastAlertLayoutBinding bind(@NonNull View rootView) {
        // Casting null would succeed and produce a binding whose getRoot returns null, so a null
        // rootView is rejected here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any view that is not a LinearLayout fails this cast with a ClassCastException.
        return new ToastAlertLayoutBinding((LinearLayout) rootView);
    }
}
