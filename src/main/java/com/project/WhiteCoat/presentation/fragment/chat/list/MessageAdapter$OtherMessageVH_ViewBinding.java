/*
 * Fills OtherMessageVH's six view fields (content text, reply layout, two reply texts, reply image
 * and swipe layout) from the row view, and unbind nulls them again. ButterKnife.bind in
 * OtherMessageVH's constructor creates it, so the fields are set before the holder's bind runs.
 */
package com.project.WhiteCoat.presentation.fragment.chat.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.zerobranch.layout.SwipeLayout;

public class MessageAdapter$OtherMessageVH_ViewBinding implements Unbinder {
  private MessageAdapter.OtherMessageVH target;

  @UiThread
  public MessageAdapter$OtherMessageVH_ViewBinding(MessageAdapter.OtherMessageVH target,
      View source) {
    this.target = target;

    // Each lookup is required: if the row lacks the id or the view has another type, it throws
    // with the field name in the message.
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'messageContent'", TextView.class);
    target.layoutReplyItem = Utils.findRequiredViewAsType(source, R.id.layoutReplyItem, "field 'layoutReplyItem'", LinearLayout.class);
    target.tvReplymsg = Utils.findRequiredViewAsType(source, R.id.tvReplymsg, "field 'tvReplymsg'", TextView.class);
    target.tvReplycontent = Utils.findRequiredViewAsType(source, R.id.tvReplycontent, "field 'tvReplycontent'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.ivReplyImage = Utils.findRequiredViewAsType(source, R.id.ivReplyImage, "field 'ivReplyImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.OtherMessageVH target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageContent = null;
    target.layoutReplyItem = null;
    target.tvReplymsg = null;
    target.tvReplycontent = null;
    target.swipeLayout = null;
    target.ivReplyImage = null;
  }
}
