/*
 * Adds nothing to NodeMessage18: construction passes type and node to it, and it keeps only the
 * type.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A BTS message the parser reads as a NodeMessage18.
 */
public class NodeMessage18X extends NodeMessage18 {

    public NodeMessage18X(int type, Node node) throws Exception {
        super(type, node);
    }
}
