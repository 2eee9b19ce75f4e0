/*
 * Binds the views of the fragment_per_text_concern layout to typed final fields, so callers reach
 * them without repeated id lookups. Either inflate overload inflates the layout and passes the
 * root to bind; bind can also be called on a root inflated elsewhere. bind looks up each child by
 * id in a fixed order and builds the instance only when all eight are found; otherwise it throws,
 * naming the id that failed.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public final class FragmentPerTextConcernBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to LinearLayout, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final PrimaryButtonNew btnSubmit;

  @NonNull
  public final EditText etInputContent;

  @NonNull
  public final TextView tvConcernsDescribe;

  @NonNull
  public final TextView tvEditLimit;

  @NonNull
  public final TextView tvEditLimitOver;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final DropdownInputView typePicker;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentPerTextConcernBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSkip,
      @NonNull PrimaryButtonNew btnSubmit, @NonNull EditText etInputContent,
      @NonNull TextView tvConcernsDescribe, @NonNull TextView tvEditLimit,
      @NonNull TextView tvEditLimitOver, @NonNull TextView tvTitle,
      @NonNull DropdownInputView typePicker) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.btnSubmit = btnSubmit;
    this.etInputContent = etInputContent;
    this.tvConcernsDescribe = tvConcernsDescribe;
    this.tvEditLimit = tvEditLimit;
    this.tvEditLimitOver = tvEditLimitOver;
    this.tvTitle = tvTitle;
    this.typePicker = typePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerTextConcernBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into layout params, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerTextConcernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent, which is what bind needs. A true attachToParent requires a non-null parent, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_per_text_concern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerTextConcernBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // Each lookup searches the descendants of rootView, and the first null jumps past the return,
    // so when several views are missing only the first in this order is reported. For example, if
    // btnSkip and btnSubmit exist but etInputContent does not, the block is left with id set to
    // R.id.etInputContent.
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

      id = R.id.etInputContent;
      EditText etInputContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputContent == null) {
        break missingId;
      }

      id = R.id.tvConcernsDescribe;
      TextView tvConcernsDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvConcernsDescribe == null) {
        break missingId;
      }

      id = R.id.tvEditLimit;
      TextView tvEditLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLimit == null) {
        break missingId;
      }

      id = R.id.tvEditLimitOver;
      TextView tvEditLimitOver = ViewBindings.findChildViewById(rootView, id);
      if (tvEditLimitOver == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.type_picker;
      DropdownInputView typePicker = ViewBindings.findChildViewById(rootView, id);
      if (typePicker == null) {
        break missingId;
      }

      return new FragmentPerTextConcernBinding((LinearLayout) rootView, btnSkip, btnSubmit,
          etInputContent, tvConcernsDescribe, tvEditLimit, tvEditLimitOver, tvTitle, typePicker);
    }
    // Turns the id into its qualified package:id/entry name, used only for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
