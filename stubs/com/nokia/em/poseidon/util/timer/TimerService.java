// Stand-in for the platform's timer service, on java.util.Timer: fires an ActionListener once, a number of times or periodically.
package com.nokia.em.poseidon.util.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class TimerService {

    private static final TimerService INSTANCE = new TimerService();

    private final Timer timer = new Timer("TimerService", true);
    private final Map<ActionListener, TimerTask> pending = new HashMap<>();

    private TimerService() {
    }

    public static TimerService getInstance() {
        return INSTANCE;
    }

    /** Fires once after delayMs. */
    public void schedule(ActionListener listener, long delayMs) {
        schedule(listener, delayMs, 1);
    }

    /** Fires count times, every delayMs. */
    public void schedule(ActionListener listener, long delayMs, int count) {
        schedule(listener, delayMs, delayMs, count);
    }

    private synchronized void schedule(final ActionListener listener, long firstMs, long periodMs, final int count) {
        cancel(listener);
        TimerTask task = new TimerTask() {
            private int left = count;

            @Override
            public void run() {
                if (--left <= 0) {
                    forget(listener, this);
                }
                listener.actionPerformed(new ActionEvent(TimerService.this, ActionEvent.ACTION_PERFORMED, ""));
            }
        };
        pending.put(listener, task);
        timer.schedule(task, Math.max(0, firstMs), Math.max(1, periodMs));
    }

    /** Fires every periodMs from startMillis on. */
    public void schedulePeriodic(long startMillis, ActionListener listener, long periodMs, boolean unused,
            int unusedCount, boolean unusedFlag) {
        schedule(listener, startMillis - System.currentTimeMillis() + periodMs, periodMs, Integer.MAX_VALUE);
    }

    public void startTimer(ActionListener listener, long delayMs) {
        schedule(listener, delayMs, 1);
    }

    public void addTimer(ActionListener listener, long delayMs, int count) {
        schedule(listener, delayMs, count);
    }

    /** Fires every delayMs until removed. */
    public void addListener(ActionListener listener, long delayMs) {
        schedule(listener, delayMs, Integer.MAX_VALUE);
    }

    public synchronized void cancel(ActionListener listener) {
        TimerTask task = pending.remove(listener);
        if (task != null) {
            task.cancel();
        }
    }

    public void stopTimer(ActionListener listener) {
        cancel(listener);
    }

    public void unregister(ActionListener listener) {
        cancel(listener);
    }

    public void removeListener(ActionListener listener) {
        cancel(listener);
    }

    private synchronized void forget(ActionListener listener, TimerTask task) {
        task.cancel();
        pending.remove(listener, task);
    }
}
