/*
 * Binds a layout made of a single NumberPicker from the com.shawnlin numberpicker library. The
 * root is itself the bound view, so getRoot and numberPicker return the same object. Both inflate
 * overloads end in bind, which rejects null and casts without searching for children.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class LayoutPickerBinding implements ViewBinding {
  @NonNull
  private final NumberPicker rootView;

  @NonNull
  public final NumberPicker numberPicker;

  private LayoutPickerBinding(@NonNull NumberPicker rootView,
      @NonNull NumberPicker numberPicker) {
    this.rootView = rootView;
    this.numberPicker = numberPicker;
  }

  @Override
  @NonNull
  public NumberPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the picker itself rather than the parent, and the
    // parent still supplies layout parameters. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Nothing is looked up, because the root is the picker. The cast throws ClassCastException if
    // the layout root is another view type.
    NumberPicker numberPicker = (NumberPicker) rootView;

    return new LayoutPickerBinding((NumberPicker) rootView, numberPicker);
  }
}
