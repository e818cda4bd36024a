/*
 * Reply that reads every parameter element under "parameters" into a map of id to value, both
 * parsed as longs.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * The BTS's parameters by id (427 = the BTS id), each parameter element holding an id and a value.
 */
public class BtsIdReplyMessage extends ReplyMessage {

    private final Map<Long, Long> parameters = new HashMap<Long, Long>();

    public BtsIdReplyMessage(int type, Node node) throws Exception {
        super(type, node);
        Node list = child(node, "parameters");
        // Without a "parameters" child the map stays empty. Text and other elements between the
        // parameters are skipped by the name check.
        for (Node p = list == null ? null : list.getFirstChild(); p != null; p = p.getNextSibling()) {
            if (p.getNodeName().equals("parameter")) {
                // A missing or non-numeric id or value throws NumberFormatException. If an id
                // repeats, the later value replaces the earlier one.
                parameters.put(Long.valueOf(text(p, "id")), Long.valueOf(text(p, "value")));
            }
        }
    }

    public Map<Long, Long> getParameters() {
        // Returns the map itself, not a copy.
        return parameters;
    }
}
