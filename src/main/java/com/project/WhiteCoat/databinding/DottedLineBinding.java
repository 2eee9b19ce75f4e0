/*
 * View binding for dotted_line, whose root is the only view it holds. inflate creates the layout,
 * and bind wraps whatever view it is given without looking up any id.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

/**
 * Binding whose whole layout is a single dotted separator View, with no child fields.
 */
public final class DottedLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DottedLineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DottedLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DottedLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. It is then added to parent by
    // hand when asked.
    View root = inflater.inflate(R.layout.dotted_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DottedLineBinding bind(@NonNull View rootView) {
    // There are no children to look up, so the only check is that rootView itself is non-null, for
    // callers that ignore the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DottedLineBinding(rootView);
  }
}
