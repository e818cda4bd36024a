// Stand-in for the snapshot service's progress display: it records each report.
package com.nokia.em.bts.rp.master.snapshot;

import java.util.ArrayList;
import java.util.List;

public class SnapshotProgress {

    private final List<String> calls = new ArrayList<>();

    private synchronized void record(String call, Object... args) {
        calls.add(call + java.util.Arrays.toString(args));
    }

    /** The reports so far, each as name[arguments]. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public void setStep(String text, int state, int timeoutMs, boolean localised) {
        record("setStep", text, state, timeoutMs, localised);
    }

    public void setStatus(String text, int state, boolean localised) {
        record("setStatus", text, state, localised);
    }

    public void complete(Object source) {
        record("complete");
    }

    public void cancelTask(Object source) {
        record("cancelTask");
    }

    public void setTaskState(String text, int state, boolean localised) {
        record("setTaskState", text, state, localised);
    }

    public void setTaskStateWithTimeout(String text, int state, int timeoutMs, boolean localised) {
        record("setTaskStateWithTimeout", text, state, timeoutMs, localised);
    }

    public void savingFinished(Object source) {
        record("savingFinished");
    }

    public void savingCancelled(Object source) {
        record("savingCancelled");
    }

    public void startTask(String text, int state, int timeoutMs, boolean localised) {
        record("startTask", text, state, timeoutMs, localised);
    }

    public void updateTask(String text, int state, boolean localised) {
        record("updateTask", text, state, localised);
    }

    public void taskFinished(Object source) {
        record("taskFinished");
    }

    public void taskCancelled(Object source) {
        record("taskCancelled");
    }
}
