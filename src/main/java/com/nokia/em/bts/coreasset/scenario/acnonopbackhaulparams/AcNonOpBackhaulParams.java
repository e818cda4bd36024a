/*
 * Parses a BTS reply, reading the parameters once at construction from the value element so that
 * later reads need no access to the node.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.message.ReplyMessage;

/**
 * The BTS's answer to a backhaul parameter query: the parameters as text.
 */
public class AcNonOpBackhaulParams extends ReplyMessage {

    private final String value;

    public AcNonOpBackhaulParams(int type, Node node) throws Exception {
        super(type, node);
        // Read once, after super(type, node) has run.
        value = text("value");
    }

    /**
     * @return the parameters, null when absent
     */
    public String getValue() {
        return value;
    }
}
