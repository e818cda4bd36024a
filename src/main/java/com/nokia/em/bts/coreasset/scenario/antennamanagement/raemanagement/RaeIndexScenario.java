/*
 * Sends only an index; with no details callback, the answered entries go only to the RaeIndex
 * target, as one map.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Queries the RAE entries of one index.
 */
public class RaeIndexScenario extends RaeScenario {

    public RaeIndexScenario(BtsConnection connection, RaeIndex callback, int index) {
        super(connection, callback, null, "index", index);
    }
}
