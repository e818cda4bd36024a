/*
 * Keeps only the message type passed to it; the node argument is accepted but never read.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * A BTS message the parser recognises; nothing reads its content.
 */
public class NodeMessage24 extends MasterMessage {

    public NodeMessage24(int type, Node node) {
        super(type);
    }
}
