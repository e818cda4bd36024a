/*
 * Sends only a type number; when the details callback is not null, it gets the entries of each
 * index before the RaeType target gets the whole map.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Queries the RAE entries of one type; the details callback gets the entries of each index.
 */
public class RaeTypedScenario extends RaeScenario {

    public RaeTypedScenario(BtsConnection connection, RaeType callback, int type, RaeDetail detailsCallback) {
        super(connection, callback, detailsCallback, "type", type);
    }
}
