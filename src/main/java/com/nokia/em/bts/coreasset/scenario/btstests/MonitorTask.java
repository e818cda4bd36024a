/*
 * A worker thread that runs the owner's receiveLoop, returns null as its result and has an empty
 * second action.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Receives the answers of the BTS after a BTS test was cancelled.
 */
class MonitorTask extends WorkerThread
{
    MonitorTask(BtsScenarioTest2 owner)
    {
        super(() -> { owner.receiveLoop(); return null; }, () -> { });
    }
}
