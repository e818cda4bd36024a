package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the outcome of an antenna query or antenna setting scenario.
 */
public interface AntennaPort {

    /** The gain and tilt the BTS reported for the antenna. */
    void valuesReceived(float gain, float tilt, int antennaId);

    /** The query failed with the given error code. */
    void queryFailed(int errorCode, int antennaId);

    /** The BTS accepted the new settings. */
    void settingSucceeded(int antennaId);

    /** The setting failed with the given error code. */
    void settingFailed(int errorCode, int antennaId);
}
