/*
 * Takes the place of the listener after a cancel, so late results are swallowed. Both callbacks
 * only write a debug line to the cancelled scenario's logger and pass nothing on.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Listener put in place when a licence scenario is cancelled: results that
 * arrive afterwards are dropped.
 */
class LicenceCancelTask implements LicenceListener {
    /**
     * Kept only for access to its logger.
     */
    final LicenceScenario scenario;

    LicenceCancelTask(LicenceScenario scenario) {
        this.scenario = scenario;
    }

    public void licencesReceived(LicenceEntry[] licences) {
        scenario.log.debug("licences dropped: scenario cancelled");
    }

    public void scenarioFailed(int code) {
        scenario.log.debug("failure " + code + " dropped: scenario cancelled");
    }
}
