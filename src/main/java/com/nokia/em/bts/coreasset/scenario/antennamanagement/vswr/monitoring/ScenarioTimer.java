/*
 * Wraps a listener in a one-shot timeout on the shared TimerService; the active flag decides
 * whether an expiry still reaches the listener, so an expiry that arrives after stop is dropped.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A one-shot timeout of a monitoring scenario: when it expires while active it
 * calls its listener.
 */
public class ScenarioTimer implements ActionListener {

    /** Switch of the monitoring scenarios; nothing sets it. */
    public static int counter;

    /** How long the BTS may take to confirm a stop, in seconds. */
    private static final int STOP_TIMEOUT = 60;

    private final ActionListener listener;

    /**
     * Volatile because it may be read on a thread other than the one that sets it.
     */
    private volatile boolean active;

    public ScenarioTimer(ActionListener listener) {
        this.listener = listener;
    }

    /** Arms the timeout within which the BTS must confirm the stop of the scenario. */
    public void scheduleStopTimeout() {
        schedule(STOP_TIMEOUT);
    }

    /** Arms the timeout to expire after the given number of seconds. */
    public void schedule(int seconds) {
        // Set before scheduling, so an expiry that fires at once still finds it active.
        active = true;
        // Seconds become milliseconds as a long, so large values cannot overflow an int; the stop
        // timeout of 60 gives 60000.
        TimerService.getInstance().schedule(this, seconds * 1000L);
    }

    /** Disarms the timeout. */
    public void stop() {
        // Cleared before cancel, so an expiry that arrives in between is ignored.
        active = false;
        TimerService.getInstance().cancel(this);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (active) {
            listener.actionPerformed(e);
        }
    }
}
