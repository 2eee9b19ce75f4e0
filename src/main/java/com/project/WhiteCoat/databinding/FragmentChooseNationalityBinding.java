/*
 * Binds the nationality-choice layout, rooted at a LinearLayout, to a nested app bar binding, a
 * save button, a search field and a list. inflate builds R.layout.fragment_choose_nationality and
 * passes its root to bind. bind finds each child by ID and builds the binding only when all four
 * are present; otherwise it throws with the first missing ID.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public final class FragmentChooseNationalityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding rather than a view; bind creates it from the view found under
     * R.id.app_bar, so that binding is built as part of this bind call.
     */
    @NonNull
    public final LayoutAppBarBinding appBar;

    @NonNull
    public final PrimaryButtonNew btnSave;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final RecyclerView rcList;

    private FragmentChooseNationalityBinding(@NonNull LinearLayout rootView, @NonNull LayoutAppBarBinding appBar,
            @NonNull PrimaryButtonNew btnSave, @NonNull EditText etSearch, @NonNull RecyclerView rcList) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnSave = btnSave;
        this.etSearch = etSearch;
        this.rcList = rcList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChooseNationalityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChooseNationalityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attaching, which needs a non-null parent, is done by
        // the addView call below.
        View root = inflater.inflate(R.layout.fragment_choose_nationality, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChooseNationalityBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one ends the block and is reported by ID.
        int id;
        missingId: {
            id = R.id.app_bar;
            // Looked up as a plain View because it is wrapped by LayoutAppBarBinding.bind right
            // after the null check, before the remaining lookups run.
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            LayoutAppBarBinding binding_appBar = LayoutAppBarBinding.bind(appBar);

            id = R.id.btn_save;
            PrimaryButtonNew btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.rcList;
            RecyclerView rcList = ViewBindings.findChildViewById(rootView, id);
            if (rcList == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; the app bar is passed as its
            // binding, not as the raw view.
            return new FragmentChooseNationalityBinding((LinearLayout) rootView, binding_appBar, btnSave, etSearch,
                    rcList);
        }
        // Holds the resource name of the failing ID, for example the name for R.id.etSearch when
        // app_bar and btn_save were found but etSearch was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
