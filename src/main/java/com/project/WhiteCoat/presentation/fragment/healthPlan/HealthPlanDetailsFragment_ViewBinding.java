/*
 * Binds the fragment's views by id when its layout is inflated and undoes it later. A view that is
 * missing from the layout fails at once with a message that names the field. The consult button
 * gets a debouncing click listener that calls onConsultClick. unbind nulls the fields and removes
 * that listener, and a second call throws.
 */
package com.project.WhiteCoat.presentation.fragment.healthPlan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.project.WhiteCoat.R;

public class HealthPlanDetailsFragment_ViewBinding implements Unbinder {
  private HealthPlanDetailsFragment target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View btnConsultView;

  public HealthPlanDetailsFragment_ViewBinding(final HealthPlanDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.tvSetHealthGoal = Utils.findRequiredViewAsType(source, R.id.tv_set_health_goal, "field 'tvSetHealthGoal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_consult, "field 'btnConsult' and method 'onConsultClick'");
    target.btnConsult = Utils.castView(view, R.id.btn_consult, "field 'btnConsult'", TextView.class);
    btnConsultView = view;
    // The debouncing listener drops quick repeat taps, so one fast double tap opens the consult
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsultClick();
      }
    });
  }

  @Override
  public void unbind() {
    HealthPlanDetailsFragment target = this.target;
    // target is nulled right after this check, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.loadingView = null;
    target.tvSetHealthGoal = null;
    target.btnConsult = null;

    btnConsultView.setOnClickListener(null);
    btnConsultView = null;
  }
}
