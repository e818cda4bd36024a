package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * The thread that runs an antenna configuration scenario.
 */
class AntennaConfigWorker extends ScenarioThread {

    private final AntennaConfigScenario scenario;

    AntennaConfigWorker(AntennaConfigScenario scenario) {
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
