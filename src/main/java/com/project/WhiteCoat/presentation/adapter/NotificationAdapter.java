/*
 * Keeps its own list of notifications, which setNotifications replaces, onInsertNotification
 * extends and removeItem shrinks. Each change sends the narrowest RecyclerView notify that fits.
 * Each row's read state drives both the title's weight and the unread dot. Clicks are taken only
 * on the front part, cns_notify, and the position is looked up at tap time, so it stays correct
 * after removals shift the rows.
 */
package com.project.WhiteCoat.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.remote.response.notification.PushNotification;
import com.project.WhiteCoat.utils.DateTimeUtils;
import com.project.WhiteCoat.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification inbox rows: title, message, time and an unread dot. Each row has the swipe parts
 * the screen's touch listener uses: cns_notify in front and rl_option (delete) behind it.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private final Context context;
    /**
     * Filled by copying, so only this class's methods change the rows.
     */
    private final List<PushNotification> notifications = new ArrayList<>();
    private OnNotificationListener listener;

    public NotificationAdapter(Context context, List<PushNotification> notifications) {
        this.context = context;
        if (notifications != null) {
            this.notifications.addAll(notifications);
        }
    }

    public void setListener(OnNotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces every row, e.g. after a refresh or on the first page.
     */
    public void setNotifications(List<PushNotification> data) {
        notifications.clear();
        if (data != null) {
            notifications.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the rows already shown.
     */
    public void onInsertNotification(List<PushNotification> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The old size is where the page starts. For example, 15 rows plus a page of 5 inserts
        // positions 15 to 19.
        int start = notifications.size();
        notifications.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public PushNotification getItem(int position) {
        return notifications.get(position);
    }

    /**
     * Positions outside the list are ignored.
     */
    public void removeItem(int position) {
        // Bounds are checked before the remove, so a stale position never reaches List.remove.
        if (position < 0 || position >= notifications.size()) {
            return;
        }
        notifications.remove(position);
        // Only the removed row animates out and the rows below move up. Their holders pick up the
        // new positions on the next tap.
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(notifications.get(position));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout cnsNotify;
        TextView tvTitle;
        TextView tvMessage;
        TextView tvTime;
        ImageView ivUnread;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cnsNotify = itemView.findViewById(R.id.cns_notify);
            tvTitle = itemView.findViewById(R.id.item_notification_tvTitle);
            tvMessage = itemView.findViewById(R.id.item_notification_tvMessage);
            tvTime = itemView.findViewById(R.id.item_notification_tvTime);
            ivUnread = itemView.findViewById(R.id.item_notification_ivUnread);
        }

        void onBind(PushNotification item) {
            tvTitle.setText(item.getTitle());
            tvTitle.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
            // Set in both cases, so a recycled holder does not keep a bold title from an unread
            // row.
            tvTitle.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            // A missing message becomes empty, so fromHtml always gets a string.
            String message = item.getMessage() == null ? "" : item.getMessage();
            tvMessage.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
            tvTime.setText(formatTime(item.getPushOn()));
            // INVISIBLE keeps the dot's space for read rows.
            ivUnread.setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
            cnsNotify.setOnClickListener(v -> {
                // Looked up at tap time because a position captured at bind would be stale after
                // removeItem shifts rows. NO_POSITION can occur while the row is being removed or
                // the list is redrawn.
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onClick(notifications.get(position), position);
                }
            });
        }

        /**
         * The server time is shown in the user's date-time format; an unparsable value is shown
         * as it came.
         */
        private String formatTime(String pushOn) {
            if (TextUtils.isEmpty(pushOn)) {
                return "";
            }
            // Parses pushOn with the fixed server pattern and formats it with the user's preferred
            // pattern.
            String formatted = Utility.getDateFormat(context, "yyyy-MM-dd'T'HH:mm:ss",
                    DateTimeUtils.getPreferredDateTimeFormat(context), pushOn);
            // An empty result is treated as a failed parse and falls back to the raw server
            // string.
            return TextUtils.isEmpty(formatted) ? pushOn : formatted;
        }
    }

    public interface OnNotificationListener {
        void onClick(PushNotification item, int position);
    }
}
