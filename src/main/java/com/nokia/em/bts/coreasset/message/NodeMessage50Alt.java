/*
 * Adds nothing to NodeMessage50: construction passes type and node to it, and it keeps only the
 * type.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A BTS message the parser reads as a NodeMessage50.
 */
public class NodeMessage50Alt extends NodeMessage50 {

    public NodeMessage50Alt(int type, Node node) throws Exception {
        super(type, node);
    }
}
