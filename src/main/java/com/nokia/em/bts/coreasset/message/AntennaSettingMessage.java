/*
 * Message with an antenna id, gain and tilt for a scenario and node type; describe prints them.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to set an antenna's gain and tilt.
 */
public class AntennaSettingMessage extends BtsMessage {

    private final int antennaId;
    private final float gain;
    private final float tilt;

    public AntennaSettingMessage(int scenarioId, int antennaId, float gain, float tilt, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.antennaId = antennaId;
        this.gain = gain;
        this.tilt = tilt;
    }

    @Override
    protected String describe() {
        // Antenna 7 with gain 12.0f and tilt 3.5f gives "7 12.0 3.5".
        return antennaId + " " + gain + " " + tilt;
    }
}
