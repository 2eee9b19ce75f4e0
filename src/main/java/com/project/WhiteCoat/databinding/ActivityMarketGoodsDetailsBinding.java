/*
 * Holds typed references to the views of the market goods details layout: an app bar (itself a
 * nested binding), a banner with its indicator and three text views. Callers either inflate the
 * layout through one of the two inflate methods, which both end in bind, or pass an already
 * inflated root to bind directly. bind looks up each required child by id in a fixed order and
 * fails on the first one it cannot find, so a constructed instance always has every field set.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.BannerIndicatorView;
import com.youth.banner.Banner;

public final class ActivityMarketGoodsDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutAppBarBinding appBar;

  @NonNull
  public final BannerIndicatorView circleIndicator;

  @NonNull
  public final Banner mybanner;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvName;

  private ActivityMarketGoodsDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAppBarBinding appBar, @NonNull BannerIndicatorView circleIndicator,
      @NonNull Banner mybanner, @NonNull TextView tvContent, @NonNull TextView tvDescribe,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.circleIndicator = circleIndicator;
    this.mybanner = mybanner;
    this.tvContent = tvContent;
    this.tvDescribe = tvDescribe;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketGoodsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketGoodsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params; attaching happens separately
    // below. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_market_goods_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketGoodsDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error code below, with id still holding the id of the
    // view that was not found.
    missingId: {
      id = R.id.app_bar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Delegating to LayoutAppBarBinding.bind means a missing child inside the app bar fails
      // there, not in this method.
      LayoutAppBarBinding binding_appBar = LayoutAppBarBinding.bind(appBar);

      id = R.id.circleIndicator;
      BannerIndicatorView circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.mybanner;
      Banner mybanner = ViewBindings.findChildViewById(rootView, id);
      if (mybanner == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityMarketGoodsDetailsBinding((LinearLayout) rootView, binding_appBar,
          circleIndicator, mybanner, tvContent, tvDescribe, tvName);
    }
    // For example, if tvDescribe is absent, id is R.id.tvDescribe here and the message names that
    // resource in Android's package:type/entry form; the views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
