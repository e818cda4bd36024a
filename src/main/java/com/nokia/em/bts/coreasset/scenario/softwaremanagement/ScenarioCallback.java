package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the outcome of a software management scenario.
 */
public interface ScenarioCallback {

    /** The BTS reported the request as completed. */
    void scenarioCompleted();

    /** The scenario ended with the given result code. */
    void scenarioFinished(int code);

    /** The scenario ended with the given result code and the BTS's text. */
    void scenarioFinishedWithMessage(int code, String message);

    /** The BTS rejected the request with the given error code. */
    void scenarioRejected(int code);
}
