/*
 * Wraps the item_phq_question layout, whose root is itself a PHQ4QuestionSeekbar, so there are no
 * child views to look up and the binding only keeps the root.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.tbtc.PHQ4QuestionSeekbar;

public final class ItemPhqQuestionBinding implements ViewBinding {
  @NonNull
  private final PHQ4QuestionSeekbar rootView;

  private ItemPhqQuestionBinding(@NonNull PHQ4QuestionSeekbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PHQ4QuestionSeekbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhqQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhqQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_phq_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhqQuestionBinding bind(@NonNull View rootView) {
    // Null is checked explicitly because no child lookup happens that would otherwise fail on it;
    // the cast below throws ClassCastException if the view is not a PHQ4QuestionSeekbar.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPhqQuestionBinding((PHQ4QuestionSeekbar) rootView);
  }
}
