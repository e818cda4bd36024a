/*
 * ScenarioThread whose execute calls transferFile on the scenario fixed at construction and
 * returns its result; subclasses swap in other scenario steps.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Runs the software download of a file transfer scenario.
 */
class FileTransferStartThread extends ScenarioThread {
    final FileTransferScenario scenario;

    FileTransferStartThread(FileTransferScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.transferFile();
    }
}
