package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Receives the result of a licence scenario.
 */
public interface LicenceListener {

    /** The BTS answered with its licences. */
    void licencesReceived(LicenceEntry[] licences);

    /** The scenario failed with the given code. */
    void scenarioFailed(int code);
}
