package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the answers of the BTS after a BTS test was cancelled.
 */
class MonitorTask extends TestWorker
{
    MonitorTask(BtsScenarioTest2 owner)
    {
        super(() -> { owner.receiveLoop(); return null; }, () -> { });
    }
}
