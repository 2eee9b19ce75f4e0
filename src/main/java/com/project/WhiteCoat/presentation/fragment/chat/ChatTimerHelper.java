package com.project.WhiteCoat.presentation.fragment.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

/**
 * Counts the consult time: once started from the consult's begin time it reports the elapsed whole
 * seconds to the listener at once and then every second, on the main thread, until stopped.
 */
public class ChatTimerHelper {

    public interface Listener {
        void onTick(long second);
    }

    private static final long TICK_MS = 1000L;

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Date startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (startTime == null) {
                return;
            }
            listener.onTick(getElapsedSeconds());
            handler.postDelayed(this, TICK_MS);
        }
    };

    public ChatTimerHelper(Listener listener) {
        this.listener = listener;
    }

    /**
     * Restarts the count from startTime; a start in the future counts as 0 seconds.
     */
    public void startCounting(Date startTime) {
        stop();
        this.startTime = startTime;
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        startTime = null;
    }

    public boolean isCounting() {
        return startTime != null;
    }

    /**
     * Whole seconds from the start time to now, never negative; 0 when not counting.
     */
    public long getElapsedSeconds() {
        if (startTime == null) {
            return 0;
        }
        return Math.max(0, (System.currentTimeMillis() - startTime.getTime()) / 1000);
    }
}
