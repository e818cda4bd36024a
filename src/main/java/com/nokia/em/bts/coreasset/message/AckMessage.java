/*
 * ResultCodeMessage carrying the BTS's closing result for a configuration request.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's final answer to a configuration request.
 */
public class AckMessage extends ResultCodeMessage {

    public AckMessage(int type, Node node) throws Exception {
        super(type, node);
    }
}
