package com.project.WhiteCoat.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only if the previous accepted click is at least the interval old, so quick
 * repeated taps run the action once.
 */
public class DebounceClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL_MS = 500L;

    private final long intervalMs;
    private final View.OnClickListener listener;
    private long lastClickTime = 0L;

    public DebounceClickListener(View.OnClickListener listener) {
        this(DEFAULT_INTERVAL_MS, listener);
    }

    public DebounceClickListener(long intervalMs, View.OnClickListener listener) {
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
