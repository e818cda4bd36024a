package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to a tech-log request.
 */
public class NodeMessage31 extends ResultCodeMessage {

    public NodeMessage31(int type, Node node) throws Exception {
        super(type, node);
    }
}
