/*
 * Outgoing BtsMessage holding a level string, built with the scenario id alone; describe returns
 * the level unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to set the named test level.
 */
public class SetTestLevelMessage extends BtsMessage {

    private final String level;

    public SetTestLevelMessage(int scenarioId, String level) {
        super(scenarioId);
        this.level = level;
    }

    @Override
    protected String describe() {
        return level;
    }
}
