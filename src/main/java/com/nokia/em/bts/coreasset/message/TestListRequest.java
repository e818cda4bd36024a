/*
 * Outgoing BtsMessage built with or without a node type, reporting a fixed class constant as its
 * message name.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TestListRequest extends BtsMessage {

    public TestListRequest(int msgType, NodeType nodeType) {
        super(msgType, nodeType);
    }

    public TestListRequest(int msgType) {
        super(msgType);
    }

    @Override
    public String getMessageName() {
        return messageName;
    }

    private static final String messageName = "";
}
