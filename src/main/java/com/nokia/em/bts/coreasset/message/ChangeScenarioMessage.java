/*
 * Carries only the scenario id and node type, both handed straight to BtsMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start a hardware change scenario.
 */
public class ChangeScenarioMessage extends BtsMessage {

    public ChangeScenarioMessage(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
