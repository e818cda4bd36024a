/*
 * A worker thread running the owner's execute, with an empty second action; all the work lives in
 * the owner.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Creates the scenario of a BTS test and waits until the test has ended.
 */
class StartTask extends WorkerThread
{
    StartTask(BtsScenarioTest2 owner)
    {
        super(owner::execute, () -> { });
    }
}
