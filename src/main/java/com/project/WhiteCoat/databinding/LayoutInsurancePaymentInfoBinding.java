/*
 * Wraps an inflated insurance payment info layout whose root is a LinearLayout. bind only checks
 * and casts the root and never looks at its children, so any LinearLayout passed to it yields a
 * binding.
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
 * Binding for layout_insurance_payment_info. It keeps only the root view and looks up no children.
 */
public final class LayoutInsurancePaymentInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutInsurancePaymentInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInsurancePaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInsurancePaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params while returning
    // the layout root itself. parent must be non-null when attachToParent is true, because addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_insurance_payment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInsurancePaymentInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout fails this cast with ClassCastException.
    return new LayoutInsurancePaymentInfoBinding((LinearLayout) rootView);
  }
}
