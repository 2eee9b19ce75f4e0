/*
 * Connects SelectProfileActivity's toolbar, close button, back button and title view to views
 * found in a layout, and sends clicks on the two buttons to the activity's onCloseClick and
 * onBackClick. The constructor looks up each view by id, fails on any that is missing, and keeps
 * the two clickable views so unbind can detach their listeners. unbind clears the activity's
 * fields and those listeners, and a second call throws.
 */
package com.project.WhiteCoat.presentation.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public class SelectProfileActivity_ViewBinding implements Unbinder {
  private SelectProfileActivity target;

  /**
   * Kept only so unbind can remove the close button's click listener; view7f0b0a11 plays the same
   * role for the back button.
   */
  private View view7f0b0a12;

  private View view7f0b0a11;

  /**
   * Binds against the activity's window decor view, so the activity's layout must already be set
   * when this runs.
   */
  public SelectProfileActivity_ViewBinding(SelectProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectProfileActivity_ViewBinding(final SelectProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.select_profile_btnClose, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.select_profile_btnClose, "field 'btnClose'", ImageView.class);
    view7f0b0a12 = view;
    // A DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onCloseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_profile_btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.select_profile_btnBack, "field 'btnBack'", ImageView.class);
    view7f0b0a11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", PrimaryText.class);
  }

  @Override
  public void unbind() {
    SelectProfileActivity target = this.target;
    // A null target means unbind already ran; throwing here stops a second pass from dereferencing
    // the view fields that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnClose = null;
    target.btnBack = null;
    target.tvTitle = null;

    view7f0b0a12.setOnClickListener(null);
    view7f0b0a12 = null;
    view7f0b0a11.setOnClickListener(null);
    view7f0b0a11 = null;
  }
}
