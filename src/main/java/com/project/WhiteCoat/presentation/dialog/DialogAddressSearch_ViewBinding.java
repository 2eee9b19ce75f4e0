/*
 * Connects a DialogAddressSearch to the views in its layout. The constructor looks up each view by
 * id, stores it in the dialog's fields, and sets click handlers that call the dialog's methods.
 * unbind() undoes all of this exactly once.
 */
package com.project.WhiteCoat.presentation.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.PrimaryText;

public class DialogAddressSearch_ViewBinding implements Unbinder {
  private DialogAddressSearch target;

  private View btnBackView;

  private View lblProceedAnywayView;

  public DialogAddressSearch_ViewBinding(DialogAddressSearch target) {
    // With no root view given, the dialog window's decor view is used as the root for every id
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DialogAddressSearch_ViewBinding(final DialogAddressSearch target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is missing from the layout. The description string
    // names the field and method that need it.
    view = Utils.findRequiredView(source, R.id.appBar_btnBack, "field 'btnBack' and method 'onCloseClick'");
    target.btnBack = Utils.castView(view, R.id.appBar_btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener drops repeated taps that arrive close together, so onCloseClick does
    // not run twice from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
    target.appBarDivider = Utils.findRequiredView(source, R.id.appBar_divider, "field 'appBarDivider'");
    target.emptyPlaceholderView = Utils.findRequiredView(source, R.id.noSearchResultLayout, "field 'emptyPlaceholderView'");
    target.tvNoteArea = Utils.findRequiredViewAsType(source, R.id.tv_note_area, "field 'tvNoteArea'", PrimaryText.class);
    // This view is kept only for its click handler and is never stored on the dialog.
    view = Utils.findRequiredView(source, R.id.lblProceedAnyway, "method 'onProceedAnywayClick'");
    lblProceedAnywayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedAnywayClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddressSearch target = this.target;
    // A second unbind() throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.appBarDivider = null;
    target.emptyPlaceholderView = null;
    target.tvNoteArea = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    lblProceedAnywayView.setOnClickListener(null);
    lblProceedAnywayView = null;
  }
}
