/*
 * Wraps the item_message_time_header layout, whose root is a single TextView that serves as both
 * the root and the time field, so binding needs no child lookups.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

public final class ItemMessageTimeHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView; bind assigns the root to both.
     */
    @NonNull
    public final TextView time;

    private ItemMessageTimeHeaderBinding(@NonNull TextView rootView, @NonNull TextView time) {
        this.rootView = rootView;
        this.time = time;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageTimeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageTimeHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_message_time_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMessageTimeHeaderBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this guard a null root would yield a holder
        // with null fields. Instead it throws with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView time = (TextView) rootView;

        return new ItemMessageTimeHeaderBinding((TextView) rootView, time);
    }
}
