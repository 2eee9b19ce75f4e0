/*
 * Wraps an inflated R.layout.frag_history_detail tree, whose root is a CoordinatorLayout, and
 * exposes its views as typed, non-null public fields. inflate builds the tree and hands it to
 * bind. bind searches for each of the 26 required ids in a fixed order and constructs the object
 * only when all are present. The first id that cannot be found is reported in a
 * NullPointerException, so no partly bound instance is returned. Each lookup is cast to its
 * field's declared class, such as PrimaryText, PrimaryButtonNew, CircleImageView, TabLayout or
 * ViewPager2, so each view in the layout must be an instance of that class.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragHistoryDetailBinding implements ViewBinding {
  /**
   * Root of the tree, cast to CoordinatorLayout in bind. No public field refers to it; only
   * getRoot exposes it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field here is a view found directly by id, with no nested binding objects.
   */
  @NonNull
  public final FrameLayout bottomSheet;

  /**
   * The lookup casts to PrimaryButtonNew, so the view with R.id.btnConsult must be an instance of
   * that class, or bind throws ClassCastException.
   */
  @NonNull
  public final PrimaryButtonNew btnConsult;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final RelativeLayout imgPhotoLayout;

  /**
   * Same cast rule: the view with R.id.iv_img must be a CircleImageView.
   */
  @NonNull
  public final CircleImageView ivImg;

  @NonNull
  public final ImageView ivImgClose;

  @NonNull
  public final ImageView ivImgShare;

  @NonNull
  public final LinearLayout layoutRecommendation;

  @NonNull
  public final PrimaryText lblNric;

  @NonNull
  public final PrimaryText lblOnDemand;

  @NonNull
  public final PrimaryText lblPatientName;

  @NonNull
  public final PrimaryText lblRecipientFrom;

  @NonNull
  public final PrimaryText lblRecipientName;

  @NonNull
  public final PrimaryText lblRecipientPosition;

  @NonNull
  public final RelativeLayout rlConsultHistoryCode;

  @NonNull
  public final RelativeLayout rlDocLayout;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final LinearLayout screenshotView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * bind only finds tabs and viewpager; nothing in this class connects them.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PrimaryText tvConsulationCode;

  @NonNull
  public final PrimaryText tvDateTime;

  @NonNull
  public final View viewSeparator;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private; bind is the only caller, passing the root and 26 views that were all found, in field
   * order.
   */
  private FragHistoryDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull PrimaryButtonNew btnConsult,
      @NonNull View divider, @NonNull ImageView iconArrow,
      @NonNull RelativeLayout imgPhotoLayout, @NonNull CircleImageView ivImg,
      @NonNull ImageView ivImgClose, @NonNull ImageView ivImgShare,
      @NonNull LinearLayout layoutRecommendation, @NonNull PrimaryText lblNric,
      @NonNull PrimaryText lblOnDemand, @NonNull PrimaryText lblPatientName,
      @NonNull PrimaryText lblRecipientFrom, @NonNull PrimaryText lblRecipientName,
      @NonNull PrimaryText lblRecipientPosition, @NonNull RelativeLayout rlConsultHistoryCode,
      @NonNull RelativeLayout rlDocLayout, @NonNull RelativeLayout rlToolbar,
      @NonNull LinearLayout screenshotView, @NonNull NestedScrollView scrollView,
      @NonNull TabLayout tabs, @NonNull Toolbar toolbar, @NonNull PrimaryText tvConsulationCode,
      @NonNull PrimaryText tvDateTime, @NonNull View viewSeparator,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnConsult = btnConsult;
    this.divider = divider;
    this.iconArrow = iconArrow;
    this.imgPhotoLayout = imgPhotoLayout;
    this.ivImg = ivImg;
    this.ivImgClose = ivImgClose;
    this.ivImgShare = ivImgShare;
    this.layoutRecommendation = layoutRecommendation;
    this.lblNric = lblNric;
    this.lblOnDemand = lblOnDemand;
    this.lblPatientName = lblPatientName;
    this.lblRecipientFrom = lblRecipientFrom;
    this.lblRecipientName = lblRecipientName;
    this.lblRecipientPosition = lblRecipientPosition;
    this.rlConsultHistoryCode = rlConsultHistoryCode;
    this.rlDocLayout = rlDocLayout;
    this.rlToolbar = rlToolbar;
    this.screenshotView = screenshotView;
    this.scrollView = scrollView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvConsulationCode = tvConsulationCode;
    this.tvDateTime = tvDateTime;
    this.viewSeparator = viewSeparator;
    this.viewpager = viewpager;
  }

  /**
   * Returns the CoordinatorLayout given to bind, typed more narrowly than the View the ViewBinding
   * interface declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root has no parent layout params until
   * the caller adds it somewhere.
   */
  @NonNull
  public static FragHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, a non-null parent supplies layout params to the root while attaching is
    // left to the explicit addView below. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.frag_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragHistoryDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first writes its id to id, then breaks on null, so after the block id identifies
    // the first missing view. Checks run in source order: if both R.id.tabs and R.id.viewpager are
    // missing, the exception names tabs because its lookup comes first.
    missingId: {
      id = R.id.bottomSheet;
      // Returns null when no descendant has the id. For a root that is not a ViewGroup, this first
      // lookup already returns null, so R.id.bottomSheet is the id reported.
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btnConsult;
      PrimaryButtonNew btnConsult = ViewBindings.findChildViewById(rootView, id);
      if (btnConsult == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iconArrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.imgPhotoLayout;
      RelativeLayout imgPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoLayout == null) {
        break missingId;
      }

      id = R.id.iv_img;
      CircleImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_ImgClose;
      ImageView ivImgClose = ViewBindings.findChildViewById(rootView, id);
      if (ivImgClose == null) {
        break missingId;
      }

      id = R.id.iv_ImgShare;
      ImageView ivImgShare = ViewBindings.findChildViewById(rootView, id);
      if (ivImgShare == null) {
        break missingId;
      }

      id = R.id.layout_recommendation;
      LinearLayout layoutRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecommendation == null) {
        break missingId;
      }

      id = R.id.lblNric;
      PrimaryText lblNric = ViewBindings.findChildViewById(rootView, id);
      if (lblNric == null) {
        break missingId;
      }

      id = R.id.lblOnDemand;
      PrimaryText lblOnDemand = ViewBindings.findChildViewById(rootView, id);
      if (lblOnDemand == null) {
        break missingId;
      }

      id = R.id.lblPatientName;
      PrimaryText lblPatientName = ViewBindings.findChildViewById(rootView, id);
      if (lblPatientName == null) {
        break missingId;
      }

      id = R.id.lblRecipientFrom;
      PrimaryText lblRecipientFrom = ViewBindings.findChildViewById(rootView, id);
      if (lblRecipientFrom == null) {
        break missingId;
      }

      id = R.id.lblRecipientName;
      PrimaryText lblRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (lblRecipientName == null) {
        break missingId;
      }

      id = R.id.lblRecipientPosition;
      PrimaryText lblRecipientPosition = ViewBindings.findChildViewById(rootView, id);
      if (lblRecipientPosition == null) {
        break missingId;
      }

      id = R.id.rl_consultHistoryCode;
      RelativeLayout rlConsultHistoryCode = ViewBindings.findChildViewById(rootView, id);
      if (rlConsultHistoryCode == null) {
        break missingId;
      }

      id = R.id.rl_docLayout;
      RelativeLayout rlDocLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlDocLayout == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.screenshot_view;
      LinearLayout screenshotView = ViewBindings.findChildViewById(rootView, id);
      if (screenshotView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_consulationCode;
      PrimaryText tvConsulationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvConsulationCode == null) {
        break missingId;
      }

      id = R.id.tv_dateTime;
      PrimaryText tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all 26 lookups succeeded. The cast to CoordinatorLayout comes after
      // them, so a wrong root type with every id present fails with ClassCastException instead of
      // the missing-id exception.
      return new FragHistoryDetailBinding((CoordinatorLayout) rootView, bottomSheet, btnConsult,
          divider, iconArrow, imgPhotoLayout, ivImg, ivImgClose, ivImgShare, layoutRecommendation,
          lblNric, lblOnDemand, lblPatientName, lblRecipientFrom, lblRecipientName,
          lblRecipientPosition, rlConsultHistoryCode, rlDocLayout, rlToolbar, screenshotView,
          scrollView, tabs, toolbar, tvConsulationCode, tvDateTime, viewSeparator, viewpager);
    }
    // Reached only through a break; id still holds the missing view's id, which getResourceName
    // turns into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
