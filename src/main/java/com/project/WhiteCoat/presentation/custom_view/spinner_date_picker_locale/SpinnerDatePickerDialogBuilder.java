/*
 * Collects the context, themes, callback and an optional date range through chained setters, each
 * returning the same builder. build() then makes a fresh picker, applies the limits, sets the
 * start date and wraps the picker in a DatePickerDialog. Because the settings stay in the builder,
 * calling build() twice gives two separate pickers with the same settings.
 */
package com.project.WhiteCoat.presentation.custom_view.spinner_date_picker_locale;

import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

/**
 * Builds a DatePickerDialog with day / month / year wheels. Months are zero-based throughout. The
 * default date is today; a date outside min and max is moved inside them.
 */
public class SpinnerDatePickerDialogBuilder {
    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int dialogTheme;
    private int spinnerTheme;
    /**
     * Taken when the builder is created, not when build() runs.
     */
    private Calendar defaultDate = Calendar.getInstance();
    private Calendar minDate;
    private Calendar maxDate;

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder dialogTheme(int dialogTheme) {
        this.dialogTheme = dialogTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        defaultDate = day(year, monthOfYear, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerDialogBuilder minDate(int year, int monthOfYear, int dayOfMonth) {
        minDate = day(year, monthOfYear, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
        maxDate = day(year, monthOfYear, dayOfMonth);
        return this;
    }

    /**
     * clear() wipes the time fields, so the Calendar holds the start of that day and the limits
     * compare by day. Calendar is lenient by default, so a monthOfYear of 12 rolls into January of
     * the next year.
     */
    private static Calendar day(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        return calendar;
    }

    /**
     * context must have been set.
     */
    public DatePickerDialog build() {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        // A spinnerTheme of 0 means none was set, and the picker then uses the given context as it
        // is.
        Context spinnerContext = spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context;
        DatePicker datePicker = new DatePicker(spinnerContext);
        // The limits are applied before init, so they are already in place when the start date
        // reaches the picker.
        if (minDate != null) {
            datePicker.setMinDate(minDate);
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate);
        }
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH));
        // The dialog gets the unwrapped context and dialogTheme; only the picker sees
        // spinnerTheme. A null callback is allowed, and OK then reports nothing.
        return new DatePickerDialog(context, dialogTheme, datePicker, callback);
    }
}
