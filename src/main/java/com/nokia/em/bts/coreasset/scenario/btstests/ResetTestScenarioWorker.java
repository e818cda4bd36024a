package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Runs the test sequence of a reset test scenario.
 */
class ResetTestScenarioWorker extends ScenarioThread
{
    private final ResetTestScenario owner;

    ResetTestScenarioWorker(ResetTestScenario owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object execute()
    {
        return owner.runTestSequence();
    }

    @Override
    protected void cleanup()
    {
        owner.connection.deleteScenario(owner.scenarioId);
        owner.setCancelled(false);
    }
}
