/*
 * Carries the scenario name with an explicit node type; describe returns only that name, and a
 * null name comes back as null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for its parameters (its id among them) for the named scenario.
 */
public class FetchBtsIdMessage extends BtsMessage {

    private final String name;

    public FetchBtsIdMessage(int scenarioId, String name, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.name = name;
    }

    @Override
    protected String describe() {
        return name;
    }
}
