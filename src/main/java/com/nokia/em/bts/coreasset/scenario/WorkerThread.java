/*
 * Adapts a pair of callbacks to ScenarioThread, so a scenario can hand over its work and its end
 * as lambdas instead of subclassing the thread: execute runs the work and cleanup runs the end.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.concurrent.Callable;

/**
 * Runs the work of a scenario on its own thread, then its end, also when the
 * work failed.
 */
public class WorkerThread extends ScenarioThread
{
    private final Callable<Object> work;
    private final Runnable end;

    public WorkerThread(Callable<Object> work, Runnable end)
    {
        this.work = work;
        this.end = end;
    }

    @Override
    protected Object execute() throws Exception
    {
        // The work's result or exception passes through unchanged.
        return work.call();
    }

    @Override
    protected void cleanup()
    {
        end.run();
    }
}
