/*
 * Binds and unbinds the single CheckedTextView field of a CaptchaAdapter holder through
 * ButterKnife.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class CaptchaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CaptchaAdapter.ViewHolder target;

  @UiThread
  public CaptchaAdapter$ViewHolder_ViewBinding(CaptchaAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ctvOption = Utils.findRequiredViewAsType(source, R.id.ctvOption, "field 'ctvOption'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptchaAdapter.ViewHolder target = this.target;
    // Unbinding works once only; a second call throws because the target reference was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctvOption = null;
  }
}
