/*
 * Outgoing BtsMessage built from a scenario id alone through the single-argument BtsMessage
 * constructor, with no extra fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Acknowledges to the BTS the release of a scenario.
 */
public class ScenarioReleaseAckMessage extends BtsMessage {

    public ScenarioReleaseAckMessage(int scenarioId) {
        super(scenarioId);
    }
}
