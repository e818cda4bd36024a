/*
 * BtsMessage asking the BTS to abort the scenario with the given id, optionally for one node type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to abort a scenario.
 */
public class AbortScenarioMessage extends BtsMessage {

    public AbortScenarioMessage(int scenarioId) {
        super(scenarioId);
    }

    public AbortScenarioMessage(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
