/*
 * Binds a backhaul parameters scenario to a WorkerThread: the work runs the scenario, and the end
 * removes its scenario from the connection and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * The thread that runs an AC non-operational backhaul parameters scenario.
 */
class AcNonOpBackhaulParamsTask extends WorkerThread {

    AcNonOpBackhaulParamsTask(AcNonOpBackhaulParamsScenario scenario) {
        super(() -> {
            scenario.execute();
            // The thread's result is always null, so execute matters only for its effects.
            return null;
        }, () -> {
            scenario.connection.deleteScenario(scenario.scenarioId);
            scenario.started = false;
        });
    }
}
