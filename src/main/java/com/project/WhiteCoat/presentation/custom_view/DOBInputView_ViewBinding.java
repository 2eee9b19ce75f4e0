/*
 * Binds DOBInputView's annotated fields. The constructor looks up the four views by id and fails
 * if any is missing or of the wrong type. It routes clicks on the click-handler view to
 * onDOBInputViewClick through a debouncing listener. unbind clears those fields and the click
 * listener, and works only once.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class DOBInputView_ViewBinding implements Unbinder {
  private DOBInputView target;

  private View clickHandlerView;

  public DOBInputView_ViewBinding(DOBInputView target) {
    // The view itself is the root searched for its child views.
    this(target, target);
  }

  public DOBInputView_ViewBinding(final DOBInputView target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dob_input_tvTitle, "field 'tvTitle'", TextView.class);
    target.etDob = Utils.findRequiredViewAsType(source, R.id.dob_input_etDob, "field 'etDob'", EditText.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.dob_input_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.dob_input_tvError, "field 'tvError'", TextView.class);
    // Kept in a field so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.dob_input_clickHandlerView, "method 'onDOBInputViewClick'");
    clickHandlerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDOBInputViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    DOBInputView target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etDob = null;
    target.ivIcon = null;
    target.tvError = null;

    clickHandlerView.setOnClickListener(null);
    clickHandlerView = null;
  }
}
