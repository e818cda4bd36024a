/*
 * Wraps the scenario's execute in a WorkerThread; the second action deletes the BTS scenario by
 * its id and sets started back to false.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Runs a software management scenario; closes its BTS scenario afterwards.
 */
class StartTask extends WorkerThread {

    StartTask(SoftwareManagementScenario scenario) {
        super(scenario::execute, () -> {
            scenario.connection.deleteScenario(scenario.scenarioId);
            scenario.started = false;
        });
    }
}
