package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * The thread that runs an AC non-operational backhaul parameters scenario.
 */
class AcNonOpBackhaulParamsTask extends ScenarioThread {

    private final AcNonOpBackhaulParamsScenario scenario;

    AcNonOpBackhaulParamsTask(AcNonOpBackhaulParamsScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() throws InterruptedException {
        scenario.execute();
        return null;
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
}
