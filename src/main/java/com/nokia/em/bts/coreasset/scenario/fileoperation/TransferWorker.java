/*
 * Thread that makes a FileSetTransfer send its request, waiting up to that transfer's own timeout,
 * and returns the result from execute.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Runs a FileSetTransfer.
 */
class TransferWorker extends ScenarioThread
{
    private final FileSetTransfer scenario;

    TransferWorker(FileSetTransfer scenario)
    {
        this.scenario = scenario;
    }

    @Override
    protected Object execute()
    {
        return scenario.sendRequest(scenario.timeout);
    }
}
