/*
 * A worker thread running the owner's cancelAndAwait, returning null, with an empty second action.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Asks the BTS to stop sending the SFP data.
 */
class ScenarioCancelThread extends WorkerThread {

    ScenarioCancelThread(SfpDataMonitoringScenario owner) {
        super(() -> { owner.cancelAndAwait(); return null; }, () -> { });
    }
}
