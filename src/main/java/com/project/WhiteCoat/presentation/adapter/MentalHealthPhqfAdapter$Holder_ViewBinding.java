/*
 * Connects a MentalHealthPhqfAdapter.Holder to its row view by looking up the subject TextView and
 * the option LinearLayout by id, and fails if either is missing or of the wrong type; unbind
 * clears both fields.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MentalHealthPhqfAdapter$Holder_ViewBinding implements Unbinder {
  private MentalHealthPhqfAdapter.Holder target;

  public MentalHealthPhqfAdapter$Holder_ViewBinding(MentalHealthPhqfAdapter.Holder target, View source) {
    this.target = target;

    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    target.layoutView = Utils.findRequiredViewAsType(source, R.id.layoutView, "field 'layoutView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MentalHealthPhqfAdapter.Holder target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubject = null;
    target.layoutView = null;
  }
}
