package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.concurrent.Callable;

/**
 * Runs the work of a BTS test scenario on its own thread, then its end, also
 * when the work failed.
 */
public class TestWorker extends ScenarioThread
{
    private final Callable<Object> work;
    private final Runnable end;

    public TestWorker(Callable<Object> work, Runnable end)
    {
        this.work = work;
        this.end = end;
    }

    @Override
    protected Object execute() throws Exception
    {
        return work.call();
    }

    @Override
    protected void cleanup()
    {
        end.run();
    }
}
