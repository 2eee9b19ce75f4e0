/*
 * Fills MyFileMessageVH's content text and swipe layout from the row view when ButterKnife.bind
 * runs in that holder's constructor, and unbind nulls both fields.
 */
package com.project.WhiteCoat.presentation.fragment.chat.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.zerobranch.layout.SwipeLayout;

public class MessageAdapter$MyFileMessageVH_ViewBinding implements Unbinder {
  private MessageAdapter.MyFileMessageVH target;

  @UiThread
  public MessageAdapter$MyFileMessageVH_ViewBinding(MessageAdapter.MyFileMessageVH target,
      View source) {
    this.target = target;

    // The holder is inflated from the same layout as own text rows, so it finds the same content
    // id; a missing or mistyped view throws here.
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'messageContent'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MyFileMessageVH target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageContent = null;
    target.swipeLayout = null;
  }
}
