/*
 * Holds typed references to the views of the booking_sing_new layout, so callers can reach each
 * child without repeated ID lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * Bind looks up twenty-seven children by ID in a fixed order and calls the private constructor
 * only when all of them are found. After that the object is read-only, and getRoot hands back the
 * FrameLayout at the top of the layout.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.AppointmentTab;
import com.project.WhiteCoat.presentation.custom_view.BannerIndicatorView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;
import com.youth.banner.Banner;

public final class BookingSingNewBinding implements ViewBinding {
  /**
   * The layout root passed to bind, typed as FrameLayout because bind casts it; getRoot returns
   * it, and it is the view a caller attaches or sets as content.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field from here on is set once by the constructor and is never null, because bind
   * throws before construction if any lookup fails, so callers can use them without checks.
   */
  @NonNull
  public final AppointmentTab atAppointment;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final BannerIndicatorView circleIndicator;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final HorizontalGridView gridviewAllService;

  @NonNull
  public final AppCompatImageView imvBanner;

  @NonNull
  public final AppCompatImageView imvGuide;

  @NonNull
  public final AppCompatImageView imvMarketing;

  @NonNull
  public final AppCompatImageView imvTooltip;

  @NonNull
  public final AppCompatImageView ivBannerSP;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final LinearLayout llAllServices;

  @NonNull
  public final LinearLayout llBannerSP;

  @NonNull
  public final LinearLayout llHorizontalView;

  @NonNull
  public final LinearLayout llItemView;

  @NonNull
  public final LinearLayout llMarketing;

  @NonNull
  public final LinearLayout llNew;

  @NonNull
  public final LinearLayout llOurService;

  @NonNull
  public final LinearLayout lnCdmpBanner;

  @NonNull
  public final LinearLayout lnLoginBenefit;

  @NonNull
  public final LinearLayout overlayMask;

  @NonNull
  public final RelativeLayout rlGuide;

  @NonNull
  public final PrimaryText tvCdmpDesc;

  @NonNull
  public final PrimaryText tvLoginBenefit;

  @NonNull
  public final PrimaryText tvNew;

  @NonNull
  public final TextView tvPopularService;

  /**
   * Private so that instances come only from bind, which ensures every argument was found in the
   * same view tree. The argument order must match the call in bind exactly, since many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private BookingSingNewBinding(@NonNull FrameLayout rootView,
      @NonNull AppointmentTab atAppointment, @NonNull Banner banner, @NonNull CardView cardView,
      @NonNull BannerIndicatorView circleIndicator, @NonNull RecyclerView gridView,
      @NonNull HorizontalGridView gridviewAllService, @NonNull AppCompatImageView imvBanner,
      @NonNull AppCompatImageView imvGuide, @NonNull AppCompatImageView imvMarketing,
      @NonNull AppCompatImageView imvTooltip, @NonNull AppCompatImageView ivBannerSP,
      @NonNull RelativeLayout layout1, @NonNull LinearLayout llAllServices,
      @NonNull LinearLayout llBannerSP, @NonNull LinearLayout llHorizontalView,
      @NonNull LinearLayout llItemView, @NonNull LinearLayout llMarketing,
      @NonNull LinearLayout llNew, @NonNull LinearLayout llOurService,
      @NonNull LinearLayout lnCdmpBanner, @NonNull LinearLayout lnLoginBenefit,
      @NonNull LinearLayout overlayMask, @NonNull RelativeLayout rlGuide,
      @NonNull PrimaryText tvCdmpDesc, @NonNull PrimaryText tvLoginBenefit,
      @NonNull PrimaryText tvNew, @NonNull TextView tvPopularService) {
    this.rootView = rootView;
    this.atAppointment = atAppointment;
    this.banner = banner;
    this.cardView = cardView;
    this.circleIndicator = circleIndicator;
    this.gridView = gridView;
    this.gridviewAllService = gridviewAllService;
    this.imvBanner = imvBanner;
    this.imvGuide = imvGuide;
    this.imvMarketing = imvMarketing;
    this.imvTooltip = imvTooltip;
    this.ivBannerSP = ivBannerSP;
    this.layout1 = layout1;
    this.llAllServices = llAllServices;
    this.llBannerSP = llBannerSP;
    this.llHorizontalView = llHorizontalView;
    this.llItemView = llItemView;
    this.llMarketing = llMarketing;
    this.llNew = llNew;
    this.llOurService = llOurService;
    this.lnCdmpBanner = lnCdmpBanner;
    this.lnLoginBenefit = lnLoginBenefit;
    this.overlayMask = overlayMask;
    this.rlGuide = rlGuide;
    this.tvCdmpDesc = tvCdmpDesc;
    this.tvLoginBenefit = tvLoginBenefit;
    this.tvNew = tvNew;
    this.tvPopularService = tvPopularService;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the stored root without any lookup, so repeated calls are cheap and always yield the
    // same view.
    return rootView;
  }

  @NonNull
  public static BookingSingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere; the caller must add it or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingSingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach, because inflating
    // with true would return the parent rather than the layout root, and bind needs the root
    // itself. The parent is still passed so the root's layout parameters are resolved against it.
    View root = inflater.inflate(R.layout.booking_sing_new, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so the returned binding still wraps the layout
      // root while the view ends up inside the parent; this path needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingSingNewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view breaks out and is named in the error.
    int id;
    missingId: {
      id = R.id.at_appointment;
      // findChildViewById searches only the descendants of rootView, so the root itself never
      // matches an ID here; a null result means that ID is absent from the tree.
      AppointmentTab atAppointment = ViewBindings.findChildViewById(rootView, id);
      if (atAppointment == null) {
        // Breaking out skips every remaining lookup, so only the first missing view in this order
        // is reported. For example, if both banner and cardView were absent, the error would name
        // banner.
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      BannerIndicatorView circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.gridView;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.gridview_all_service;
      HorizontalGridView gridviewAllService = ViewBindings.findChildViewById(rootView, id);
      if (gridviewAllService == null) {
        break missingId;
      }

      id = R.id.imv_banner;
      AppCompatImageView imvBanner = ViewBindings.findChildViewById(rootView, id);
      if (imvBanner == null) {
        break missingId;
      }

      id = R.id.imv_guide;
      AppCompatImageView imvGuide = ViewBindings.findChildViewById(rootView, id);
      if (imvGuide == null) {
        break missingId;
      }

      id = R.id.imv_marketing;
      AppCompatImageView imvMarketing = ViewBindings.findChildViewById(rootView, id);
      if (imvMarketing == null) {
        break missingId;
      }

      id = R.id.imv_tooltip;
      AppCompatImageView imvTooltip = ViewBindings.findChildViewById(rootView, id);
      if (imvTooltip == null) {
        break missingId;
      }

      id = R.id.iv_bannerSP;
      AppCompatImageView ivBannerSP = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerSP == null) {
        break missingId;
      }

      id = R.id.layout1;
      RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.ll_all_services;
      LinearLayout llAllServices = ViewBindings.findChildViewById(rootView, id);
      if (llAllServices == null) {
        break missingId;
      }

      id = R.id.ll_bannerSP;
      LinearLayout llBannerSP = ViewBindings.findChildViewById(rootView, id);
      if (llBannerSP == null) {
        break missingId;
      }

      id = R.id.ll_horizontalView;
      LinearLayout llHorizontalView = ViewBindings.findChildViewById(rootView, id);
      if (llHorizontalView == null) {
        break missingId;
      }

      id = R.id.ll_itemView;
      LinearLayout llItemView = ViewBindings.findChildViewById(rootView, id);
      if (llItemView == null) {
        break missingId;
      }

      id = R.id.ll_marketing;
      LinearLayout llMarketing = ViewBindings.findChildViewById(rootView, id);
      if (llMarketing == null) {
        break missingId;
      }

      id = R.id.ll_new;
      LinearLayout llNew = ViewBindings.findChildViewById(rootView, id);
      if (llNew == null) {
        break missingId;
      }

      id = R.id.ll_ourService;
      LinearLayout llOurService = ViewBindings.findChildViewById(rootView, id);
      if (llOurService == null) {
        break missingId;
      }

      id = R.id.ln_cdmp_banner;
      LinearLayout lnCdmpBanner = ViewBindings.findChildViewById(rootView, id);
      if (lnCdmpBanner == null) {
        break missingId;
      }

      id = R.id.ln_loginBenefit;
      LinearLayout lnLoginBenefit = ViewBindings.findChildViewById(rootView, id);
      if (lnLoginBenefit == null) {
        break missingId;
      }

      id = R.id.overlay_mask;
      LinearLayout overlayMask = ViewBindings.findChildViewById(rootView, id);
      if (overlayMask == null) {
        break missingId;
      }

      id = R.id.rl_guide;
      RelativeLayout rlGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlGuide == null) {
        break missingId;
      }

      id = R.id.tv_cdmp_desc;
      PrimaryText tvCdmpDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCdmpDesc == null) {
        break missingId;
      }

      id = R.id.tv_loginBenefit;
      PrimaryText tvLoginBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginBenefit == null) {
        break missingId;
      }

      id = R.id.tv_New;
      PrimaryText tvNew = ViewBindings.findChildViewById(rootView, id);
      if (tvNew == null) {
        break missingId;
      }

      id = R.id.tv_popular_service;
      // This lookup declares a plain TextView while the three before it declare PrimaryText. Each
      // declared type must match the view class in the layout, or the result of the generic lookup
      // fails with ClassCastException on assignment.
      TextView tvPopularService = ViewBindings.findChildViewById(rootView, id);
      if (tvPopularService == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. A root of any other type that still
      // contains all these IDs would throw ClassCastException here rather than the missing-view
      // error below.
      return new BookingSingNewBinding((FrameLayout) rootView, atAppointment, banner, cardView,
          circleIndicator, gridView, gridviewAllService, imvBanner, imvGuide, imvMarketing,
          imvTooltip, ivBannerSP, layout1, llAllServices, llBannerSP, llHorizontalView, llItemView,
          llMarketing, llNew, llOurService, lnCdmpBanner, lnLoginBenefit, overlayMask, rlGuide,
          tvCdmpDesc, tvLoginBenefit, tvNew, tvPopularService);
    }
    // Reached only through a break, with id still holding the last ID tried. getResourceName turns
    // it into its package:id/name form, so the message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at binding time as a NullPointerException, instead of as a later null
    // dereference on one of the public fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
