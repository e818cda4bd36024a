/*
 * Builds a reply either directly from a request id and type, or by reading an XML document. In the
 * document form, the text of a service element picks the message type and a file element's
 * sub-elements fill a FileEntry. The element names and accepted service values are in tagNames,
 * which the static block fills by XOR-decoding eighteen strings in a fixed order: nine go to
 * constantA to constantI and nine to tagNames. Both lookups search the whole owner document of the
 * node given, not just its subtree, and take the first match in document order.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message holding a request type and, optionally, file transfer details
 * read from an XML document.
 */
public class ResultFileMessage extends MasterMessage {

    /**
     * Type of the request, or -1 if none was recognised.
     */
    private int messageType;

    /**
     * Contains file specific information.
     */
    private FileEntry fileTransfer;

    /**
     * Strings decoded in the static initializer; not read elsewhere.
     */
    private static String constantA;
    private static String constantB;
    private static String constantC;
    private static String constantD;
    private static String constantE;
    private static String constantF;
    private static String constantG;
    private static String constantH;
    private static String constantI;

    /**
     * After class initialization it has nine entries. Index 8 names the service element; 7, 5 and
     * 2 are the service values mapped to 34, 42 and 41; 0 names the file element; 4, 1, 3 and 6
     * name its user, host, path and password children.
     */
    private static String[] tagNames;


    static {
        // genericStrings always points to this same array, so every store through it lands in the
        // array that later becomes tagNames.
        String[] strings = new String[9];
        String[] genericStrings = strings;
        // index stays 0 while the nine constants are decoded, so the first tag name goes into slot
        // 0.
        int index = 0;
        String currentString = "";
        // mode chooses where the next decoded string goes. Modes 8 to 16 fill the constants in the
        // order C, G, B, H, I, D, F, A, E; then -1 falls to default for slot 0, and modes 0 to 7
        // fill slots 1 to 8.
        int mode = 8;
        // Decodes each string in place by XOR with a five-value key, then stores it by mode
        decodeLoop:
        while (true) {
            int currentMode = mode;
            char[] stringArray = currentString.toCharArray();
            int length = stringArray.length;
            int position = 0;
            int limit = length;
            char[] chars = stringArray;
            int state;
            // State 0 transforms the char at position, and state 1 checks whether the string is
            // finished. A one-char string starts in state 0 and longer ones check first; either
            // way each char is XORed exactly once.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state == 0) {
                    char[] target = chars;
                    int targetIndex = position;
                    while (true) {
                        char primaryValue = target[targetIndex];
                        int secondaryValue;
                        // The key comes from position mod 5; for example position 6 gives 6 % 5 =
                        // 1 and key 9.
                        switch (position % 5) {
                            case 0:
                                secondaryValue = 94;
                                break;
                            case 1:
                                secondaryValue = 9;
                                break;
                            case 2:
                                secondaryValue = 24;
                                break;
                            case 3:
                                secondaryValue = 23;
                                break;
                            default:
                                secondaryValue = 60;
                                break;
                        }

                        target[targetIndex] = (char) (primaryValue ^ secondaryValue);
                        ++position;
                        // limit is the length and is positive whenever a char was transformed, so
                        // this break runs after every char and control goes back to the length
                        // check.
                        if (limit != 0) {
                            break;
                        }
                        target = chars;
                        targetIndex = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once every char has been XORed, the string is interned and stored according to
                // currentMode, which was captured before decoding began.
                if (limit <= position) {
                    String stringValue = new String(chars).intern();
                    switch (currentMode) {
                        case 0:
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 2;
                            currentString = "";
                            mode = 1;
                            continue decodeLoop;
                        case 1:
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 3;
                            currentString = "";
                            mode = 2;
                            continue decodeLoop;
                        case 2:
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 4;
                            currentString = "";
                            mode = 3;
                            continue decodeLoop;
                        case 3:
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 5;
                            currentString = "";
                            mode = 4;
                            continue decodeLoop;
                        case 4:
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 6;
                            currentString = "";
                            mode = 5;
                            continue decodeLoop;
                        case 5:
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 7;
                            currentString = "";
                            mode = 6;
                            continue decodeLoop;
                        case 6:
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 8;
                            currentString = "";
                            mode = 7;
                            continue decodeLoop;
                        case 7:
                            genericStrings[index] = stringValue;
                            // tagNames is assigned only after its ninth slot is set, and then the
                            // decoding loop ends.
                            tagNames = strings;
                            break decodeLoop;
                        case 8:
                            // The first decoded string lands here, because mode starts at 8.
                            constantC = stringValue;
                            currentString = "";
                            mode = 9;
                            continue decodeLoop;
                        case 9:
                            constantG = stringValue;
                            currentString = "";
                            mode = 10;
                            continue decodeLoop;
                        case 10:
                            constantB = stringValue;
                            currentString = "";
                            mode = 11;
                            continue decodeLoop;
                        case 11:
                            constantH = stringValue;
                            currentString = "";
                            mode = 12;
                            continue decodeLoop;
                        case 12:
                            constantI = stringValue;
                            currentString = "";
                            mode = 13;
                            continue decodeLoop;
                        case 13:
                            constantD = stringValue;
                            currentString = "";
                            mode = 14;
                            continue decodeLoop;
                        case 14:
                            constantF = stringValue;
                            currentString = "";
                            mode = 15;
                            continue decodeLoop;
                        case 15:
                            constantA = stringValue;
                            currentString = "";
                            mode = 16;
                            continue decodeLoop;
                        case 16:
                            constantE = stringValue;
                            currentString = "";
                            mode = -1;
                            continue decodeLoop;
                        default:
                            // Reached only with mode -1. index is still 0 here, so this stores
                            // tagNames[0], and modes 0 onward then take slots 1 to 8.
                            genericStrings[index] = stringValue;
                            genericStrings = strings;
                            index = 1;
                            currentString = "";
                            mode = 0;
                            continue decodeLoop;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Constructor of the class.
     *
     * @param reqId   The request id.
     * @param reqType The type of request.
     */
    public ResultFileMessage(int reqId, int reqType) {
        // Sets the id and type directly; fileTransfer stays null in this form.
        super(reqId);
        messageType = reqType;
    }

    /**
     * Another constructor of the class.
     *
     * @param reqId   The request id.
     * @param rootDoc A node of the xml document to read.
     * @throws Exception if reading the document fails
     */
    public ResultFileMessage(int reqId, Node rootDoc) throws Exception {
        super(reqId);
        // The type stays -1 when the service element is missing, empty or holds an unrecognised
        // value.
        messageType = -1;
        // The search covers the entire owner document, so a service element anywhere in it counts,
        // even outside rootDoc.
        NodeList service = rootDoc.getOwnerDocument().getElementsByTagName(tagNames[8]);
        if (service.getLength() > 0 && service.item(0).hasChildNodes()) {
            // Only the first child's value is read and trimmed, so spaces around the value do not
            // affect the match.
            String action = service.item(0).getFirstChild().getNodeValue().trim();
            // Matching ignores case and runs in the order 7, 5, 2, so the first matching value
            // wins; text equal to tagNames[5] in any case gives 42.
            if (action.equalsIgnoreCase(tagNames[7]))
                messageType = 34;
            else if (action.equalsIgnoreCase(tagNames[5]))
                messageType = 42;
            else if (action.equalsIgnoreCase(tagNames[2]))
                messageType = 41;
            else
                messageType = -1;
        }
        // The first file element in the document supplies the FileEntry; any later ones are
        // ignored.
        NodeList nodeList = rootDoc.getOwnerDocument().getElementsByTagName(tagNames[0]);
        if ((nodeList.getLength() > 0) && (nodeList.item(0).hasChildNodes())) {
            NodeList childNodes = nodeList.item(0).getChildNodes();
            // Created only when that element has children; otherwise getFileTransfer returns null.
            fileTransfer = new FileEntry();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                // Children without content, such as whitespace text and empty elements, are
                // skipped, and a repeated name overwrites the earlier value.
                if (node.hasChildNodes()) {
                    String nodeName = node.getNodeName();
                    // Names here are compared ignoring case, while FileEntriesMessage needs an
                    // exact match.
                    if (nodeName.equalsIgnoreCase(tagNames[4]))
                        fileTransfer.setUserName(node.getFirstChild().getNodeValue().trim());
                    else if (nodeName.equalsIgnoreCase(tagNames[1]))
                        fileTransfer.setHost(node.getFirstChild().getNodeValue().trim());
                    else if (nodeName.equalsIgnoreCase(tagNames[3]))
                        fileTransfer.setPath(node.getFirstChild().getNodeValue().trim());
                    else if (nodeName.equalsIgnoreCase(tagNames[6]))
                        fileTransfer.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
                }
            }
        }
    }

    /**
     * @return the fileTransfer
     */
    public final FileEntry getFileTransfer() {
        // Null unless the document form found a file element with children.
        return fileTransfer;
    }

    /**
     * @return the messageType
     */
    public final int getMessageType() {
        return messageType;
    }
}
