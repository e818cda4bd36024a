/*
 * Runs the file transfer of an antenna file transfer scenario on a ScenarioThread; whatever
 * sendFile returns becomes the thread's result, and no cleanup is added.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * The thread that sends an antenna configuration file to the BTS.
 */
class AntennaFileTransferTask extends ScenarioThread {

    private final AntennaFileTransferScenario scenario;

    AntennaFileTransferTask(AntennaFileTransferScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.sendFile();
    }
}
