/*
 * Binds the divider layout, where the only view exposed is the root itself. bind stores that root
 * both as rootView and as dividerHorizontal.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

public final class DividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View dividerHorizontal;

  private DividerBinding(@NonNull View rootView, @NonNull View dividerHorizontal) {
    this.rootView = rootView;
    this.dividerHorizontal = dividerHorizontal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, and then added by hand only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerBinding bind(@NonNull View rootView) {
    // No child lookup follows, so this is the only check on the argument. A null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the same object, so dividerHorizontal is the root view. With no lookup,
    // bind accepts any View class and never throws a missing-id error.
    return new DividerBinding(rootView, rootView);
  }
}
