/*
 * Binds the fragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each id under source and assigns the view to the matching field of the
 * target, failing when a view is absent or of a different type. unbind then nulls the same eight
 * fields, so the fragment no longer references those views.
 */
package com.project.WhiteCoat.presentation.fragment.preTextBased;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.DropdownInputView;
import com.project.WhiteCoat.presentation.custom_view.PrimaryButtonNew;

public class ConcernFragment_ViewBinding implements Unbinder {
  private ConcernFragment target;

  public ConcernFragment_ViewBinding(ConcernFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.typePicker = Utils.findRequiredViewAsType(source, R.id.type_picker, "field 'typePicker'", DropdownInputView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.etInputContent, "field 'etInputContent'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", PrimaryButtonNew.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", TextView.class);
    target.tvConcernsDescribe = Utils.findRequiredViewAsType(source, R.id.tvConcernsDescribe, "field 'tvConcernsDescribe'", TextView.class);
    target.tvEditLimit = Utils.findRequiredViewAsType(source, R.id.tvEditLimit, "field 'tvEditLimit'", TextView.class);
    target.tvEditLimitOver = Utils.findRequiredViewAsType(source, R.id.tvEditLimitOver, "field 'tvEditLimitOver'", TextView.class);
  }

  @Override
  public void unbind() {
    ConcernFragment target = this.target;
    // A second unbind throws here, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails on the check above instead of
    // running again.
    this.target = null;

    target.tvTitle = null;
    target.typePicker = null;
    target.etInputContent = null;
    target.btnSubmit = null;
    target.btnSkip = null;
    target.tvConcernsDescribe = null;
    target.tvEditLimit = null;
    target.tvEditLimitOver = null;
  }
}
