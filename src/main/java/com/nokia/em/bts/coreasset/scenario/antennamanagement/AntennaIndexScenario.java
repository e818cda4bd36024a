/*
 * Sends an antenna id and an index through the package constructor of AntennaDataScenario; only
 * the pair of named values differs from its other writes.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Writes an index setting of an antenna to the BTS; reports like AntennaConfigScenario.
 */
public class AntennaIndexScenario extends AntennaDataScenario {

    public AntennaIndexScenario(BtsConnection conn, ScenarioListener listener, int antennaId, int index,
            NodeType targetType) {
        // Both ints are boxed into the values array, so they print as decimal text.
        super(conn, listener, targetType, "antennaId", antennaId, "index", index);
    }
}
