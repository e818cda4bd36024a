/*
 * Outgoing BtsMessage carrying a flag for whether the stop must be acknowledged; describe prints
 * that flag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to stop a hardware scenario, with or without acknowledgement.
 */
public class ScenarioStopMessage extends BtsMessage {

    private final boolean ackRequired;

    public ScenarioStopMessage(int scenarioId, boolean ackRequired, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.ackRequired = ackRequired;
    }

    @Override
    protected String describe() {
        // Renders the flag as "true" or "false".
        return String.valueOf(ackRequired);
    }
}
