/*
 * Collects event strings from any thread and lets a test block until enough have arrived or time
 * runs out. add wakes waiters through the object's monitor, and await returns a copy so later
 * additions leave the caller's list unchanged.
 */
package com.nokia.em.bts.coreasset.scenario;

import java.util.ArrayList;
import java.util.List;

/** What a scenario reports to its caller's listeners, in order; a test waits for it. */
public class EventLog {
    public final List<String> events = new ArrayList<String>();

    public synchronized void add(String event) {
        events.add(event);
        notifyAll();
    }

    /** The events once there are n of them, or after five seconds. */
    public synchronized List<String> await(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < n && System.currentTimeMillis() < end) {
            // Wakes at least every 100 ms, so the deadline is checked again even when no add calls
            // notifyAll.
            wait(100);
        }
        return new ArrayList<String>(events);
    }
}
