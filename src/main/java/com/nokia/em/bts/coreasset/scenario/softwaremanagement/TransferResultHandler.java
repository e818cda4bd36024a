package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the result that the BTS reports at the end of a software download.
 */
public interface TransferResultHandler {

    /** @param result the mode code of the BTS's final report */
    void handleResult(int result);
}
