package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Receives the answers of the BTS after a BTS test was cancelled.
 */
class MonitorTask extends ScenarioThread
{
    private final BtsScenarioTest2 owner;

    MonitorTask(BtsScenarioTest2 owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object execute()
    {
        owner.receiveLoop();
        return null;
    }
}
