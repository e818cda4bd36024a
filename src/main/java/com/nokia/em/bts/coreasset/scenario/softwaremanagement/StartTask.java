package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Runs a software management scenario; closes its BTS scenario afterwards.
 */
class StartTask extends ScenarioThread {
    final SoftwareManagementScenario scenario;

    StartTask(SoftwareManagementScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
}
