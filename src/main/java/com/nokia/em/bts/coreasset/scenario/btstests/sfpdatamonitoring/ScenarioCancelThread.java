package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.scenario.btstests.TestWorker;

/**
 * Asks the BTS to stop sending the SFP data.
 */
class ScenarioCancelThread extends TestWorker {

    ScenarioCancelThread(SfpDataMonitoringScenario owner) {
        super(() -> { owner.cancelAndAwait(); return null; }, () -> { });
    }
}
