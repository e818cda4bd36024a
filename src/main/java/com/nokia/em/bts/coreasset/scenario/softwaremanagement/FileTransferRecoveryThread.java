/*
 * Same thread as FileTransferStartThread, but its step calls scenario.awaitStatus() and returns
 * that result.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Asks the BTS to stop a download in progress.
 */
class FileTransferRecoveryThread extends FileTransferStartThread {

    FileTransferRecoveryThread(FileTransferScenario scenario) {
        super(scenario);
    }

    @Override
    protected Object execute() {
        return scenario.awaitStatus();
    }
}
