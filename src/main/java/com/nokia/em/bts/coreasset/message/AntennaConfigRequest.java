/*
 * Message with an antenna id, state string and tilt for one scenario and node type; describe
 * prints the three values.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to set an antenna's state and tilt.
 */
public class AntennaConfigRequest extends BtsMessage {

    private final int antennaId;
    private final String state;
    private final float tilt;

    public AntennaConfigRequest(int scenarioId, int antennaId, String state, float tilt, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.antennaId = antennaId;
        this.state = state;
        this.tilt = tilt;
    }

    @Override
    protected String describe() {
        // Joins the values with single spaces: antenna 3, state "on", tilt 2.5f gives "3 on 2.5".
        return antennaId + " " + state + " " + tilt;
    }
}
