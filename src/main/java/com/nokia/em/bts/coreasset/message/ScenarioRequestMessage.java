/*
 * Outgoing BtsMessage holding a parameters string that describe returns; the shorter constructor
 * delegates to the full one.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start a scenario, with its parameters where it takes any.
 */
public class ScenarioRequestMessage extends BtsMessage {

    private final String parameters;

    public ScenarioRequestMessage(int scenarioId, NodeType nodeType) {
        // Delegating keeps one place that sets parameters; this form stores an empty string rather
        // than null.
        this(scenarioId, "", nodeType);
    }

    public ScenarioRequestMessage(int scenarioId, String parameters, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.parameters = parameters;
    }

    @Override
    protected String describe() {
        return parameters;
    }
}
