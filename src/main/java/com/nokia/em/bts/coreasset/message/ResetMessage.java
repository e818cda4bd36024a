/*
 * Carries a message number and an optional flag suffix; describe appends the flags to the number.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to reset, with the number of the message that asks it (-1 for none), or with three flags.
 */
public class ResetMessage extends BtsMessage {

    private final int messageNumber;
    /**
     * The field initializer runs before any constructor body, so the two plain forms describe only
     * the number.
     */
    private String flags = "";

    public ResetMessage(int scenarioId, NodeType nodeType) {
        this(scenarioId, -1, nodeType);
    }

    public ResetMessage(int scenarioId, int messageNumber, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.messageNumber = messageNumber;
    }

    public ResetMessage(int scenarioId, NodeType nodeType, boolean type, boolean enabled, boolean lab) {
        this(scenarioId, nodeType);
        // The flags follow a leading space, so true, false, true with the default number give "-1
        // true false true".
        flags = " " + type + " " + enabled + " " + lab;
    }

    @Override
    protected String describe() {
        return messageNumber + flags;
    }
}
