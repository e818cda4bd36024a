/*
 * Overrides the step run on the ScenarioThread: it calls scenario.query() instead of transferFile
 * and returns that result.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Asks the BTS to stop a download that this host has not started.
 */
class FileTransferExecuteThread extends FileTransferStartThread {

    FileTransferExecuteThread(FileTransferScenario scenario) {
        super(scenario);
    }

    @Override
    protected Object execute() {
        return scenario.query();
    }
}
