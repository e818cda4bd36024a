/*
 * Outgoing BtsMessage built from a scenario id and a mode, with describe rendering the mode as
 * decimal text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to reset its GPS receiver in the given mode.
 */
public class ScenarioResetMessage extends BtsMessage {

    private final int mode;

    public ScenarioResetMessage(int scenarioId, int mode) {
        super(scenarioId);
        this.mode = mode;
    }

    @Override
    protected String describe() {
        return String.valueOf(mode);
    }
}
