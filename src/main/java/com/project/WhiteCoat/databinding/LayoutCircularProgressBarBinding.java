/*
 * Binds the layout_circular_progress_bar layout, whose root is a single ProgressBar. Because that
 * root is also the view named pbLoading, bind needs no id lookup and stores the same object in
 * both fields.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

public final class LayoutCircularProgressBarBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar pbLoading;

  private LayoutCircularProgressBarBinding(@NonNull ProgressBar rootView,
                                           @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircularProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircularProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it.
    View root = inflater.inflate(R.layout.layout_circular_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircularProgressBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pbLoading and rootView end up as one instance, so showing, hiding or changing pbLoading acts
    // on the whole layout root.
    ProgressBar pbLoading = (ProgressBar) rootView;
    return new LayoutCircularProgressBarBinding((ProgressBar) rootView, pbLoading);
  }
}
