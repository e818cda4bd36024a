/*
 * Reads one node's id as a number and its type, name and state as trimmed text, all at
 * construction. A missing id gives -1 and a missing text field gives null.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * One node of the BTS, as a stored BTS report holds it.
 */
public class NodeInfoMessage extends ReplyMessage {

    private final int nodeId;
    private final String nodeType;
    private final String name;
    private final String nodeState;

    public NodeInfoMessage(int type, Node node) throws Exception {
        super(type, node);
        // The long from number is narrowed to int; text that is not a number throws here.
        nodeId = (int) number("nodeId");
        nodeType = text("nodeType");
        name = text("name");
        nodeState = text("nodeState");
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getName() {
        return name;
    }

    public String getNodeState() {
        return nodeState;
    }
}
