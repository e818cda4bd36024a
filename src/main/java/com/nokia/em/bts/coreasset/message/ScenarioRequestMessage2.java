package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start a software management scenario.
 */
public class ScenarioRequestMessage2 extends BtsMessage {

    public ScenarioRequestMessage2(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
