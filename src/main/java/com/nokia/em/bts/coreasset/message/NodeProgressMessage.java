/*
 * Reads the node id and its progress as numbers at construction. Either one absent gives -1, and
 * non-numeric text makes construction throw.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's progress report on one node under test.
 */
public class NodeProgressMessage extends ReplyMessage {

    private final int nodeId;
    private final int progress;

    public NodeProgressMessage(int type, Node node) throws Exception {
        super(type, node);
        nodeId = (int) number("nodeId");
        progress = (int) number("progress");
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getProgress() {
        return progress;
    }
}
