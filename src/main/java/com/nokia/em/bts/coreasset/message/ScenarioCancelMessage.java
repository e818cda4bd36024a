/*
 * Outgoing BtsMessage built from just a scenario id and a node type, adding no fields or describe
 * text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to cancel a monitoring scenario.
 */
public class ScenarioCancelMessage extends BtsMessage {

    public ScenarioCancelMessage(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
