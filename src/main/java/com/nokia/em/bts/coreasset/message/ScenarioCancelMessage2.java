package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to cancel a tech-log transfer scenario.
 */
public class ScenarioCancelMessage2 extends BtsMessage {

    public ScenarioCancelMessage2(int scenarioId) {
        super(scenarioId);
    }
}
