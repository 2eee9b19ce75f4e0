/*
 * Wraps the date_picker_dialog_container layout, whose root FrameLayout is the only view it
 * exposes. inflate works as in the other bindings, but bind looks up no children and so cannot
 * fail with a missing id.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

public final class DatePickerDialogContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout datePickerContainer;

  private DatePickerDialogContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout datePickerContainer) {
    this.rootView = rootView;
    this.datePickerContainer = datePickerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_picker_dialog_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerDialogContainerBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast, since casting null does not throw, and
    // would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // datePickerContainer is the root itself, so it and getRoot return the same FrameLayout. A
    // root of another type throws ClassCastException here.
    FrameLayout datePickerContainer = (FrameLayout) rootView;

    return new DatePickerDialogContainerBinding((FrameLayout) rootView, datePickerContainer);
  }
}
