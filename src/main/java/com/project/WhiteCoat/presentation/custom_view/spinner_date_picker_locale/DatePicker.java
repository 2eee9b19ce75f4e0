/*
 * Three NumberPicker wheels edit one Calendar, current. Every path (init, setMinDate, setMaxDate
 * and any wheel change) ends in clampAndUpdate. That method pulls current back inside minDate and
 * maxDate, recomputes each wheel's range for the current year and month, and writes the clamped
 * values back into the wheels. Wheel changes go through onWheelChanged, which rebuilds the date
 * from all three wheel values before clamping.
 */
package com.project.WhiteCoat.presentation.custom_view.spinner_date_picker_locale;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.project.WhiteCoat.databinding.LayoutPickerBinding;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day, month and year wheels, ordered as the device's date format orders them, with month names
 * in the app's language. The chosen date is kept between the min and max dates.
 */
public class DatePicker extends FrameLayout {
    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final String[] monthNames;
    /**
     * The selected date. Its month is zero-based as in Calendar, which is also the month wheel's
     * value.
     */
    private final Calendar current = Calendar.getInstance();
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();

    /**
     * spinnerContext carries the spinner theme the wheels are inflated with.
     */
    DatePicker(Context spinnerContext) {
        super(spinnerContext);
        Locale locale = spinnerContext.getResources().getConfiguration().locale;
        // Short month names with index 0 for January, so a Calendar month indexes straight into
        // this array.
        monthNames = new DateFormatSymbols(locale).getShortMonths();

        LinearLayout wheels = new LinearLayout(spinnerContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        addView(wheels, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(spinnerContext);
        dayPicker = LayoutPickerBinding.inflate(inflater, wheels, false).numberPicker;
        monthPicker = LayoutPickerBinding.inflate(inflater, wheels, false).numberPicker;
        yearPicker = LayoutPickerBinding.inflate(inflater, wheels, false).numberPicker;

        // Characters 'd', 'M' and 'y' in the device's order. Any character other than 'd' or 'M'
        // places the year wheel.
        char[] order = DateFormat.getDateFormatOrder(spinnerContext);
        for (char field : order) {
            NumberPicker picker = field == 'd' ? dayPicker : field == 'M' ? monthPicker : yearPicker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        // Default limits, used until setMinDate or setMaxDate replaces them.
        minDate.set(1900, Calendar.JANUARY, 1);
        maxDate.set(2100, Calendar.DECEMBER, 31);

        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> onWheelChanged();
        dayPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        yearPicker.setOnValueChangedListener(listener);
    }

    /**
     * Month is zero-based, as in Calendar.
     */
    void init(int year, int monthOfYear, int dayOfMonth) {
        // Setting day 1 first makes getActualMaximum read the requested month. For example,
        // init(2023, FEBRUARY, 31) gives February with a maximum of 28 and day 28, instead of a
        // lenient roll into March.
        current.set(year, monthOfYear, 1);
        current.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndUpdate();
    }

    void setMinDate(Calendar date) {
        // Copies the instant, so later changes to the caller's Calendar do not move the limit.
        minDate.setTimeInMillis(date.getTimeInMillis());
        clampAndUpdate();
    }

    void setMaxDate(Calendar date) {
        maxDate.setTimeInMillis(date.getTimeInMillis());
        clampAndUpdate();
    }

    public int getYear() {
        return current.get(Calendar.YEAR);
    }

    public int getMonth() {
        return current.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return current.get(Calendar.DAY_OF_MONTH);
    }

    private void onWheelChanged() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        Calendar probe = Calendar.getInstance();
        // clear resets every field, so the probe holds only the chosen year and month on the 1st.
        probe.clear();
        probe.set(year, month, 1);
        // A day past the new month's end moves to its last day, e.g. 31 March to February.
        int day = Math.min(dayPicker.getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        current.set(year, month, day);
        clampAndUpdate();
    }

    private void clampAndUpdate() {
        // Clamps first, so every range below is computed from a date inside the limits.
        if (current.before(minDate)) {
            current.setTimeInMillis(minDate.getTimeInMillis());
        } else if (current.after(maxDate)) {
            current.setTimeInMillis(maxDate.getTimeInMillis());
        }
        int year = getYear();
        int month = getMonth();

        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        // Wrapping is off, so scrolling stops at the first or last year instead of jumping to the
        // other end.
        yearPicker.setWrapSelectorWheel(false);

        // Months and days outside the limits are not offered in the limit's own year and month.
        int firstMonth = year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) : 0;
        int lastMonth = year == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) : 11;
        // The displayed names are cleared before the range changes, so the old name array is not
        // checked against a larger new range.
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(firstMonth);
        monthPicker.setMaxValue(lastMonth);
        String[] shown = new String[lastMonth - firstMonth + 1];
        // shown[0] is the name of firstMonth, matching wheel values that start at firstMonth. For
        // example, a min date of 15 March in the selected year gives firstMonth 2 and ten names,
        // March to December.
        System.arraycopy(monthNames, firstMonth, shown, 0, shown.length);
        monthPicker.setDisplayedValues(shown);
        monthPicker.setWrapSelectorWheel(false);

        boolean isMinMonth = year == minDate.get(Calendar.YEAR) && month == minDate.get(Calendar.MONTH);
        boolean isMaxMonth = year == maxDate.get(Calendar.YEAR) && month == maxDate.get(Calendar.MONTH);
        dayPicker.setMinValue(isMinMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1);
        // Outside the limit months the day range covers the whole month, from 1 to the 28–31 days
        // of current's month.
        dayPicker.setMaxValue(isMaxMonth ? maxDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setWrapSelectorWheel(false);

        // The values are set after all the ranges, so each one falls inside its wheel's new range.
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setValue(getDayOfMonth());
    }
}
