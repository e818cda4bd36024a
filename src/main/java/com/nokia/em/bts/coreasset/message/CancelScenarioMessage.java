/*
 * Carries the scenario name on top of the id, with or without an explicit node type; describe
 * returns the name unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to cancel the named scenario.
 */
public class CancelScenarioMessage extends BtsMessage {

    private final String name;

    public CancelScenarioMessage(int scenarioId, String name) {
        super(scenarioId);
        this.name = name;
    }

    /**
     * Passes nodeType on; the other constructor leaves that to BtsMessage's one-argument form.
     */
    public CancelScenarioMessage(int scenarioId, String name, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.name = name;
    }

    @Override
    protected String describe() {
        return name;
    }
}
