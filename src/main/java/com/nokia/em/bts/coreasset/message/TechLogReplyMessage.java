/*
 * Incoming reply whose parsing and accessors come entirely from ResultCodeMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to a tech-log request.
 */
public class TechLogReplyMessage extends ResultCodeMessage {

    public TechLogReplyMessage(int type, Node node) throws Exception {
        super(type, node);
    }
}
