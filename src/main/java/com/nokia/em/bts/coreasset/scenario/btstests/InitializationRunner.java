package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Runs the initialization and reset phases of an initialization scenario.
 */
class InitializationRunner extends ScenarioThread
{
    private final BtsInitializationScenario owner;

    InitializationRunner(BtsInitializationScenario owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object execute()
    {
        return owner.runInitialization();
    }

    @Override
    protected void cleanup()
    {
        owner.connection.deleteScenario(owner.scenarioId);
        owner.setCancelled(false);
    }
}
