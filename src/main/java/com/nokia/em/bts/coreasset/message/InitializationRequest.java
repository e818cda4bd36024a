/*
 * Builds an initialization request for a scenario, either through BtsMessage's one-argument
 * constructor or with an explicit node type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to initialize (reset) and report its status.
 */
public class InitializationRequest extends BtsMessage {

    public InitializationRequest(int scenarioId) {
        super(scenarioId);
    }

    public InitializationRequest(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
