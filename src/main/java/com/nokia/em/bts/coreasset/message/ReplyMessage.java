/*
 * Gives subclasses lookup helpers over the message element: child finds a direct child element by
 * exact name, text trims its content, and number parses that text as a long. Subclasses call them
 * in their own constructors, after super has stored node.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * A reply read from the child elements of its node, each named after the value it holds.
 */
public abstract class ReplyMessage extends MasterMessage {

    /** The message element the reply was read from. */
    protected final Node node;

    protected ReplyMessage(int type, Node node) {
        super(type);
        this.node = node;
    }

    /**
     * @return the first child element of parent with this name, null when there is none
     */
    protected static Node child(Node parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only element children count, so whitespace text and comments between them are
            // skipped; deeper descendants are never searched.
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * @return the trimmed text of the first child element of parent with this name, null when there is none
     */
    protected static String text(Node parent, String name) {
        Node child = child(parent, name);
        return child == null ? null : child.getTextContent().trim();
    }

    /**
     * @return the trimmed text of the child element with this name, null when there is none
     */
    protected String text(String name) {
        return text(node, name);
    }

    /**
     * @return the number in the child element with this name, -1 when there is none
     */
    protected long number(String name) {
        String value = text(name);
        // Text such as " 42 " becomes 42 after trimming, and non-numeric text throws
        // NumberFormatException. An element that really holds -1 looks the same as a missing one.
        return value == null ? -1 : Long.parseLong(value);
    }
}
