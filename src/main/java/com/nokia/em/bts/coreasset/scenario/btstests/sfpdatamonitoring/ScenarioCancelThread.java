package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Asks the BTS to stop sending the SFP data.
 */
class ScenarioCancelThread extends ScenarioThread {

    private final SfpDataMonitoringScenario owner;

    ScenarioCancelThread(SfpDataMonitoringScenario owner) {
        this.owner = owner;
    }

    @Override
    protected Object execute() {
        owner.cancelAndAwait();
        return null;
    }
}
