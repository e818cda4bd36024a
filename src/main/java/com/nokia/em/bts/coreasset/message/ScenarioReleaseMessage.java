/*
 * Outgoing BtsMessage built from only a scenario id; it carries no body and overrides nothing.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to release a scenario.
 */
public class ScenarioReleaseMessage extends BtsMessage {

    public ScenarioReleaseMessage(int scenarioId) {
        super(scenarioId);
    }
}
