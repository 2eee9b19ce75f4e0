/*
 * Date-of-birth field that opens a spinner date picker when its click area is tapped and shows the
 * picked date in the user's preferred format. Each pick is reported to a DOBListener. The DOBType
 * sets picker bounds relative to sixteen years before today, and explicit min and max dates are
 * passed after them. When validation is enabled, future dates, and for PARENT dates less than
 * sixteen years back, are reported with an error message instead of being stored. Errors replace
 * the date text with a shaking label until a date is set.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.custom_view.spinner_date_picker_locale.DatePicker;
import com.project.WhiteCoat.presentation.custom_view.spinner_date_picker_locale.SpinnerDatePickerDialogBuilder;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.Calendar;

/*
* Type: ANYONE - This is the base config without any validation
* Type: PARENT - The selected date must be at least 16 years ago
* Type: CHILD - The selected date must be within the last 16 years
* */
public class DOBInputView extends FrameLayout {

    /**
     * Filled by the generated DOBInputView_ViewBinding when ButterKnife.bind runs in init.
     */
    @BindView(R.id.dob_input_tvTitle)
    TextView tvTitle;
    @BindView(R.id.dob_input_etDob)
    EditText etDob;
    @BindView(R.id.dob_input_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.dob_input_tvError)
    TextView tvError;

    private DOBListener listener;
    private Animation aniShake;
    /**
     * The picker's starting position; month is zero-based as in Calendar.
     */
    private int year;
    private int month;
    private int date;
    private boolean isRedIcon;
    /**
     * Null until a date is set, either by a caller or by an accepted pick.
     */
    private Calendar selectedDate;
    private DOBType dobType;
    /**
     * False by default, so picks are stored without the future-date and age checks unless a caller
     * enables them.
     */
    private boolean validationEnabled;
    /**
     * Optional bounds; when set, they are passed to the builder after the DOBType bounds.
     */
    private Calendar minDate;
    private Calendar maxDate;

    public DOBInputView(Context context) {
        super(context);
        init(context, null);
    }

    public DOBInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // The layout is inflated into this view before binding, since binding looks its views up
        // by id.
        inflate(context, R.layout.layout_dob_input, this);
        ButterKnife.bind(this);

        Calendar calendar = Calendar.getInstance();
        // Until a date is selected, the picker opens at today's day and month in 1980.
        year = 1980;
        month = calendar.get(Calendar.MONTH);
        date = calendar.get(Calendar.DATE);
        dobType = DOBType.ANYONE;

        aniShake = AnimationUtils.loadAnimation(context, R.anim.ani_shake);

        if (attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DOBInputView);
            String title = typedArray.getString(R.styleable.DOBInputView_dob_input_title);
            int textColor = typedArray.getColor(R.styleable.DOBInputView_dob_input_title_color, getResources().getColor(R.color.textSecondary));
            String hint = typedArray.getString(R.styleable.DOBInputView_dob_input_hint);
            String initText = typedArray.getString(R.styleable.DOBInputView_dob_input_text);
            // Defaults to true, but the icon is only swapped when the attribute is present, so
            // without it the layout's own icon stays.
            isRedIcon = typedArray.getBoolean(R.styleable.DOBInputView_dob_input_icon, true);

            tvTitle.setText(title);
            tvTitle.setTextColor(textColor);
            etDob.setHint(hint);
            etDob.setText(initText);
            if (typedArray.hasValue(R.styleable.DOBInputView_dob_input_icon)){
                updateIconColor(isRedIcon);
            }

            typedArray.recycle();
        }
    }

    public void updateIconColor(boolean isRed){
        if (isRed){
            ivIcon.setImageResource(R.drawable.icon_calender_red);
        }else {
            ivIcon.setImageResource(R.drawable.icon_calendar);
        }
    }

    public void setMinDate(Calendar minDate){
        this.minDate = minDate;
    }

    public void setMaxDate(Calendar maxDate){
        this.maxDate = maxDate;
    }

    public void setValidationEnabled(boolean enabled){
        validationEnabled = enabled;
    }

    /**
     * month is zero-based, so 0 is January and 11 is December. The Calendar keeps the current time
     * of day.
     */
    public void setSelectedDate(int year, int month, int date){
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(Calendar.YEAR, year);
        selectedCalendar.set(Calendar.MONTH, month);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, date);
        setSelectedDate(selectedCalendar);
    }

    /**
     * The given Calendar is stored as a reference, not copied, so later changes by the caller show
     * through getSelectedDate. It also clears any shown error and brings the date text back.
     */
    public void setSelectedDate(Calendar selectedDate){
        this.selectedDate = selectedDate;
        year = selectedDate.get(Calendar.YEAR);
        month = selectedDate.get(Calendar.MONTH);
        date = selectedDate.get(Calendar.DAY_OF_MONTH);

        tvError.clearAnimation();
        tvError.setVisibility(View.GONE);
        etDob.setVisibility(View.VISIBLE);
        String strDate = Utility.getDateString(getContext(), DateTimeUtils.getPreferredDateFormat(getContext()), selectedDate);
        etDob.setText(strDate);
    }

    public Calendar getSelectedDate(){
        return selectedDate;
    }

    public void setDOBType(DOBType type){
        dobType = type;
    }

    public void setDOBListener(DOBListener listener){
        this.listener = listener;
    }

    /**
     * The date text is made INVISIBLE, keeping its space, and stays hidden until setSelectedDate
     * runs.
     */
    public void showError(String errorMsg){
        etDob.setVisibility(INVISIBLE);
        tvError.setVisibility(VISIBLE);
        tvError.setText(errorMsg);
        tvError.startAnimation(aniShake);
    }

    @OnClick(R.id.dob_input_clickHandlerView)
    public void onDOBInputViewClick(){
        showCalendar();
    }

    public void showCalendar(){
        // Setup min date and max date
        Calendar calendar16YearsAgo = Calendar.getInstance();
        calendar16YearsAgo.set(Calendar.YEAR, calendar16YearsAgo.get(Calendar.YEAR)-16);

        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(getContext())
                .callback((DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
                    // The picked date keeps the current time of day, since the Calendar starts
                    // from now.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    if (validationEnabled){
                        Calendar today = Calendar.getInstance();
                        // Created after the picked Calendar. Picking exactly sixteen years back
                        // therefore gives an instant a moment earlier than this cutoff, and it
                        // passes the PARENT check.
                        Calendar calendarMLMBoundaryCutOff = Calendar.getInstance(); // 16 years ago
                        calendarMLMBoundaryCutOff.add(Calendar.YEAR, -16);
                        // On either rejection the listener gets the picked date with an error
                        // message and nothing is stored. Nothing is shown here; the listener can
                        // call showError.
                        if (today.before(calendar)){ // Invalid, because this is future date
                            if (listener != null){
                                listener.onDateSelected(calendar, getContext().getString(R.string.invalid_dob));
                            }
                            return;
                        }
                        // CHILD has no check here; its limit comes only from the picker minimum.
                        if (dobType == DOBType.PARENT && calendar.after(calendarMLMBoundaryCutOff)){ // Invalid, because the selected date is less than 16 years ago.
                            if (listener != null){
                                listener.onDateSelected(calendar, getContext().getString(R.string.error_under_min_age));
                            }
                            return;
                        }
                    }
                    // An accepted pick is stored and displayed first, then reported with a null
                    // message.
                    setSelectedDate(calendar);
                    if (listener != null) {
                        listener.onDateSelected(calendar, null);
                    }
                })
                .dialogTheme(R.style.datepicker)
                .spinnerTheme(R.style.DatePickerSpinnerStyle)
                .defaultDate(year, month, date);

        // ANYONE has no case, so only the explicit min and max dates apply to it.
        switch (dobType){
            case CHILD:
                // The day after the cutoff, so the earliest CHILD date is one day short of sixteen
                // years ago. For PARENT the latest date is the cutoff itself.
                calendar16YearsAgo.add(Calendar.DAY_OF_MONTH, 1);
                builder.minDate(calendar16YearsAgo.get(Calendar.YEAR), calendar16YearsAgo.get(Calendar.MONTH), calendar16YearsAgo.get(Calendar.DAY_OF_MONTH));
                break;
            case PARENT:
                builder.maxDate(calendar16YearsAgo.get(Calendar.YEAR), calendar16YearsAgo.get(Calendar.MONTH), calendar16YearsAgo.get(Calendar.DAY_OF_MONTH));
                break;
        }

        // Applied after the type bounds, so these are the last bound calls made on the builder.
        if (minDate != null){
            builder.minDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        }

        if (maxDate != null){
            builder.maxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        }

        builder.build().show();
    }

    public enum DOBType {
        PARENT, CHILD, ANYONE // CHILD -> within the last 16 years, PARENT -> at least 16 years ago, ANYONE -> is base, without any state
    }

    public interface DOBListener {
        /**
         * errorMsg is null for an accepted date; otherwise the date was not stored.
         */
        void onDateSelected(Calendar calendar, String errorMsg);
    }
}
