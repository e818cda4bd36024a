/*
 * Carries a scenario name and a parameter string, with a node type; describe joins name and
 * parameters with one space.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to create the named scenario, with its parameters or mode.
 */
public class CreateScenarioMessage extends BtsMessage {

    private final String name;
    private final String parameters;

    public CreateScenarioMessage(int scenarioId, String name, String parameters, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.name = name;
        this.parameters = parameters;
    }

    public CreateScenarioMessage(int scenarioId, String name, NodeType nodeType) {
        this(scenarioId, name, "", nodeType);
    }

    public CreateScenarioMessage(int scenarioId, String name, int mode, NodeType nodeType) {
        // The mode is sent as decimal text, so name "scan" with mode 3 describes as "scan 3".
        this(scenarioId, name, String.valueOf(mode), nodeType);
    }

    @Override
    protected String describe() {
        return name + " " + parameters;
    }
}
