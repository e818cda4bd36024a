/*
 * Incoming reply whose parsing and accessors all come from ResultCodeMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to a test level request.
 */
public class TestLevelReplyMessage extends ResultCodeMessage {

    public TestLevelReplyMessage(int type, Node node) throws Exception {
        super(type, node);
    }
}
