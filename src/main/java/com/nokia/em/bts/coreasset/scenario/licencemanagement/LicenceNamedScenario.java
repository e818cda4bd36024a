/*
 * A LicenceScenario built from a licence name with -1 as the numeric argument. Sending and result
 * handling are all inherited.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Requests the licence that the given name identifies.
 */
public class LicenceNamedScenario extends LicenceScenario {

    public LicenceNamedScenario(BtsConnection connection, LicenceListener listener, String name, NodeType nodeType) {
        super(connection, listener, name, -1L, nodeType);
    }
}
