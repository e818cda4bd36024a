/*
 * Reads the status child element as a number once, at construction; a missing element yields -1
 * and non-numeric text makes construction throw.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's status while it initializes or resets.
 */
public class InitializationStatusMessage extends ReplyMessage {

    private final int status;

    public InitializationStatusMessage(int type, Node node) throws Exception {
        super(type, node);
        status = (int) number("status");
    }

    /**
     * @return 52 while still running, 51 when a reset is needed, else the BTS's code; -1 when absent
     */
    public int getStatus() {
        return status;
    }
}
