/*
 * Reuses the antenna configuration scenario for writes whose request is a list of named values;
 * each public constructor builds its name and value pairs, and the package constructor stores them
 * for createRequest.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Writes antenna data to the BTS; reports like AntennaConfigScenario.
 */
public class AntennaDataScenario extends AntennaConfigScenario {

    private final Object[] values;

    public AntennaDataScenario(BtsConnection conn, ScenarioListener listener, int antennaId, Float value,
            Byte[] data, NodeType targetType) {
        // A null value or null data gives no element, because AntennaRequest skips nulls; each
        // Byte of data gets its own element.
        this(conn, listener, targetType, "antennaId", antennaId, "value", value, "data", data);
    }

    public AntennaDataScenario(BtsConnection conn, ScenarioListener listener, int antennaId, float gain,
            float tilt, NodeType targetType) {
        this(conn, listener, targetType, "antennaId", antennaId, "gain", gain, "tilt", tilt);
    }

    /**
     * @param values element name, value, ... of the request
     */
    AntennaDataScenario(BtsConnection conn, ScenarioListener listener, NodeType targetType, Object... values) {
        // The fixed 0, -1 and 0f go to the base class; the request built here uses none of them.
        super(conn, listener, 0, -1, 0f, targetType);
        this.values = values;
    }

    @Override
    protected BtsMessage createRequest() {
        // The same values array goes into every request this scenario builds.
        return new AntennaRequest(scenarioId, getTargetType(), values);
    }
}
