/*
 * Binds a layout consisting of a single RadioButton and exposes only that button as the root. Both
 * inflate overloads end in bind, which rejects null and casts.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

public final class LayoutSegmentItemRevBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private LayoutSegmentItemRevBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSegmentItemRevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSegmentItemRevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout parameters and returns the
    // button itself. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_segment_item_rev, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSegmentItemRevBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RadioButton throws ClassCastException. Null never reaches this
    // line because of the check above.
    return new LayoutSegmentItemRevBinding((RadioButton) rootView);
  }
}
