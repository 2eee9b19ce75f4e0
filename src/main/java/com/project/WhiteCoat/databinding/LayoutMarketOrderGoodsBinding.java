/*
 * Binds the layout_market_order_goods layout, a LinearLayout root with three container layouts and
 * nine TextViews. inflate creates the tree, optionally attaches it to a parent and hands it to
 * bind. bind looks up all twelve children by id in declaration order and returns a binding only if
 * every lookup succeeds. Fields are final, so each keeps the view found at bind time, and binding
 * another tree needs a new call to bind.
 */
package com.project.WhiteCoat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.project.WhiteCoat.R;

public final class LayoutMarketOrderGoodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutGoods;

  /**
   * The only RelativeLayout among the children; bind types its lookup as RelativeLayout, so
   * changing this view's type in the layout needs this field's type changed too, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutGoodsDeliver;

  @NonNull
  public final LinearLayout layoutGoodsGST;

  @NonNull
  public final TextView lblChangeGoods;

  @NonNull
  public final TextView lblGoodsGST;

  @NonNull
  public final TextView tvGoodsDelivery;

  @NonNull
  public final TextView tvGoodsDeliveryLable;

  @NonNull
  public final TextView tvGoodsGST;

  @NonNull
  public final TextView tvGoodsStandardLable;

  @NonNull
  public final TextView tvGoodsTotalIncl;

  @NonNull
  public final TextView tvSubTotalGoods;

  @NonNull
  public final TextView tvTotalGoodsCharge;

  /**
   * Private so instances come only from bind, which ensures none of the twelve children is null.
   */
  private LayoutMarketOrderGoodsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutGoods, @NonNull RelativeLayout layoutGoodsDeliver,
      @NonNull LinearLayout layoutGoodsGST, @NonNull TextView lblChangeGoods,
      @NonNull TextView lblGoodsGST, @NonNull TextView tvGoodsDelivery,
      @NonNull TextView tvGoodsDeliveryLable, @NonNull TextView tvGoodsGST,
      @NonNull TextView tvGoodsStandardLable, @NonNull TextView tvGoodsTotalIncl,
      @NonNull TextView tvSubTotalGoods, @NonNull TextView tvTotalGoodsCharge) {
    this.rootView = rootView;
    this.layoutGoods = layoutGoods;
    this.layoutGoodsDeliver = layoutGoodsDeliver;
    this.layoutGoodsGST = layoutGoodsGST;
    this.lblChangeGoods = lblChangeGoods;
    this.lblGoodsGST = lblGoodsGST;
    this.tvGoodsDelivery = tvGoodsDelivery;
    this.tvGoodsDeliveryLable = tvGoodsDeliveryLable;
    this.tvGoodsGST = tvGoodsGST;
    this.tvGoodsStandardLable = tvGoodsStandardLable;
    this.tvGoodsTotalIncl = tvGoodsTotalIncl;
    this.tvSubTotalGoods = tvSubTotalGoods;
    this.tvTotalGoodsCharge = tvTotalGoodsCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarketOrderGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarketOrderGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_market_order_goods, parent, false);
    // When attachToParent is true, parent must be non-null; the root is added before bind, so a
    // bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarketOrderGoodsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order matches the constructor's parameter order, and each lookup searches the views
      // under rootView rather than rootView itself. With several ids missing, only the earliest
      // one here is reported.
      id = R.id.layoutGoods;
      LinearLayout layoutGoods = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoods == null) {
        break missingId;
      }

      id = R.id.layoutGoodsDeliver;
      RelativeLayout layoutGoodsDeliver = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoodsDeliver == null) {
        break missingId;
      }

      id = R.id.layoutGoodsGST;
      LinearLayout layoutGoodsGST = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoodsGST == null) {
        break missingId;
      }

      id = R.id.lblChangeGoods;
      TextView lblChangeGoods = ViewBindings.findChildViewById(rootView, id);
      if (lblChangeGoods == null) {
        break missingId;
      }

      id = R.id.lblGoodsGST;
      TextView lblGoodsGST = ViewBindings.findChildViewById(rootView, id);
      if (lblGoodsGST == null) {
        break missingId;
      }

      id = R.id.tvGoodsDelivery;
      TextView tvGoodsDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsDelivery == null) {
        break missingId;
      }

      id = R.id.tvGoodsDeliveryLable;
      TextView tvGoodsDeliveryLable = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsDeliveryLable == null) {
        break missingId;
      }

      id = R.id.tvGoodsGST;
      TextView tvGoodsGST = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsGST == null) {
        break missingId;
      }

      id = R.id.tvGoodsStandardLable;
      TextView tvGoodsStandardLable = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsStandardLable == null) {
        break missingId;
      }

      id = R.id.tvGoodsTotalIncl;
      TextView tvGoodsTotalIncl = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsTotalIncl == null) {
        break missingId;
      }

      id = R.id.tvSubTotalGoods;
      TextView tvSubTotalGoods = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTotalGoods == null) {
        break missingId;
      }

      // Checked last, so tvTotalGoodsCharge is reported only when the eleven earlier children were
      // all found.
      id = R.id.tvTotalGoodsCharge;
      TextView tvTotalGoodsCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalGoodsCharge == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views; the root cast throws
      // ClassCastException if the bound view is not a LinearLayout.
      return new LayoutMarketOrderGoodsBinding((LinearLayout) rootView, layoutGoods,
          layoutGoodsDeliver, layoutGoodsGST, lblChangeGoods, lblGoodsGST, tvGoodsDelivery,
          tvGoodsDeliveryLable, tvGoodsGST, tvGoodsStandardLable, tvGoodsTotalIncl, tvSubTotalGoods,
          tvTotalGoodsCharge);
    }
    // id still holds the last id tried, which is the missing one, so the message reads like
    // "Missing required view with ID: <package>:id/tvGoodsGST" when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
