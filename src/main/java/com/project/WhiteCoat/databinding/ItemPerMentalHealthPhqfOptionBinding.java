/*
 * Binds the item_per_mental_health_phqf_option layout, whose LinearLayout root holds one
 * CheckedTextView looked up by id. Both inflate overloads funnel into bind, so a layout that lacks
 * ctvOption fails the same way however it was created.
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

public final class ItemPerMentalHealthPhqfOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView ctvOption;

  private ItemPerMentalHealthPhqfOptionBinding(@NonNull LinearLayout rootView,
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
  public static ItemPerMentalHealthPhqfOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerMentalHealthPhqfOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_per_mental_health_phqf_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerMentalHealthPhqfOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ctvOption;
      CheckedTextView ctvOption = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout has no ctvOption child; control jumps past the return to the
      // exception, whose message names the id, e.g. "<package>:id/ctvOption".
      if (ctvOption == null) {
        break missingId;
      }

      return new ItemPerMentalHealthPhqfOptionBinding((LinearLayout) rootView, ctvOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
