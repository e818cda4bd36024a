/*
 * A worker thread running the owner's subscribeAndCreate, returning null, with an empty second
 * action.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Subscribes to the SFP data and asks the BTS to start sending it.
 */
class ScenarioStartThread extends WorkerThread {

    ScenarioStartThread(SfpDataMonitoringScenario owner) {
        super(() -> { owner.subscribeAndCreate(); return null; }, () -> { });
    }
}
