package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Creates the scenario of a BTS test and waits until the test has ended.
 */
class StartTask extends ScenarioThread
{
    private final BtsScenarioTest2 owner;

    StartTask(BtsScenarioTest2 owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object execute()
    {
        return owner.execute();
    }
}
