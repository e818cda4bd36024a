/*
 * Wraps a reply from the BTS and keeps the text of its result child, read once in the constructor
 * and returned unchanged by getResult.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A result the BTS reports while it monitors the antennas.
 */
public class VswrResultMessage extends ReplyMessage {

    private final String result;

    public VswrResultMessage(int type, Node node) throws Exception {
        super(type, node);
        result = text("result");
    }

    /**
     * @return the result, null when absent
     */
    public String getResult() {
        return result;
    }
}
