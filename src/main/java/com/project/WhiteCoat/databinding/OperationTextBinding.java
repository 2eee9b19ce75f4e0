/*
 * Binds a layout consisting of a single AppCompatTextView and exposes only that view as the root.
 * Both inflate overloads end in bind, which rejects null and casts.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

public final class OperationTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private OperationTextBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without attaching. attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.operation_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperationTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatTextView throws ClassCastException. A null root is rejected
    // just above with the message rootView.
    return new OperationTextBinding((AppCompatTextView) rootView);
  }
}
