/*
 * A LicenceScenario that sends the authorisation code with -1 as the numeric argument. It
 * overrides the offline path so that it reports 85 instead of loading stored licences.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Checks a licence with the BTS: the check passes only when the BTS accepts
 * the authorisation code. Offline there is no BTS to ask, so it fails.
 */
public class LicenceCheck extends LicenceScenario {

    public LicenceCheck(BtsConnection connection, LicenceListener listener, String authCode, NodeType nodeType) {
        super(connection, listener, authCode, -1L, nodeType);
    }

    /** Stored licences never pass the check. */
    @Override
    void loadLicences() {
        log.debug("offline: licence check not possible");
        // Offline, this failure is the only result; no licences are passed on.
        listener.scenarioFailed(85);
    }
}
