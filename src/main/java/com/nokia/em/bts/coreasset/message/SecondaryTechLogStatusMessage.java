/*
 * Subclass that adds nothing, so its parsing and getters are exactly those of
 * TechLogStatusMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A BTS message the parser reads as a TechLogStatusMessage.
 */
public class SecondaryTechLogStatusMessage extends TechLogStatusMessage {

    public SecondaryTechLogStatusMessage(int type, Node node) throws Exception {
        super(type, node);
    }
}
