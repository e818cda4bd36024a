/*
 * Incoming reply that, after ReplyMessage parses the node, reads the "payload" text once and keeps
 * it for getPayload.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to a tech-log scenario request, carrying its payload.
 */
public class TechLogPayloadMessage extends ReplyMessage {

    private final String payload;

    public TechLogPayloadMessage(int type, Node node) throws Exception {
        super(type, node);
        payload = text("payload");
    }

    /**
     * @return the payload, null when absent
     */
    public String getPayload() {
        return payload;
    }
}
