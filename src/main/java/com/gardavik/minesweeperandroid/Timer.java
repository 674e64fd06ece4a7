package com.gardavik.minesweeperandroid;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time elapsed since {@link #start()} as mm:ss, updated once a second.
 */
public class Timer extends TextView {
    private long startTime;
    private boolean running = false;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            // Zero-padded, so the score pages can sort the times as strings.
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            postDelayed(this, 1000);
        }
    };

    public Timer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        running = true;
        startTime = SystemClock.elapsedRealtime();
        removeCallbacks(tick);
        tick.run();
    }

    /**
     * Halts the count; the text keeps the last time shown.
     */
    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
