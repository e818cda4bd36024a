/*
 * Passes a BTS notification on without parsing it: the constructor only runs the ReplyMessage
 * setup, and getNode hands out the inherited node as it is.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A notification from the BTS, kept as its XML element.
 */
public class XmlNotificationMessage extends ReplyMessage {

    public XmlNotificationMessage(int type, Node node) throws Exception {
        super(type, node);
    }

    public Node getNode() {
        return node;
    }
}
