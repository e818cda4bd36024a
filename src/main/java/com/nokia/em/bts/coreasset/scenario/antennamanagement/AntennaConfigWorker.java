/*
 * Binds an antenna configuration scenario to a WorkerThread: execute's result becomes the
 * thread's, and the end deletes the scenario and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * The thread that runs an antenna configuration scenario.
 */
class AntennaConfigWorker extends WorkerThread {

    AntennaConfigWorker(AntennaConfigScenario scenario) {
        super(scenario::execute, () -> {
            scenario.connection.deleteScenario(scenario.scenarioId);
            scenario.started = false;
        });
    }
}
