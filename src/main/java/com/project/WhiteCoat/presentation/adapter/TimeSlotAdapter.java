/*
 * Shows one day's bookable times as tappable boxes and tracks the one the user picked. The adapter
 * keeps its own copy of either the online or the walk-in list from the latest schedule, chosen by
 * a flag. Changing the schedule or the flag rebuilds that copy through refresh and clears the
 * pick, so the two setters may be called in either order. Each bound row draws a rounded outline
 * that is filled with the selected colour at selectedPosition. A tap moves the selection, redraws
 * the old and new rows, and passes the tapped block to the listener.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeBlock;
import com.project.WhiteCoat.remote.response.appointment_schedule.TimeSlotResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of bookable times for one day. It shows the online list or the walk-in list of the last
 * schedule, depending on the consult type, and marks the one picked slot.
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.ViewHolder> {
    private final Context context;
    private TimeSlotResponse timeSlotResponse;
    /**
     * The rows read only this list, which refresh fills from the schedule's list; clearing it
     * leaves the schedule's own list untouched.
     */
    private final List<TimeBlock> timeBlocks = new ArrayList<>();
    /**
     * Starts as true, so a schedule set before any consult type is chosen shows its online slots.
     */
    private boolean isOnlineConsult = true;
    /**
     * An index into timeBlocks, or -1 for no pick.
     */
    private int selectedPosition = -1;
    private int selectedColor;
    private OnTimeSlotListener listener;

    public TimeSlotAdapter(Context context) {
        this.context = context;
        // Resolved once here; setSelectedColor can replace it later.
        this.selectedColor = context.getResources().getColor(R.color.primary_color);
    }

    public void setListener(OnTimeSlotListener listener) {
        this.listener = listener;
    }

    /**
     * Colour of the picked slot.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        // Every row is redrawn because the picked row's fill and stroke both use this colour.
        notifyDataSetChanged();
    }

    /**
     * New schedule: the list for the current consult type is shown and the pick cleared.
     */
    public void setTimeSlot(TimeSlotResponse timeSlotResponse) {
        this.timeSlotResponse = timeSlotResponse;
        refresh();
    }

    /**
     * true shows the online slots, false the walk-in slots. The pick is cleared.
     */
    public void setOnlineConsult(boolean isOnlineConsult) {
        this.isOnlineConsult = isOnlineConsult;
        refresh();
    }

    /**
     * Used when the schedule offers one consult type only: true when that type is online, false
     * when it is walk-in.
     */
    public void setOnlineConsultOnly(boolean isOnlineOnly) {
        setOnlineConsult(isOnlineOnly);
    }

    private void refresh() {
        // Cleared before the list is replaced, because an old index could point at a different
        // block or past the end of the new list.
        selectedPosition = -1;
        timeBlocks.clear();
        if (timeSlotResponse != null) {
            // A null schedule or a null list for the chosen type leaves the grid empty.
            List<TimeBlock> source = isOnlineConsult ? timeSlotResponse.getOnline() : timeSlotResponse.getWalkin();
            if (source != null) {
                timeBlocks.addAll(source);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_slot, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(timeBlocks.get(position), position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return timeBlocks.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.item_time_slot_tvTime);
        }

        void onBind(TimeBlock timeBlock, boolean isSelected) {
            tvTime.setText(timeBlock.getTime());
            int gray = context.getResources().getColor(R.color.gray10);
            // A fresh drawable on each bind means changing one row's colours never changes another
            // row's.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(context.getResources().getDimension(R.dimen.dp_8));
            // The stroke is 2 pixels wide and matches the fill when the row is picked, so the
            // picked box looks solid.
            background.setStroke(2, isSelected ? selectedColor : gray);
            background.setColor(isSelected ? selectedColor : context.getResources().getColor(R.color.white));
            tvTime.setBackground(background);
            tvTime.setTextColor(context.getResources().getColor(isSelected ? R.color.white : R.color.black));
            itemView.setOnClickListener(v -> {
                // NO_POSITION comes back while the row is being removed or the data has changed
                // but not yet been laid out, so such a tap is ignored.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The old index is kept so both rows are redrawn. For example, when the pick moves
                // from 2 to 5, rows 2 and 5 are rebound and row 2 loses its fill.
                int previous = selectedPosition;
                selectedPosition = position;
                // Skipped when nothing was picked before, since there is no row to clear.
                if (previous != -1) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(position);
                if (listener != null) {
                    // Tapping the slot that is already picked keeps it picked and still notifies
                    // the listener.
                    listener.onSelectTimeSlot(timeBlocks.get(position));
                }
            });
        }
    }

    public interface OnTimeSlotListener {
        void onSelectTimeSlot(TimeBlock timeBlock);
    }
}
