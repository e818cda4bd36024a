// Stand-in for the master RP framework's scenario thread: runs the work hook, then always the finish hook.
package com.nokia.em.bts.rp.master.tool;

import java.util.concurrent.ExecutionException;

public abstract class ScenarioThread extends Thread {

    private volatile Object result;
    private volatile Throwable failure;

    public ScenarioThread() {
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            result = execute();
        } catch (Throwable t) {
            failure = t;
        } finally {
            cleanup();
        }
    }

    /** The work: what the thread is for. */
    protected Object execute() throws Exception {
        return null;
    }

    /** Runs after the work, also when it threw. */
    protected void cleanup() {
    }

    /** Ends this worker. */
    protected void finish() {
    }

    /** Releases what this worker holds. */
    protected void release() {
    }

    /** What the work returned; null when it threw. */
    protected Object result() {
        return result;
    }

    /** What the work returned; throws when it threw. */
    protected Object getResult() throws ExecutionException {
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }
}
