/*
 * Sends an index and the attributes as one RAE request; the attributes print through
 * RaeAttributes.toString when AntennaRequest appends them.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Sets attributes of the RAE entry of one index; the details callback gets the entries the BTS answers with.
 */
public class RaeDetailScenario extends RaeScenario {

    public RaeDetailScenario(BtsConnection connection, RaeDetailType callback, int index, RaeDetail detailsCallback,
            RaeAttributes attributes) {
        super(connection, callback, detailsCallback, "index", index, "attributes", attributes);
    }
}
