/*
 * Carries three boolean options with the scenario id and node type; describe lists them separated
 * by spaces.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to release hardware, with three options.
 */
public class ReleaseScenarioMessage extends BtsMessage {

    private final boolean optionOne;
    private final boolean optionTwo;
    private final boolean optionThree;

    public ReleaseScenarioMessage(int scenarioId, NodeType nodeType, boolean optionOne, boolean optionTwo,
            boolean optionThree) {
        super(scenarioId, nodeType);
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
    }

    @Override
    protected String describe() {
        // Options appear in constructor order, so true, false, true gives "true false true".
        return optionOne + " " + optionTwo + " " + optionThree;
    }
}
