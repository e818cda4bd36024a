package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Subscribes to the SFP data and asks the BTS to start sending it.
 */
class ScenarioStartThread extends ScenarioThread {

    private final SfpDataMonitoringScenario owner;

    ScenarioStartThread(SfpDataMonitoringScenario owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        owner.subscribeAndCreate();
        return null;
    }
}
