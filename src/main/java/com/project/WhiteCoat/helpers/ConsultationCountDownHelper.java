package com.project.WhiteCoat.helpers;

import android.content.Context;
import android.os.CountDownTimer;

import com.project.WhiteCoat.presentation.dialog.DialogOK2;
import com.project.WhiteCoat.remote.BookingInfo;
import com.project.WhiteCoat.utils.Utility;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Counts down the window a patient has after a consultation (to pay, or to order the prescribed
 * medicine), ticking once a second with the time left as "mm:ss" ("h:mm:ss" from an hour up).
 * Times are measured against Utility.getCurrentDateSG(), like Utility.getTimeExpired. A window
 * that has already closed ends at once. One helper runs one countdown; onDispose stops it.
 */
public class ConsultationCountDownHelper {

    private static final long TICK_MS = 1000L;

    /**
     * A dialog belonging to the countdown screen; callers dismiss it together with the countdown.
     * This helper does not show one itself.
     */
    public DialogOK2 dialogOK2;

    private CountDownTimer countDownTimer;

    public interface OnCountDownListener {

        /**
         * The time left; HTML (bold) for the consultation countdowns, plain text for ART.
         */
        void onTick(String value);

        /**
         * The consultation window closed.
         */
        default void onCountEnded() {
        }

        /**
         * The ART (swab) window closed.
         */
        default void onCountEndedART() {
        }
    }

    /**
     * The window after the consultation ends: 30 minutes for Vietnamese users, 15 for others.
     */
    public void onStartCountDown(Context context, BookingInfo bookingInfo, OnCountDownListener listener) {
        long remaining = bookingInfo == null ? -1 : Utility.getTimeExpired(bookingInfo.getConsultEndDate());
        start(remaining, listener, false);
    }

    /**
     * The given number of minutes after the consultation ends.
     */
    public void onStartCountDown(Context context, BookingInfo bookingInfo, OnCountDownListener listener, int minutes) {
        long remaining = bookingInfo == null ? -1 : remainingAfter(bookingInfo.getConsultEndDate(), minutes);
        start(remaining, listener, false);
    }

    /**
     * Indonesian bookings waiting for payment: the given number of minutes after the consultation
     * ends.
     */
    public void onStartCountDownIndoSP(Context context, BookingInfo bookingInfo, OnCountDownListener listener, int minutes) {
        long remaining = bookingInfo == null ? -1 : remainingAfter(bookingInfo.getConsultEndDate(), minutes);
        start(remaining, listener, false);
    }

    /**
     * Supervised ART: 15 minutes from the booking's creation, see Utility.getTimeExpiredART.
     */
    public void onStartCountDownART(Context context, BookingInfo bookingInfo, OnCountDownListener listener) {
        long remaining = bookingInfo == null ? -1 : Utility.getTimeExpiredART(bookingInfo.getCreateOn());
        start(remaining, listener, true);
    }

    /**
     * Stops the countdown; no further tick or end is reported.
     */
    public void onDispose() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Milliseconds from now until minutes after startTime ("yyyy-MM-dd'T'HH:mm:ss"); -1 when it
     * does not parse.
     */
    private static long remainingAfter(String startTime, int minutes) {
        Date start = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", startTime);
        if (start == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTimeInMillis() - Utility.getCurrentDateSG().getTime();
    }

    private void start(long remainingMs, OnCountDownListener listener, boolean isART) {
        onDispose();
        if (listener == null) {
            return;
        }
        if (remainingMs <= 0) {
            end(listener, isART);
            return;
        }
        listener.onTick(format(remainingMs, isART));
        countDownTimer = new CountDownTimer(remainingMs, TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(format(millisUntilFinished, isART));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                end(listener, isART);
            }
        };
        countDownTimer.start();
    }

    private static void end(OnCountDownListener listener, boolean isART) {
        if (isART) {
            listener.onCountEndedART();
        } else {
            listener.onCountEnded();
        }
    }

    /**
     * Whole seconds are rounded up, so the display reaches 00:00 only when the time is over.
     */
    private static String format(long millis, boolean plain) {
        long totalSeconds = (millis + 999) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String time = hours > 0
                ? String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        return plain ? time : "<b>" + time + "</b>";
    }
}
