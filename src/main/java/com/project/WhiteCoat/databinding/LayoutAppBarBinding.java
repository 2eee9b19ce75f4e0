/*
 * View binding for layout_app_bar, a LinearLayout root with six required children: a background
 * RelativeLayout, back and right image buttons, and right, title and description texts. Both
 * inflate variants create the layout unattached and hand its root to bind. bind looks up the
 * children one by one in field order. It returns a binding only when all six exist, and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

/**
 * Binding for layout_app_bar: back button, title, description and a right-hand action.
 */
public final class LayoutAppBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appBarBackground;

  @NonNull
  public final AppCompatImageView appBarBtnBack;

  @NonNull
  public final ImageView appBarBtnRight;

  @NonNull
  public final TextView appBarTvRight;

  @NonNull
  public final TextView appBarTvTitle;

  @NonNull
  public final TextView tvAppbarDesc;

  private LayoutAppBarBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout appBarBackground, @NonNull AppCompatImageView appBarBtnBack, @NonNull ImageView appBarBtnRight, @NonNull TextView appBarTvRight, @NonNull TextView appBarTvTitle, @NonNull TextView tvAppbarDesc) {
    this.rootView = rootView;
    this.appBarBackground = appBarBackground;
    this.appBarBtnBack = appBarBtnBack;
    this.appBarBtnRight = appBarBtnRight;
    this.appBarTvRight = appBarTvRight;
    this.appBarTvTitle = appBarTvTitle;
    this.tvAppbarDesc = tvAppbarDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so the returned view is the app bar root. It is added to
    // parent below when asked.
    View root = inflater.inflate(R.layout.layout_app_bar, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each failed lookup breaks out with id still set to that view's id. The order of the lookups
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.appBar_background;
      RelativeLayout appBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (appBarBackground == null) {
        break missingId;
      }

      id = R.id.appBar_btnBack;
      // The result is typed AppCompatImageView. A view of another class under this id fails with
      // ClassCastException here, not with the missing-view error.
      AppCompatImageView appBarBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (appBarBtnBack == null) {
        break missingId;
      }

      id = R.id.appBar_btnRight;
      // The right button is typed only as ImageView, so any ImageView subclass under this id is
      // accepted.
      ImageView appBarBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (appBarBtnRight == null) {
        break missingId;
      }

      id = R.id.appBar_tvRight;
      TextView appBarTvRight = ViewBindings.findChildViewById(rootView, id);
      if (appBarTvRight == null) {
        break missingId;
      }

      id = R.id.appBar_tvTitle;
      TextView appBarTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (appBarTvTitle == null) {
        break missingId;
      }

      id = R.id.tv_appbar_desc;
      TextView tvAppbarDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAppbarDesc == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new LayoutAppBarBinding((LinearLayout) rootView, appBarBackground, appBarBtnBack, appBarBtnRight, appBarTvRight, appBarTvTitle, tvAppbarDesc);
    }
    // For example, a layout without the description text reports
    // com.project.WhiteCoat:id/tv_appbar_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
