package com.drasazo.photoonvideo.helper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down totalTime ms, calling onTick every interval ms and onFinished at the end, both on a
 * background thread.
 */
public abstract class PreciseCountdown {
    private final long totalTime;
    private final long interval;
    private Timer timer;

    public PreciseCountdown(long totalTime, long interval) {
        this.totalTime = totalTime;
        this.interval = interval;
    }

    public abstract void onTick(long timeLeft);

    public abstract void onFinished();

    /**
     * Starts from the full time, stopping a run in progress first.
     */
    public synchronized void restart() {
        stop();
        // Each run keeps its own Timer, so its task cancels only itself even after restart() has
        // replaced the field. A daemon timer does not keep the process alive.
        final Timer current = timer = new Timer(true);
        final long end = System.currentTimeMillis() + totalTime;
        current.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Read from the clock at each tick, so a late tick does not make the countdown
                // drift.
                long timeLeft = end - System.currentTimeMillis();
                if (timeLeft > 0) {
                    onTick(timeLeft);
                } else {
                    // When totalTime is 0 or less, the first run calls onFinished with no onTick
                    // before it.
                    current.cancel();
                    onFinished();
                }
            }
        }, 0, interval);
    }

    /**
     * Safe whether or not it runs, and repeatedly.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
