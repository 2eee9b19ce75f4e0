/*
 * Binds a layout whose root is a RadioGroup. The root is also exposed as segmentContainer, so both
 * references point to the same group. Both inflate overloads end in bind, which rejects null and
 * casts without any child lookup.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;

public final class LayoutSegmentContainerBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioGroup segmentContainer;

  private LayoutSegmentContainerBinding(@NonNull RadioGroup rootView,
      @NonNull RadioGroup segmentContainer) {
    this.rootView = rootView;
    this.segmentContainer = segmentContainer;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSegmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSegmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done separately, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_segment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSegmentContainerBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail with the message rootView instead of at a
    // later cast or use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done, because the container is the root. A root that is not a RadioGroup throws
    // ClassCastException here.
    RadioGroup segmentContainer = (RadioGroup) rootView;

    return new LayoutSegmentContainerBinding((RadioGroup) rootView, segmentContainer);
  }
}
