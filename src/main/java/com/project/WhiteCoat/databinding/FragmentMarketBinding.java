/*
 * Binds the market layout, rooted at a LinearLayout, to its list and two text views. inflate
 * builds R.layout.fragment_market and hands the root to bind. bind looks up rcList, tvContent and
 * tvTitle in that order and constructs the binding only when all three exist; otherwise it throws,
 * naming the first missing ID.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.MyRecyclerView;

public final class FragmentMarketBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the project's MyRecyclerView, so the view with ID rcList in this layout must be
     * that class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final MyRecyclerView rcList;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private FragmentMarketBinding(@NonNull LinearLayout rootView, @NonNull MyRecyclerView rcList,
            @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rcList = rcList;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false gives the root layout params from the container without
        // attaching it, so bind gets this layout's root; an attachToParent of true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_market, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one ends the block and is reported by ID.
        int id;
        missingId: {
            id = R.id.rcList;
            MyRecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
            if (rcList == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; rootView must be a LinearLayout for
            // the cast.
            return new FragmentMarketBinding((LinearLayout) rootView, rcList, tvContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
