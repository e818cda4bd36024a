/*
 * A worker thread running the owner's runTestSequence with the owner's ended as its second action;
 * nothing else.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Runs the test sequence of a reset test scenario.
 */
class ResetTestScenarioWorker extends WorkerThread
{
    ResetTestScenarioWorker(ResetTestScenario owner)
    {
        super(owner::runTestSequence, owner::ended);
    }
}
