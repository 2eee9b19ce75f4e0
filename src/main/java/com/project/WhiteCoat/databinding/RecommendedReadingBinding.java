/*
 * Wraps an inflated recommended-reading layout, a LinearLayout root holding one RecyclerView for
 * the article list. Both inflate overloads end in bind, which resolves the RecyclerView once, so
 * callers use the field instead of a lookup.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * Binding for recommended_reading: the list of recommended articles.
 */
public final class RecommendedReadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvRecommended;

  private RecommendedReadingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcvRecommended) {
    this.rootView = rootView;
    this.rcvRecommended = rcvRecommended;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params while returning the root
    // itself. Attaching happens by hand, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.recommended_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedReadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Assigned before the lookup so that, on a break, the exception below names rcv_recommended.
      id = R.id.rcv_recommended;
      RecyclerView rcvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (rcvRecommended == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException here.
      return new RecommendedReadingBinding((LinearLayout) rootView, rcvRecommended);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
