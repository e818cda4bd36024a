/*
 * Builds a licence response from a DOM node. The constructor walks the node's children once. It
 * turns a response-code element into an integer status and each entry element into a LicenceEntry,
 * whose constants and keys are filled by parseConstants and parseKeys. Element names and matched
 * values come from the STRINGS table, which the static initializer fills through decode before
 * DATE_FORMAT is built from it. Field-level parse failures are logged and skipped, while an
 * unexpected non-text child aborts construction. Callers read the results through
 * getResponseStatus and getLicences.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceConstants;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceKeys;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;

/**
 * Message parsed from an XML node, carrying a response code and licence entries
 */
public class LicenceResponseMessage extends MasterMessage {

    /**
     * Date format for incoming entries
     */
    private static final SimpleDateFormat DATE_FORMAT;

    /**
     * String constants of this class, stored XOR-encoded
     */
    private static final String[] STRINGS;

    /**
     * Request response code
     */
    private int responseCode;

    /**
     * List of licence entries
     */
    private List entries;

    /**
     * Logger
     */
    private Logger log;

    static {
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        // Built after STRINGS because its pattern is read from that table; it is shared by every
        // instance and is applied by parseConstants to the first 14 characters of each date value.
        DATE_FORMAT = new SimpleDateFormat(STRINGS[38]);
    }

    /**
     * Constructor
     * @param msgType Message type
     * @param msgNode Message content 
     * @exception Exception if the message could not be parsed
     */
    public LicenceResponseMessage(int msgType, Node msgNode) throws Exception {
        super(msgType);
        this.log = Logger.getLogger(this.getClass());
        // The master data is parsed from the same node before the child walk, so a failure there
        // aborts construction before any entry is built.
        this.setMasterData(MasterXmlTool.parseNode(msgNode));
        this.entries = new ArrayList();
        // The status stays -1 when no response element is present or when its text matches none of
        // the four known values.
        this.responseCode = -1;

        NodeList nl = msgNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            // The null check keeps empty response elements out of this branch, so such an element
            // falls through to the later branches instead of setting a code.
            if (nl.item(i).getNodeName().compareTo(STRINGS[18]) == 0 && nl.item(i).getFirstChild()
                    != null) {
                String result = nl.item(i).getFirstChild().getNodeValue().trim();
                // Each matched value maps to a fixed code; if several response elements appear,
                // each recognised one overwrites the previous code, so the last one wins.
                if (result.compareTo(STRINGS[22]) == 0) {
                    this.responseCode = 36;
                } else if (result.compareTo(STRINGS[17]) == 0) {
                    this.responseCode = 77;
                } else if (result.compareTo(STRINGS[16]) == 0) {
                    this.responseCode = 78;
                } else if (result.compareTo(STRINGS[20]) == 0) {
                    this.responseCode = 83;
                }
            } else if (nl
                    .item(i).getNodeName().compareTo(STRINGS[23]) == 0) {
                // One entry is added per entry element, even when it has no constants or keys
                // child; a repeated child of either kind replaces the value set by the earlier
                // one.
                LicenceEntry le = new LicenceEntry();
                NodeList l2 = nl.item(i).getChildNodes();
                for (int j = 0; j < l2.getLength(); j++) {
                    Node childNode = l2.item(j);
                    if (childNode.getNodeName().compareTo(STRINGS[15]) == 0) {
                        LicenceConstants c = this.parseConstants(childNode.getChildNodes());
                        le.setConstants(c);
                    } else if (childNode.getNodeName().compareTo(STRINGS[19]) == 0) {
                        LicenceKeys k = this.parseKeys(childNode.getChildNodes());
                        le.setKeys(k);
                    }
                }
                this.entries.add(le);
            } else if (nl.item(i).getNodeType() != 3) {
                // Node type 3 is the DOM text node, so whitespace between elements is accepted,
                // while any other node, such as a comment or an unknown element, stops
                // construction.
                throw new InstantiationException(STRINGS[21]);
            }
        }

    }

    /**
     * Get response code
     * @return Response code, or -1 if no response code was recognized
     */
    public final int getResponseStatus() {
        return this.responseCode;
    }

    /**
     * Get licence entries
     * @return Licence entry in {@link LicenceEntry} format
     */
    public final LicenceEntry[] getLicences() {
        // Returns a fresh array in document order, so callers changing the array do not alter the
        // stored list.
        return (LicenceEntry[]) this.entries.toArray(new LicenceEntry[0]);
    }

    /**
     * Parse constants
     * @param nl Node list
     * @return Object containing the parsed constants
     */
    private LicenceConstants parseConstants(NodeList nl) {
        LicenceConstants c = new LicenceConstants();

        for (int i = 0; i < nl.getLength(); i++) {
            try {
                Node tmp = nl.item(i);
                // Children with no content, including whitespace text nodes, are skipped before
                // their names are compared.
                if (tmp.getFirstChild() == null) {
                    continue;
                }

                if (tmp.getNodeName().compareTo(STRINGS[24]) == 0) {
                    c.setName(tmp.getFirstChild().getNodeValue().trim());
                } else if (tmp.getNodeName().compareTo(STRINGS[27]) == 0) {
                    String startDate = tmp.getFirstChild().getNodeValue().trim();
                    // Only the first 14 characters go to DATE_FORMAT; a shorter value throws
                    // StringIndexOutOfBoundsException, which the general catch logs, leaving the
                    // date unset.
                    c.setStartDate(DATE_FORMAT.parse(startDate.substring(0, 14)));
                } else if (tmp.getNodeName().compareTo(STRINGS[25]) == 0) {
                    String endDate = tmp.getFirstChild().getNodeValue().trim();
                    c.setEndDate(DATE_FORMAT.parse(endDate.substring(0, 14)));
                } else if (tmp.getNodeName().compareTo(STRINGS[29]) == 0) {
                    String expiryDate = tmp.getFirstChild().getNodeValue();
                    if (expiryDate != null) {
                        expiryDate = expiryDate.trim();
                        c.setExpiryDate(DATE_FORMAT.parse(expiryDate.substring(0, 14)));
                    }
                } else if (tmp.getNodeName().compareTo(STRINGS[30]) == 0) {
                    // The value is parsed as an int and then widened, so a size outside the int
                    // range fails with NumberFormatException and is logged rather than stored.
                    c.setSize((long) Integer.parseInt(tmp.getFirstChild().getNodeValue().trim()));
                } else if (tmp.getNodeName().compareTo(STRINGS[31]) == 0) {
                    c.setPriority(Integer.parseInt(tmp.getFirstChild().getNodeValue().trim()));
                }
            } catch (ParseException pe) {
                // Errors are caught per child, so one bad field leaves the other fields parsed and
                // the constants object is still returned.
                this.log.error(STRINGS[26], pe);
            } catch (Exception e) {
                this.log.error(STRINGS[28], e);
            }
        }

        return c;
    }

    /**
     * Parse keys
     * @param nl Node list
     * @return Licence keys in {@link LicenceKeys} format
     */
    private LicenceKeys parseKeys(NodeList nl) {
        LicenceKeys k = new LicenceKeys();

        for (int i = 0; i < nl.getLength(); i++) {
            try {
                Node tmp = nl.item(i);
                // Whitespace text nodes have no children, so they only produce the debug message
                // below.
                if (tmp.hasChildNodes()) {
                    String name = tmp.getNodeName();
                    String value = tmp.getFirstChild().getNodeValue().trim();
                    // Numeric fields use Long.parseLong; a non-numeric value throws, is logged by
                    // the catch, and leaves that field at its default while later children are
                    // still read.
                    if (name.compareTo(STRINGS[8]) == 0) {
                        k.setLicenceId(Long.parseLong(value));
                    } else if (name.compareTo(STRINGS[0]) == 0) {
                        k.setKey(value);
                    } else if (name.compareTo(STRINGS[7]) == 0) {
                        k.setKeyType(this.parseKeyType(value));
                    } else if (name.compareTo(STRINGS[3]) == 0) {
                        k.setLimit(Long.parseLong(value));
                    } else if (name.compareTo(STRINGS[10]) == 0) {
                        k.setCount(Long.parseLong(value));
                    } else if (name.compareTo(STRINGS[2]) == 0) {
                        k.setVersion(Long.parseLong(value));
                    } else if (name.equals(STRINGS[1])) {
                        k.setMode(this.parseMode(value));
                    } else {
                        // Unknown key element names are logged but not fatal, unlike unknown
                        // children in the constructor.
                        this.log.error(STRINGS[11] + name + STRINGS[6]);
                    }
                } else {
                    this.log.debug(STRINGS[9] + tmp.getNodeName() + STRINGS[4]);
                }
            } catch (Exception e) {
                this.log.error(STRINGS[5], e);
            }
        }

        return k;
    }

    /**
     * Converts key type string to integer
     * @param text Key type as a string
     * @return Key type as an integer
     */
    private int parseKeyType(String text) {
        // Comparison ignores case, and the checks are separate ifs rather than an else chain, so a
        // later match overrides an earlier one; -1 is returned when nothing matches.
        int type = -1;
        if (text.equalsIgnoreCase(STRINGS[14])) {
            type = 1;
        }

        if (text.equalsIgnoreCase(STRINGS[12])) {
            type = 2;
        }

        if (text.equalsIgnoreCase(STRINGS[13])) {
            type = 3;
        }

        return type;
    }

    /**
     * Parse mode
     * @param text Text to parse
     * @return Mode as an integer
     */
    private int parseMode(String text) {
        // Unlike parseKeyType, matching here is case-sensitive; when nothing matches, -1 is
        // returned and the text is logged.
        int mode = -1;
        if (text.equals(STRINGS[37])) {
            mode = 1;
        }

        if (text.equals(STRINGS[34])) {
            mode = 2;
        }

        if (text.equals(STRINGS[35])) {
            mode = 3;
        }

        if (text.equals(STRINGS[33])) {
            mode = 4;
        }

        if (mode < 0) {
            this.log.error(STRINGS[32] + text + STRINGS[36]);
        }

        return mode;
    }

    /**
     * Reverses the XOR encoding of a string constant
     * @param s Encoded string
     * @return Decoded, interned string
     */
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its index modulo 5 from the cycle 37, 18,
        // 115, 21, 70. For example, index 7 gives 7 % 5 = 2, so key 115. Applying the same cycle
        // twice restores the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal constants share one String instance.
        return new String(chars).intern();
    }

}
