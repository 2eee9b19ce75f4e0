/*
 * Binds a HorizontalDatePickerView's fields to views found by id under a source view, and routes a
 * debounced click on the selected-date text to the picker's onSelectedDateClick. The binding keeps
 * the target and the clicked view so that unbind can null the fields and drop the listener, and
 * unbind may run only once per binding.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class HorizontalDatePickerView_ViewBinding implements Unbinder {
  private HorizontalDatePickerView target;

  private View viewTextSelectedDate;

  @UiThread
  public HorizontalDatePickerView_ViewBinding(HorizontalDatePickerView target) {
    // Uses the picker itself as the root to search, so the ids must lie inside the picker's own
    // view hierarchy.
    this(target, target);
  }

  @UiThread
  public HorizontalDatePickerView_ViewBinding(final HorizontalDatePickerView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.text_selected_date, "field 'textSelectedDate' and method 'onSelectedDateClick'");
    target.textSelectedDate = Utils.castView(view, R.id.text_selected_date, "field 'textSelectedDate'", TextView.class);
    viewTextSelectedDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedDateClick();
      }
    });
    target.recyclerDates = Utils.findRequiredViewAsType(source, R.id.recycler_dates, "field 'recyclerDates'", RecyclerView.class);
    target.constGroupView = Utils.findRequiredViewAsType(source, R.id.const_group_view, "field 'constGroupView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalDatePickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSelectedDate = null;
    target.recyclerDates = null;
    target.constGroupView = null;

    // The listener is cleared through the kept view because the target's field has already been
    // nulled above.
    viewTextSelectedDate.setOnClickListener(null);
    viewTextSelectedDate = null;
  }
}
