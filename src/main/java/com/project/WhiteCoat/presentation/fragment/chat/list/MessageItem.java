/*
 * Defines what every chat list row exposes, plus the two header rows that stand between messages.
 * DateHeaderItem derives both its time and its time token from midnight of its day.
 * StatusHeaderItem stores a time token and derives its time from it. Neither header has a sender,
 * neither is the user's own row, and both return a null type, so code that switches on the type
 * must handle null.
 */
package com.project.WhiteCoat.presentation.fragment.chat.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.presentation.fragment.chat.MessageType;

import java.util.Locale;
import java.util.Objects;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * One row of the chat list: a message (BaseMessageItem) or a header row placed between messages.
 */
public interface MessageItem {

    LocalDateTime getTime();

    String getSender();

    boolean isMe();

    /**
     * PubNub time token, in 100-nanosecond units.
     */
    long getTimeToken();

    /**
     * The message kind; header rows are not messages and give null.
     */
    MessageType getType();

    /**
     * Day separator shown above the first message of each local day.
     */
    final class DateHeaderItem implements MessageItem {
        private final LocalDate date;

        public DateHeaderItem(@NonNull LocalDate date) {
            this.date = date;
        }

        public LocalDate getDate() {
            return date;
        }

        /**
         * "Today", "Yesterday", else the date such as "5 Mar 2024".
         */
        public String getDisplayText(Context context) {
            // Today is read at each call, so a header shown as "Today" reads "Yesterday" once it
            // is redrawn after midnight.
            LocalDate today = LocalDate.now();
            if (date.equals(today)) {
                return context.getString(R.string.today);
            }
            if (date.equals(today.minusDays(1))) {
                return context.getString(R.string.yesterday);
            }
            // The month name follows the device locale, so the same header can read differently on
            // another device.
            return date.toString("d MMM yyyy", Locale.getDefault());
        }

        @Override
        public LocalDateTime getTime() {
            return date.toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT);
        }

        @Override
        public String getSender() {
            return "";
        }

        @Override
        public boolean isMe() {
            return false;
        }

        @Override
        public long getTimeToken() {
            // Milliseconds times 10000 gives the 100-nanosecond unit of getTimeToken; for example
            // 1,000 ms becomes 10,000,000. Midnight is placed in the device's time zone before the
            // conversion.
            return getTime().toDate().getTime() * 10000;
        }

        @Override
        public MessageType getType() {
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses only the day, so two headers for the same day are equal.
            return obj instanceof DateHeaderItem && date.equals(((DateHeaderItem) obj).date);
        }

        @Override
        public int hashCode() {
            return date.hashCode();
        }
    }

    /**
     * A line of status text across the list: a shared/status message, or the typing indicator.
     */
    final class StatusHeaderItem implements MessageItem {
        private final String content;
        private final long timeToken;

        public StatusHeaderItem(String content, long timeToken) {
            this.content = content;
            this.timeToken = timeToken;
        }

        public String getContent() {
            return content;
        }

        @Override
        public LocalDateTime getTime() {
            // Integer division by 10000 turns the token into milliseconds and drops the
            // sub-millisecond part; for example 17,000,000,012,345 becomes 1,700,000,001 ms. The
            // typing line's Long.MAX_VALUE token gives a far-future time.
            return new LocalDateTime(timeToken / 10000);
        }

        @Override
        public String getSender() {
            return "";
        }

        @Override
        public boolean isMe() {
            return false;
        }

        @Override
        public long getTimeToken() {
            return timeToken;
        }

        @Override
        public MessageType getType() {
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof StatusHeaderItem)) {
                return false;
            }
            StatusHeaderItem another = (StatusHeaderItem) obj;
            // Equal only when both the token and the text match; null text is compared without
            // throwing.
            return timeToken == another.timeToken && Objects.equals(content, another.content);
        }

        @Override
        public int hashCode() {
            return Objects.hash(content, timeToken);
        }
    }
}
