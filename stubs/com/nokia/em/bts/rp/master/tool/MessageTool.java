// Stand-in for the master RP framework's message tool: the XML content of a message node.
package com.nokia.em.bts.rp.master.tool;

import org.w3c.dom.Node;

public final class MessageTool {

    private MessageTool() {
    }

    public static String parseContent(Node node) {
        return MasterXmlTool.toXml(node);
    }
}
