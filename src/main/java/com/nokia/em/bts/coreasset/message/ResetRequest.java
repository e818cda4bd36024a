/*
 * Carries a nullable Boolean flag with the scenario id, with or without a node type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to reset; the BTS accepts when the reset has started.
 */
public class ResetRequest extends BtsMessage {

    private final Boolean flag;

    public ResetRequest(int scenarioId, Boolean flag) {
        super(scenarioId);
        this.flag = flag;
    }

    public ResetRequest(int scenarioId, Boolean flag, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.flag = flag;
    }

    @Override
    protected String describe() {
        // String.valueOf takes the Object overload for a Boolean, so a null flag gives "null"
        // instead of throwing.
        return String.valueOf(flag);
    }
}
