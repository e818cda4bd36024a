package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Runs a long running measurement until the BTS ends it.
 */
class TaskStarter extends ScenarioThread
{
    private final BtsScenarioTask owner;

    TaskStarter(BtsScenarioTask owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object execute()
    {
        return owner.runScenario();
    }

    @Override
    protected void cleanup()
    {
        owner.connection.deleteScenario(owner.scenarioId);
    }
}
