/*
 * Binds R.layout.fragment_per_mental_health_phqf, rooted at a LinearLayout, to typed references
 * for five child views: two text views, a button of the project's PrimaryButtonNew type, an inner
 * LinearLayout and a RecyclerView. inflate builds the layout and passes its root to bind. bind
 * finds each child by ID and constructs the binding only when every one is present, so no public
 * field is ever null. The first missing ID is reported through a NullPointerException.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public final class FragmentPerMentalHealthPhqfBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a TextView, so only the TextView API is available on it through this binding.
     */
    @NonNull
    public final TextView btnSkip;

    @NonNull
    public final PrimaryButtonNew btnSubmit;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final RecyclerView rcList;

    @NonNull
    public final TextView tvTitle;

    private FragmentPerMentalHealthPhqfBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSkip,
            @NonNull PrimaryButtonNew btnSubmit, @NonNull LinearLayout layout, @NonNull RecyclerView rcList,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnSkip = btnSkip;
        this.btnSubmit = btnSubmit;
        this.layout = layout;
        this.rcList = rcList;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPerMentalHealthPhqfBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument inflate with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPerMentalHealthPhqfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs the root's layout params; false keeps the returned view the
        // layout's own root. Attaching happens below only when requested and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_per_mental_health_phqf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPerMentalHealthPhqfBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one ends the block and is reported by ID.
        int id;
        // Order matters for the error: if btnSkip and btnSubmit are found but layout is not, id
        // stays R.id.layout, and rcList and tvTitle are never looked up.
        missingId: {
            id = R.id.btnSkip;
            TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            PrimaryButtonNew btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.rcList;
            RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
            if (rcList == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new FragmentPerMentalHealthPhqfBinding((LinearLayout) rootView, btnSkip, btnSubmit, layout, rcList,
                    tvTitle);
        }
        // Converts the stored ID into its package:type/entry resource name so the message
        // identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
