/*
 * Copies four required views from the inflated layout into the fragment's bound fields, and clears
 * them again on unbind.
 */
package com.project.WhiteCoat.presentation.fragment.mental_health_services;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public class MentalHealthPhqfFragment_ViewBinding implements Unbinder {
  private MentalHealthPhqfFragment target;

  public MentalHealthPhqfFragment_ViewBinding(MentalHealthPhqfFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has a different type, so the layout must
    // contain all four views.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rcList, "field 'rcList'", RecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", PrimaryButtonNew.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", TextView.class);
  }

  @Override
  public void unbind() {
    MentalHealthPhqfFragment target = this.target;
    // A second unbind finds target already null and throws; target is cleared before the fields so
    // that this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.rcList = null;
    target.btnSubmit = null;
    target.btnSkip = null;
  }
}
