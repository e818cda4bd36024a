/*
 * Message naming one antenna for a scenario and node type; describe gives its id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for an antenna's gain and tilt.
 */
public class AntennaQueryMessage extends BtsMessage {

    private final int antennaId;

    public AntennaQueryMessage(int scenarioId, int antennaId, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.antennaId = antennaId;
    }

    @Override
    protected String describe() {
        // For antenna 4, describe returns "4".
        return String.valueOf(antennaId);
    }
}
