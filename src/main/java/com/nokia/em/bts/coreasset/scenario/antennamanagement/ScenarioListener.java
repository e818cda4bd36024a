package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the outcome of an antenna configuration scenario.
 */
public interface ScenarioListener {

    /** The BTS accepted the configuration. */
    void onComplete();

    /** The scenario failed with the given error code. */
    void onError(int errorCode);
}
