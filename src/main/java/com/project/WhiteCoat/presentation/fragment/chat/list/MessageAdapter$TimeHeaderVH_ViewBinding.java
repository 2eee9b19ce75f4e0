/*
 * Looks up the row view's time TextView and stores it on the TimeHeaderVH holder. unbind clears
 * that field and drops the holder, and a second unbind throws IllegalStateException.
 */
package com.project.WhiteCoat.presentation.fragment.chat.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MessageAdapter$TimeHeaderVH_ViewBinding implements Unbinder {
  private MessageAdapter.TimeHeaderVH target;

  @UiThread
  public MessageAdapter$TimeHeaderVH_ViewBinding(MessageAdapter.TimeHeaderVH target, View source) {
    this.target = target;

    // The lookup fails when the row layout has no R.id.time view or it is not a TextView.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.TimeHeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
  }
}
