/*
 * Wires GoodsDetailsActivity to its layout by finding eleven views by id and assigning them to the
 * activity's @BindView fields, and clears those fields in unbind. The one-argument constructor
 * searches the whole window, while the two-argument one searches a given root.
 */
package com.project.WhiteCoat.presentation.activities.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.BannerIndicatorView;
import com.youth.banner.Banner;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  private GoodsDetailsActivity target;

  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    // The window's decor view is the top of the activity's view hierarchy, so every id set by
    // setContentView can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id, or a view of the wrong class, makes the lookup throw, and the quoted field name
   * is used in the message.
   */
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.appBar_btnBack, "field 'btnBack'", AppCompatImageView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.appBar_btnRight, "field 'btnRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.appBar_tvRight, "field 'tvRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAppBarDesc = Utils.findRequiredViewAsType(source, R.id.tv_appbar_desc, "field 'tvAppBarDesc'", TextView.class);
    target.appBarBackground = Utils.findRequiredViewAsType(source, R.id.appBar_background, "field 'appBarBackground'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tvDescribe, "field 'tvDescribe'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.mybanner, "field 'banner'", Banner.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", BannerIndicatorView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    // Unbinding twice throws. Clearing target first is what makes the second call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so callbacks arriving later that touch
    // them, such as a presenter result, would fail.
    target.btnBack = null;
    target.btnRight = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.tvAppBarDesc = null;
    target.appBarBackground = null;
    target.tvName = null;
    target.tvDescribe = null;
    target.tvContent = null;
    target.banner = null;
    target.circleIndicator = null;
  }
}
