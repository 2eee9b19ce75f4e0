/*
 * Fills ImageMessageVH's image, card and swipe-layout fields by looking up their ids in the row
 * view, and unbind sets them back to null. ButterKnife.bind in that holder's constructor creates
 * it.
 */
package com.project.WhiteCoat.presentation.fragment.chat.list;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.zerobranch.layout.SwipeLayout;

public class MessageAdapter$ImageMessageVH_ViewBinding implements Unbinder {
  private MessageAdapter.ImageMessageVH target;

  @UiThread
  public MessageAdapter$ImageMessageVH_ViewBinding(MessageAdapter.ImageMessageVH target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws at once.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.ImageMessageVH target = this.target;
    // unbind works once: target is cleared before the fields, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.cardView = null;
    target.swipeLayout = null;
  }
}
