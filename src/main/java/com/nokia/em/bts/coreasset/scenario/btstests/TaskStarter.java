package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Runs a long running measurement until the BTS ends it.
 */
class TaskStarter extends TestWorker
{
    TaskStarter(BtsScenarioTask owner)
    {
        super(owner::runScenario, () -> owner.connection.deleteScenario(owner.scenarioId));
    }
}
