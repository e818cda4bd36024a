/*
 * Builds a configuration message for one node, either directly from a file name, mode and level,
 * or by reading them from the child elements of a DOM node. The DOM constructor walks the children
 * once, matches each element name against entries of tagNames, and maps recognised text to fixed
 * numeric codes; byte counters are parsed as longs. Any value not found keeps its field default,
 * so callers must treat -1 as "not supplied".
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeConfigMessage extends MasterMessage {

    /**
     * Element names and accepted text values are looked up only by index, so the order of entries
     * matters to every comparison in the parsing constructor.
     */
    private static final String[] tagNames = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    private String fileName = tagNames[7];
    /**
     * -1 marks mode, level and both byte counts as absent until parsing or the first constructor
     * sets them.
     */
    private int mode = -1;
    private int level = -1;
    private long transferredBytes = -1;
    private long totalBytes = -1;

    public NodeConfigMessage(int msgType, String fileName, int mode, int level) {
        super(msgType);
        this.fileName = fileName;
        this.mode = mode;
        this.level = level;
    }

    public NodeConfigMessage(int msgType, Node aNode) throws Exception {
        super(msgType);
        NodeList nl = aNode.getChildNodes();
        int i = 0;
        while (i < nl.getLength()) {
            // Branches are tried in order and each child matches at most one; a repeated element
            // overwrites the earlier value.
            if (nl.item(i).getNodeName().compareTo(tagNames[8]) == 0) {
                if(nl.item(i).getFirstChild() != null) this.fileName = nl.item(i).getFirstChild().getNodeValue().trim();

            } else if (nl.item(i).getNodeName().compareTo(tagNames[0]) == 0
                    && nl.item(i).getFirstChild() != null) {
                String s = nl.item(i).getFirstChild().getNodeValue().trim();
                // Mode text maps to 72, 73 or 74; any other text leaves mode at its previous
                // value.
                if (s.compareTo(tagNames[4]) == 0) {
                    this.mode = 72;

                } else if (s.compareTo(tagNames[2]) == 0) {
                    this.mode = 73;

                } else if (s.compareTo(tagNames[6]) == 0) {
                    this.mode = 74;

                }
            } else if (nl.item(i).getNodeName().compareTo(tagNames[1]) == 0
                    && nl.item(i).getFirstChild() != null) {
                String s = nl.item(i).getFirstChild().getNodeValue().trim();
                if (s.compareTo(tagNames[3]) == 0) {
                    this.level= 36;
                } else if (s.compareTo(tagNames[5]) == 0) {
                    this.level= 37;
                }
            } else if (nl.item(i).getNodeName().equals("transferredBytes") && nl.item(i).getFirstChild() != null) {
                // Long.parseLong throws NumberFormatException on non-numeric text, and it
                // propagates out of the constructor.
                this.transferredBytes = Long.parseLong(nl.item(i).getFirstChild().getNodeValue().trim());
            } else if (nl.item(i).getNodeName().equals("totalBytes") && nl.item(i).getFirstChild() != null) {
                this.totalBytes = Long.parseLong(nl.item(i).getFirstChild().getNodeValue().trim());
            }
            ++i;
        }
    }

    public final int getMode() {
        return this.mode;
    }
    public final int getLevel() { return this.level; }
    public final String getFileName() {
        return this.fileName;
    }
    public final long getTransferredBytes() { return this.transferredBytes; }
    public final long getTotalBytes() { return this.totalBytes; }
}
