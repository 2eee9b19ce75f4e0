/*
 * Hosts a DatePicker that the caller has already built inside an AlertDialog. The constructor puts
 * the picker into an inflated container and routes both buttons to this dialog's own onClick. On
 * OK, onClick reads the picker's year, month and day and passes them to the listener.
 */
package com.project.WhiteCoat.presentation.custom_view.spinner_date_picker_locale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.project.WhiteCoat.databinding.DatePickerDialogContainerBinding;

/**
 * Dialog around the spinner DatePicker. OK reports the shown date to the callback; cancel closes
 * without reporting.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * Built and set up by the caller, normally the builder; this dialog only places it in its
     * layout and reads its values back.
     */
    private final DatePicker datePicker;
    private final OnDateSetListener callback;

    /**
     * Package-private, so dialogs are made through the builder in this package. The picker must
     * not already have a parent view, because addView rejects a child that has one.
     */
    DatePickerDialog(Context context, int dialogTheme, DatePicker datePicker, OnDateSetListener callback) {
        super(context, dialogTheme);
        this.datePicker = datePicker;
        this.callback = callback;

        DatePickerDialogContainerBinding binding = DatePickerDialogContainerBinding.inflate(LayoutInflater.from(getContext()));
        binding.datePickerContainer.addView(datePicker, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setView(binding.getRoot());
        // Both buttons go to onClick. AlertDialog closes itself after a button click, so onClick
        // only has to decide whether to report.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button, and a null callback, end here without reporting anything.
        if (which == BUTTON_POSITIVE && callback != null) {
            // Focus is cleared before reading, so a wheel that is in the middle of an edit leaves
            // editing first.
            datePicker.clearFocus();
            callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        /**
         * monthOfYear is zero-based, as in Calendar.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
