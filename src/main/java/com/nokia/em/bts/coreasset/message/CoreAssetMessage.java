/*
 * Builds a message from the child elements of an XML DOM node. The constructor visits each child
 * and turns the text of a type element and a sub-type element into integer codes by comparing it
 * with the static lookupNames table. It reads the text of a third element through
 * MasterXmlTool.getNodeText. The getters then return the stored values, and each keeps its field
 * default (-1, -1, "") when no matching element sets it. The static initializer fills lookupNames
 * before any instance is built, and CoreAssetConstants.flag decides whether matching stops at the
 * first hit.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that represents one CORE_ASSET message read from XML.
 */
public class CoreAssetMessage extends MasterMessage {

    /** Message type. */
    private int typeCode = -1;
    /** Message sub type. */
    private int subTypeCode = -1;
    /** Message text. */
    private String text = "";

    private static final String elementNameB;
    private static final String elementNameC;
    private static final String elementNameD;
    private static final String elementNameE;
    private static final String elementNameF;
    private static final String elementNameG;
    private static final String elementNameH;
    private static final String elementNameI;
    private static final String elementNameJ;
    private static final String elementNameK;
    private static final String elementNameL;
    private static final String elementNameM;
    private static final String elementNameN;
    private static final String elementNameO;
    /** Decoded strings compared by the constructor. */
    private static final String lookupNames[];

    /**
     * Class constructor.
     * @throws Exception unexpected exception
     */
    public CoreAssetMessage(int msgType, Node rootNode) throws Exception {
        // The message type number goes to MasterMessage, so it is a separate value from the parsed
        // typeCode and subTypeCode.
        super(msgType);

        // When control is zero, each labelled block stops at its first match and the loop visits
        // every child. When it is nonzero, the loop ends after the first child.
        int control = CoreAssetConstants.flag;
        NodeList childNodes = rootNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node child = childNodes.item(i);
            // A child is matched by type or sub type only if its first child carries a node value,
            // such as a text node. An element whose first child is another element yields a null
            // value and is skipped here.
            if (child.hasChildNodes() && child.getFirstChild() != null
                    && child.getFirstChild().getNodeValue() != null) {
                boolean isType = child.getNodeName().equals(lookupNames[1]);
                if (isType) {
                    String s = child.getFirstChild().getNodeValue().trim();
                    // set type; with the flag set every test falls through to the next
                    setType:
                    {
                        // Example with control zero: trimmed text equal to lookupNames[5] sets
                        // typeCode to 36 and leaves the block, so none of the later tests run.
                        if (s.equals(lookupNames[5])) {
                            typeCode = 36;
                            if (control == 0)
                                break setType;
                        }
                        if (s.equals(lookupNames[2])) {
                            typeCode = 37;
                            if (control == 0)
                                break setType;
                        }
                        if (s.equals(lookupNames[9])) {
                            typeCode = 66;
                            if (control == 0)
                                break setType;
                        }
                        if (s.equals(lookupNames[13])) {
                            typeCode = 88;
                            if (control == 0)
                                break setType;
                        }
                        if (s.equals(lookupNames[3])) {
                            typeCode = 89;
                            if (control == 0)
                                break setType;
                        }
                        if (s.equals(lookupNames[7])) {
                            typeCode = 27;
                            if (control == 0)
                                break setType;
                        }
                        // With control zero, this line is reached only when the text matches none
                        // of the six entries, so any other value becomes 28.
                        typeCode = 28;
                    }
                }
                // With control zero, a child already handled as the type element is not also
                // tested as the sub type element.
                if ((!isType || control != 0) && child.getNodeName().equals(lookupNames[6])) {
                    String s1 = child.getFirstChild().getNodeValue().trim();
                    // set sub type
                    setSubType:
                    {
                        if (s1.equals(lookupNames[10])) {
                            subTypeCode = 90;
                            if (control == 0)
                                break setSubType;
                        }
                        if (s1.equals(lookupNames[4])) {
                            subTypeCode = 91;
                            if (control == 0)
                                break setSubType;
                        }
                        if (s1.equals(lookupNames[8])) {
                            subTypeCode = 92;
                            if (control == 0)
                                break setSubType;
                        }
                        if (s1.equals(lookupNames[0])) {
                            subTypeCode = 93;
                            if (control == 0)
                                break setSubType;
                        }
                        // Text that matches none of the five entries leaves subTypeCode unchanged.
                        // Because later children overwrite earlier ones, the last matching element
                        // decides the value.
                        if (s1.equals(lookupNames[12]))
                            subTypeCode = 94;
                    }
                }
            }
            // The text element is checked apart from the value test above, so it is read even when
            // its first child is not a text node.
            if (child.getNodeName().equals(lookupNames[11])) {
                try {
                    text = MasterXmlTool.getNodeText(child);
                } catch (Exception exception) {
                    // The exception is rethrown unchanged, and the constructor's throws clause
                    // passes it to the caller.
                    throw exception;
                }
            }
            if (control != 0)
                break;
        }

    }

    /**
     * Type getter.
     * @return message type
     */
    public int getTypeCode() {
        // Returns -1 if no type element was found among the children.
        return typeCode;
    }

    /**
     * Subtype getter.
     * @return message subtype
     */
    public int getSubTypeCode() {
        // Returns -1 if no sub-type element held one of the five listed values.
        return subTypeCode;
    }

    /**
     * Message text getter.
     * @return message text
     */
    public String getText() {
        return text;
    }

    /** XORs each character with a repeating five-value key. */
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its index modulo 5. For example, index 7
        // gives 7 % 5 = 2, which selects key 12. Running the same pass twice restores the input.
        char ac[] = s.toCharArray();
        for (int i = 0; i < ac.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 81;
                break;
            case 1:
                key = 68;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 108;
                break;
            }
            ac[i] = (char) (ac[i] ^ key);
        }
        // Interning returns the canonical pooled instance for equal strings.
        return new String(ac).intern();
    }

    static {
        elementNameI = decode("");
        elementNameF = decode("");
        elementNameN = decode("");
        elementNameB = decode("");
        elementNameC = decode("");
        elementNameM = decode("");
        elementNameL = decode("");
        elementNameO = decode("");
        elementNameK = decode("");
        elementNameG = decode("");
        elementNameJ = decode("");
        elementNameE = decode("");
        elementNameH = decode("");
        elementNameD = decode("");
        // All 14 slots are used by the constructor: index 1 names the type element, 6 the sub-type
        // element and 11 the text element, and the rest are the values being matched.
        String as[] = new String[14];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        as[8] = decode("");
        as[9] = decode("");
        as[10] = decode("");
        as[11] = decode("");
        as[12] = decode("");
        as[13] = decode("");
        lookupNames = as;
    }
}
