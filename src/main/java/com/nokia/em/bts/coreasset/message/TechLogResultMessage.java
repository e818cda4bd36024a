/*
 * Holds an int result code, either given directly or taken from a node. The node constructor
 * searches the node's whole owning document for the status tag keys[4], reads the trimmed text of
 * the first match, and maps four known texts to 29, 30, 31 and 50. A document without that tag
 * gives 34, and text matching none of the four leaves -1. getCode returns whichever value was set.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Message that maps the value of a status element to a result code.
 */
public class TechLogResultMessage extends MasterMessage {

	/**
	 * Sets the code as given, with no document lookup.
	 */
	public TechLogResultMessage(int messageId, int code) {

        super(messageId);
        this.code = code;
    }

	/**
	 * @throws Exception if the status element cannot be read
	 */
	@SuppressWarnings("unqualified-field-access")
    public TechLogResultMessage(int messageId, Node node) throws Exception {

        super(messageId);

        // Stays -1 when the status text matches none of the compared values.
        this.code = -1;

        // The search covers the whole document, so a matching element outside node also counts,
        // and only the first match is read.
        Document doc = node.getOwnerDocument();

        // Get list of nodes containing tag keys[4]
        NodeList nl = doc.getElementsByTagName(keys[4]);

        // If there is no such element
        if (nl.getLength() == 0) {

            // A missing status element gives 34.
            this.code = 34;
            return;
        }
        else if (nl.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[2]) == 0) {

            // Each compared value sets its own code and stops; the order is keys[2], keys[0],
            // keys[3], keys[1].
            this.code = 29;
            return;
        }
        else if (nl.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[0]) == 0) {

            this.code = 30;
            return;
        }
        else if (nl.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[3]) == 0) {

            this.code = 31;
            return;
        }
        else if (nl.item(0).getFirstChild().getNodeValue().trim().compareTo(keys[1]) == 0) {

            // Last case, so no return is needed.
            this.code = 50;
        }
    }

	public int getCode() {

        return this.code;
    }
    private int code;

    private final static String tagName1 = decode("");

    private final static String tagName2 = decode("");

    private final static String tagName3 = decode("");

    private final static String tagName4 = decode("");

    private final static String tagName5 = decode("");

    /**
     * Index 4 is the status tag; indexes 0 to 3 are the texts it is compared with.
     */
    private final static String[] keys = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each char is XORed with a mask picked by its index mod 5 (123, 123, 11, 93, 122 in
        // turn), so index 3 uses 93.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
