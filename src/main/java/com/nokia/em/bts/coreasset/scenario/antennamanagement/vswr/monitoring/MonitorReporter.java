package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * Receives the course of a VSWR monitoring scenario.
 */
public interface MonitorReporter {

    /** The BTS started the monitoring. */
    void started();

    /** The monitoring could not be started; the error code says why. */
    void startFailed(int errorCode);

    /** A VSWR result the BTS reported. */
    void resultReceived(String result);

    /** The BTS confirmed the stop of the monitoring. */
    void finished();

    /** The monitoring ended with the given error code. */
    void finishedWithError(int errorCode);

    /** The link to the BTS gave no more messages. */
    void receiveFailed();
}
