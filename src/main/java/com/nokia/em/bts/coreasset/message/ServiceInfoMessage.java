/*
 * Reads a service info message from a DOM node, taking a value string and a mode code from child
 * elements whose names match tagNames entries.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceInfoMessage extends MasterMessage {

    private static final String[] tagNames = {
            "",
            "",
            "",
            "",
    };


    private String value;
    /**
     * Mode defaults to 28 and is replaced by 36 or 37 only when the mode element's text matches
     * one of the two accepted entries.
     */
    private int mode = 28;

    public ServiceInfoMessage(int msgType, Node aNode) throws Exception {
        super(msgType);
        NodeList nl = aNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); ++i) {
            Node n = nl.item(i);
            // Children without text content are skipped, so trim() never runs on null; value stays
            // null if its element is absent.
            if (n.hasChildNodes() && n.getFirstChild() != null && n.getFirstChild().getNodeValue() != null) {
                if (n.getNodeName().equals(tagNames[2])) {
                    String s = n.getFirstChild().getNodeValue().trim();
                    if (s.equals(tagNames[1]))
                        this.mode = 36;
                    else if (s.equals(tagNames[3]))
                        this.mode = 37;

                } else if (n.getNodeName().equals(tagNames[0])) {
                    this.value = n.getFirstChild().getNodeValue().trim();
                }
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public String getValue() {
        return value;
    }
}
