/*
 * Wraps an inflated reactivated-receipt layout whose root is a LinearLayout. bind holds no
 * children and only checks and casts the root, so both inflate paths yield a binding as long as
 * the root has that type.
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

/**
 * Binding for layout_receipt_new_reactivated. It keeps only the root view and looks up no children.
 */
public final class LayoutReceiptNewReactivatedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutReceiptNewReactivatedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiptNewReactivatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiptNewReactivatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here. When attachToParent is true the view is added
    // by hand, so parent must be non-null then.
    View root = inflater.inflate(R.layout.layout_receipt_new_reactivated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiptNewReactivatedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout fails this cast with ClassCastException.
    return new LayoutReceiptNewReactivatedBinding((LinearLayout) rootView);
  }
}
