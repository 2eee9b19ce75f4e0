/*
 * Shows a horizontal list of days together with the month and year of the chosen day. Position n
 * is always firstDay plus n days, and selectedPosition is the state that the adapter, the label
 * and the listener all read. Every choice, whether from a tap, moveToDate or the calendar dialog,
 * goes through selectPosition. selectPosition refreshes the old and new rows, updates the label
 * and tells the listener. init has to run first, because it binds the views and creates the
 * adapter that the other methods use.
 */
package com.project.WhiteCoat.presentation.custom_view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.utils.Utility;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Horizontal strip of days starting today, with the month of the chosen day above it. Tapping a
 * day, moving to a date in code, or picking one from the calendar opened by the month label all
 * select that day and tell the listener.
 */
public class HorizontalDatePickerView extends FrameLayout {
    /**
     * Days shown from today on; a later date moved to extends the strip up to it.
     */
    private static final int DEFAULT_DAY_COUNT = 90;

    /**
     * Bound by ButterKnife in init, from the inflated layout.
     */
    @BindView(R.id.text_selected_date)
    TextView textSelectedDate;
    @BindView(R.id.recycler_dates)
    RecyclerView recyclerDates;
    @BindView(R.id.const_group_view)
    ConstraintLayout constGroupView;

    /**
     * Midnight of the day the view was built. It is set once in init, so every position stays
     * relative to that day.
     */
    private DateTime firstDay;
    private int dayCount = DEFAULT_DAY_COUNT;
    /**
     * -1 means nothing is chosen yet, which is the state until the first selection.
     */
    private int selectedPosition = -1;
    private int selectedColor;
    private OnDateSelectedListener listener;
    private DateAdapter adapter;

    public HorizontalDatePickerView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalDatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_horizontal_date_picker, this);
        ButterKnife.bind(this);
        selectedColor = getResources().getColor(R.color.primary_color);
        // Cutting the time to midnight lets Days.daysBetween count whole days against other
        // start-of-day dates.
        firstDay = DateTime.now().withTimeAtStartOfDay();
        adapter = new DateAdapter();
        recyclerDates.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerDates.setAdapter(adapter);
        updateSelectedDateText();
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Colour of the chosen day's circle.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the day of date and scrolls it into view. null means today, and a day before today
     * selects today.
     */
    public void moveToDate(DateTime date) {
        DateTime day = (date == null ? DateTime.now() : date).withTimeAtStartOfDay();
        // Example: firstDay 10 March and date 12 March give position 2; 8 March gives -2, which is
        // clamped to 0 (today).
        int position = Math.max(Days.daysBetween(firstDay, day).getDays(), 0);
        if (position >= dayCount) {
            // Example: with 90 days shown, a date 120 days ahead makes dayCount 121.
            // notifyDataSetChanged runs before selectPosition, so the adapter already has row 120
            // when that row is notified.
            dayCount = position + 1;
            adapter.notifyDataSetChanged();
        }
        selectPosition(position);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerDates.getLayoutManager();
        if (layoutManager != null) {
            // An offset of 0 puts the chosen day at the start edge of the strip.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * The chosen day as yyyy-MM-dd, or "" before a day is chosen.
     */
    public String getSelectedDate() {
        if (selectedPosition < 0) {
            return "";
        }
        return firstDay.plusDays(selectedPosition).toString("yyyy-MM-dd");
    }

    @OnClick(R.id.text_selected_date)
    void onSelectedDateClick() {
        // With no day chosen yet, the calendar opens on firstDay.
        DateTime current = selectedPosition < 0 ? firstDay : firstDay.plusDays(selectedPosition);
        // The calendar's month is zero-based, joda's one-based.
        DatePickerDialog dialog = new DatePickerDialog(getContext(),
                (view, year, month, dayOfMonth) -> moveToDate(new DateTime(year, month + 1, dayOfMonth, 0, 0)),
                current.getYear(), current.getMonthOfYear() - 1, current.getDayOfMonth());
        // Days before firstDay cannot be picked. Later days are allowed because moveToDate extends
        // the strip to reach them.
        dialog.getDatePicker().setMinDate(firstDay.getMillis());
        dialog.show();
    }

    /**
     * positionOffset is how many days the choice moved, negative when it moved back.
     */
    private void selectPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // The previous row is redrawn so that it loses its circle. There is no previous row on the
        // first selection.
        if (previous >= 0) {
            adapter.notifyItemChanged(previous);
        }
        adapter.notifyItemChanged(position);
        updateSelectedDateText();
        if (listener != null) {
            // Example: moving the choice from 3 to 5 reports 2, and from 5 to 3 reports -2. The
            // first selection reports 0, and tapping the day that is already chosen also reports 0
            // but still calls the listener.
            listener.onDateSelected(firstDay.plusDays(position), position, previous < 0 ? 0 : position - previous);
        }
    }

    private void updateSelectedDateText() {
        // Before any choice, the label shows firstDay's month.
        DateTime day = selectedPosition < 0 ? firstDay : firstDay.plusDays(selectedPosition);
        textSelectedDate.setText(Utility.formatDate(getContext(), day.toDate(), "MMMM yyyy"));
    }

    private class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {

        @NonNull
        @Override
        public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_date, parent, false);
            return new DateHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DateHolder holder, int position) {
            // Each row's day is worked out from its position; no list of dates is kept.
            DateTime day = firstDay.plusDays(position);
            boolean isSelected = position == selectedPosition;
            holder.tvDayOfWeek.setText(Utility.formatDate(getContext(), day.toDate(), "EEE"));
            holder.tvDay.setText(String.valueOf(day.getDayOfMonth()));
            // Both branches set the background and text colour because holders are recycled. A
            // holder that was selected before would otherwise keep its circle.
            if (isSelected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectedColor);
                holder.tvDay.setBackground(circle);
                holder.tvDay.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.tvDay.setBackground(null);
                holder.tvDay.setTextColor(getResources().getColor(R.color.black));
            }
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, because a
                // row's position can change after it was bound.
                int clicked = holder.getBindingAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION) {
                    selectPosition(clicked);
                }
            });
        }

        @Override
        public int getItemCount() {
            // dayCount only changes in moveToDate, and there it only grows.
            return dayCount;
        }

        class DateHolder extends RecyclerView.ViewHolder {
            TextView tvDayOfWeek;
            TextView tvDay;

            DateHolder(@NonNull View itemView) {
                super(itemView);
                tvDayOfWeek = itemView.findViewById(R.id.item_date_tvDayOfWeek);
                tvDay = itemView.findViewById(R.id.item_date_tvDay);
            }
        }
    }

    public interface OnDateSelectedListener {
        /**
         * model is the chosen day at midnight; position counts days from firstDay.
         */
        void onDateSelected(DateTime model, int position, int positionOffset);
    }
}
