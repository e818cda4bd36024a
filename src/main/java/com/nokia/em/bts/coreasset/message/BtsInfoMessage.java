/*
 * Reads the btsNode, name and version child elements once, at construction, through
 * ReplyMessage.text. Each getter then returns that trimmed text, or null when the element was
 * absent.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's name, version and node, as a stored BTS report holds them.
 */
public class BtsInfoMessage extends ReplyMessage {

    private final String btsNode;
    private final String name;
    private final String version;

    public BtsInfoMessage(int type, Node node) throws Exception {
        super(type, node);
        btsNode = text("btsNode");
        name = text("name");
        version = text("version");
    }

    public String getBtsNode() {
        return btsNode;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
