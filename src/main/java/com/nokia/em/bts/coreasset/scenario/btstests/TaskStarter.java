/*
 * Runs the owner's runScenario. The second action deletes the owner's scenario by the id read when
 * it runs, not at construction.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Runs a long running measurement until the BTS ends it.
 */
class TaskStarter extends WorkerThread
{
    TaskStarter(BtsScenarioTask owner)
    {
        super(owner::runScenario, () -> owner.connection.deleteScenario(owner.scenarioId));
    }
}
