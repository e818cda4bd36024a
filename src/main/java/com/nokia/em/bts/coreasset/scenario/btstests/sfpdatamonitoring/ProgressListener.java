package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * Receives the state of the SFP data monitoring and the data it brings.
 */
public interface ProgressListener {

    /** The monitoring could not start: the code of the BTS, 68 no answer, 28 unexpected reply, 85 offline. */
    void reportStartStatus(int code);

    /** The BTS accepted the monitoring. */
    void startSucceeded();

    /** The monitoring could not be cancelled: the code of the BTS, 68 or 28. */
    void reportCancelStatus(int code);

    /** The BTS accepted the cancel. */
    void cancelSucceeded();

    /** SFP data that the BTS sent. */
    void sfpDataReceived(SfpData data);
}
