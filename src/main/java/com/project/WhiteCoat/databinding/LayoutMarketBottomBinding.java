/*
 * Binds the layout_market_bottom layout: a LinearLayout root holding a SeekBar and a TextView
 * found by id. Both inflate overloads end in bind, which checks the SeekBar first and the TextView
 * second. It builds the binding only when both exist; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class LayoutMarketBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the SeekBar reference is held; its range and progress come from the layout or from
   * callers, not from this class.
   */
  @NonNull
  public final SeekBar mDeliverSeekBarStatus;

  @NonNull
  public final TextView tvTitle;

  private LayoutMarketBottomBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar mDeliverSeekBarStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.mDeliverSeekBarStatus = mDeliverSeekBarStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarketBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarketBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root, while attachToRoot
    // stays false and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.layout_market_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarketBottomBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mDeliverSeekBarStatus;
      SeekBar mDeliverSeekBarStatus = ViewBindings.findChildViewById(rootView, id);
      if (mDeliverSeekBarStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutMarketBottomBinding((LinearLayout) rootView, mDeliverSeekBarStatus, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
