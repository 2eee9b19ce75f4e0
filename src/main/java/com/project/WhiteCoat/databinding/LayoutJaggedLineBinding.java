/*
 * Binds the layout_jagged_line layout, whose LinearLayout root is also the view exposed as
 * lnJaggedLine. No child lookup happens: bind checks for null and casts the same view twice, once
 * per field.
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

public final class LayoutJaggedLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object getRoot returns, so changes to its children or visibility affect the
   * whole layout.
   */
  @NonNull
  public final LinearLayout lnJaggedLine;

  private LayoutJaggedLineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lnJaggedLine) {
    this.rootView = rootView;
    this.lnJaggedLine = lnJaggedLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJaggedLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJaggedLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_jagged_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJaggedLineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-LinearLayout argument throws ClassCastException on this first cast, before the
    // constructor runs.
    LinearLayout lnJaggedLine = (LinearLayout) rootView;
    return new LayoutJaggedLineBinding((LinearLayout) rootView, lnJaggedLine);
  }
}
