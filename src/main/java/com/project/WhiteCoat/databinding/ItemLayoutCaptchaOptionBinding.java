/*
 * Inflates or binds the item_layout_captcha_option layout and keeps typed references to its
 * LinearLayout root and its single required child, ctvOption. If that child is absent, binding
 * fails at once with the view's resource name.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class ItemLayoutCaptchaOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckedTextView ctvOption;

    private ItemLayoutCaptchaOptionBinding(@NonNull LinearLayout rootView,
            @NonNull CheckedTextView ctvOption) {
        this.rootView = rootView;
        this.ctvOption = ctvOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutCaptchaOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutCaptchaOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_layout_captcha_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutCaptchaOptionBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID for the error message.
        int id;
        // With one lookup the only ID that can be reported missing is ctvOption. A root that is
        // not a LinearLayout fails at the cast with ClassCastException instead.
        missingId: {
            id = R.id.ctvOption;
            CheckedTextView ctvOption = ViewBindings.findChildViewById(rootView, id);
            if (ctvOption == null) {
                break missingId;
            }

            return new ItemLayoutCaptchaOptionBinding((LinearLayout) rootView, ctvOption);
        }
        // The full resource name of ctvOption's ID is placed in the thrown message, so it
        // identifies the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
