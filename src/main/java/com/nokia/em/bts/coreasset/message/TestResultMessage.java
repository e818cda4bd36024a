/*
 * Parses a test result XML element into gain, offset, length, counter and label values; each stays
 * -1, or null for the label, unless its element parsed. The static block first fills the strings
 * table and a separate tags array by running a state machine over XOR-decoded constants. The
 * constructor then walks the root's children, picks one of two groups by matching element names
 * against that table, and converts each matching grandchild's trimmed text with Float or Long.
 * Failures are caught per grandchild and logged, so one bad value never stops the rest from being
 * read.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestResultMessage
        extends MasterMessage {

    /**
     * getClass gives the runtime class, so an instance of a subclass logs under its own category.
     */
    private Logger logger = Logger.getLogger(getClass());

    private static final String tagPrimary;

    private static final String tagSecondary;

    private static final String tagTertiary;

    private static final String tagQuaternary;

    private static final String tagQuinary;

    private static final String tagSenary;

    private static final String tagSeptenary;

    private static final String tagOctonary;

    private static final String tagNonary;

    private static final String tagDenary;

    private static final String tagUndenary;

    private static final String tagDuodenary;

    private static final String tagTredenary;

    private static final String tagQuattuordenary;

    /**
     * Instance field initialisers, including the -1 defaults declared further down, run right
     * after super returns and before this loop. Every value therefore starts at its absent marker.
     */
    public TestResultMessage(final int transId, final Node rootElement)
            throws Exception {
        super(transId);
        // Only direct children are scanned. Deeper elements are reached only as grandchildren of
        // the two recognised group elements, and children with other names are ignored.
        NodeList children = rootElement.getChildNodes();

        // Declared outside the loops so the catch blocks can report the name of the element that
        // was being parsed when the failure happened.
        String attr = "";
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // First group: each grandchild whose name matches a table entry sets one field, for
            // example strings[13] sets gainValue and strings[0] sets lengthFirst.
            if (child.getNodeName().equals(strings[19])) {
                // set the values
                NodeList firChildren = child.getChildNodes();
                for (int j = 0; j < firChildren.getLength(); j++) {
                    // The try wraps a single grandchild, so a failure skips only that value and
                    // the loop moves on to the next one.
                    try {
                        Node firChild = firChildren.item(j);
                        attr = firChild.getNodeName();
                        if (attr.equals(strings[13])) {
                            // Text is trimmed before parsing, so " 12.5 " becomes 12.5f. A missing
                            // child throws NullPointerException and malformed text throws
                            // NumberFormatException, and the catch below handles both.
                            gainValue =
                                    new Float(firChild.getFirstChild().getNodeValue().trim()).floatValue();
                        } else if (attr.equals(strings[8])) {
                            label = firChild.getFirstChild().getNodeValue().trim();
                        } else if (attr.equals(strings[0])) {
                            // Long parsing accepts only whole decimal numbers, so "42" gives 42,
                            // while "4.2" throws and leaves lengthFirst at -1.
                            lengthFirst =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        } else if (attr.equals(strings[1])) {
                            lengthSecond =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        } else if (attr.equals(strings[4])) {
                            offsetFirst =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        } else if (attr.equals(strings[17])) {
                            offsetSecond =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        }
                    }
                    catch (Exception parseException) {
                        // The message is built from table entries placed around the element name
                        // and the exception's message; the affected field keeps its default.
                        logger.error(strings[14] + attr + strings[11] +
                                parseException.getMessage() + strings[15]);
                    }
                }
            }

            else if (child.getNodeName().equals(strings[6])) {
                // The second group uses a different set of table entries and fills the B and C
                // gains and the four counters.
                NodeList firChildren = child.getChildNodes();
                for (int j = 0; j < firChildren.getLength(); j++) {
                    try {
                        Node firChild = firChildren.item(j);
                        attr = firChild.getNodeName();
                        if (attr.equals(strings[10])) {
                            gainValueB =
                                    new Float(firChild.getFirstChild().getNodeValue().trim()).floatValue();
                        }
                        // A separate if starts here, so a name that matched strings[10] is still
                        // tested against strings[16], strings[9] and the rest of this chain.
                        if (attr.equals(strings[16])) {
                            gainValueC =
                                    new Float(firChild.getFirstChild().getNodeValue().trim()).floatValue();
                        } else if (attr.equals(strings[9])) {
                            // Both groups write label, so when both supply one, the label parsed
                            // last in document order wins.
                            label = firChild.getFirstChild().getNodeValue().trim();
                        } else if (attr.equals(strings[18])) {
                            counterFirst =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        } else if (attr.equals(strings[20])) {
                            counterSecond =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        } else if (attr.equals(strings[3])) {
                            counterThird =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        } else if (attr.equals(strings[7])) {
                            counterFourth =
                                    new Long(firChild.getFirstChild().getNodeValue().trim()).longValue();
                        }
                    }
                    catch (Exception parseException) {
                        logger.error(strings[2] + attr + strings[5] +
                                parseException.getMessage() + strings[12]);
                    }
                }
            }
        }
    }


    /**
     * Returns -1 unless a strings[13] element inside the strings[19] group parsed.
     */
    public float getGainValue() {
        return gainValue;
    }


    /**
     * Set from a strings[4] element under the strings[19] group, otherwise -1.
     */
    public long getOffsetFirst() {
        return offsetFirst;
    }


    /**
     * Set from a strings[17] element under the strings[19] group, otherwise -1.
     */
    public long getOffsetSecond() {
        return offsetSecond;
    }


    /**
     * Set from a strings[0] element under the strings[19] group, otherwise -1.
     */
    public long getLengthFirst() {
        return lengthFirst;
    }


    /**
     * Set from a strings[1] element under the strings[19] group, otherwise -1.
     */
    public long getLengthSecond() {
        return lengthSecond;
    }


    /**
     * Null unless either group supplied a label element; the later one wins.
     */
    public String getLabel() {
        return label;
    }


    /**
     * Set from a strings[10] element under the strings[6] group, otherwise -1.
     */
    public float getGainValueB() {
        return gainValueB;
    }


    /**
     * Set from a strings[16] element under the strings[6] group, otherwise -1.
     */
    public float getGainValueC() {
        return gainValueC;
    }


    /**
     * Set from a strings[18] element under the strings[6] group, otherwise -1.
     */
    public long getCounterFirst() {
        return counterFirst;
    }


    /**
     * Set from a strings[20] element under the strings[6] group, otherwise -1.
     */
    public long getCounterSecond() {
        return counterSecond;
    }


    /**
     * Set from a strings[3] element under the strings[6] group, otherwise -1.
     */
    public long getCounterThird() {
        return counterThird;
    }


    /**
     * Set from a strings[7] element under the strings[6] group, otherwise -1.
     */
    public long getCounterFourth() {
        return counterFourth;
    }

    /**
     * The -1 defaults act as the absent marker that the getters report when no element parsed.
     */
    private float gainValue = -1;
    private long offsetFirst = -1;
    private long offsetSecond = -1;
    private long lengthFirst = -1;
    private long lengthSecond = -1;
    private String label;

    private float gainValueB = -1;
    private float gainValueC = -1;
    private long counterFirst = -1;
    private long counterSecond = -1;
    private long counterThird = -1;
    private long counterFourth = -1;

    /**
     * Table of 21 constants indexed 0..20. The static block fills it once, and the constructor
     * reads it for name matching and log messages.
     */
    private static final String strings[];

    static {
        String values[] = new String[21];
        String target[] = values;
        // decoded tag constants, in the order the cases 20..33 produce them
        String tags[] = new String[14];
        // Loop state: i is the next slot in values, s is the encoded input for the next pass, and
        // step is the case to run. Starting at step 20 fills tags before values.
        int i = 0;
        String s = "";
        byte step = 20;
        // Each pass decodes s, then the switch stores the result and picks the next step; the only
        // exit from the loop is break decode.
        decode:
        do {
            // undo the XOR mask on the encoded constant
            char chars[] = s.toCharArray();
            // The mask cycles by position mod 5 through 127, 109, 19, 110 and 23, so position 6
            // uses 109.
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            String decoded = new String(chars).intern();
            switch (step) {
                // Reached exactly once, when step is -1 after case 33. It stores values[0], then
                // moves on to step 0 with i set to 1.
                default:
                    target[i] = decoded;
                    target = values;
                    i = 1;
                    s = "";
                    step = 0;
                    break;

                // Cases 0 through 18 each store into values[i] and advance i and step by one, so
                // case 18 writes values[19] and sets i to 20.
                case 0:
                    target[i] = decoded;
                    target = values;
                    i = 2;
                    s = "";
                    step = 1;
                    break;

                case 1:
                    target[i] = decoded;
                    target = values;
                    i = 3;
                    s = "";
                    step = 2;
                    break;

                case 2:
                    target[i] = decoded;
                    target = values;
                    i = 4;
                    s = "";
                    step = 3;
                    break;

                case 3:
                    target[i] = decoded;
                    target = values;
                    i = 5;
                    s = "";
                    step = 4;
                    break;

                case 4:
                    target[i] = decoded;
                    target = values;
                    i = 6;
                    s = "";
                    step = 5;
                    break;

                case 5:
                    target[i] = decoded;
                    target = values;
                    i = 7;
                    s = "";
                    step = 6;
                    break;

                case 6:
                    target[i] = decoded;
                    target = values;
                    i = 8;
                    s = "";
                    step = 7;
                    break;

                case 7:
                    target[i] = decoded;
                    target = values;
                    i = 9;
                    s = "";
                    step = 8;
                    break;

                case 8:
                    target[i] = decoded;
                    target = values;
                    i = 10;
                    s = "";
                    step = 9;
                    break;

                case 9:
                    target[i] = decoded;
                    target = values;
                    i = 11;
                    s = "";
                    step = 10;
                    break;

                case 10:
                    target[i] = decoded;
                    target = values;
                    i = 12;
                    s = "";
                    step = 11;
                    break;

                case 11:
                    target[i] = decoded;
                    target = values;
                    i = 13;
                    s = "";
                    step = 12;
                    break;

                case 12:
                    target[i] = decoded;
                    target = values;
                    i = 14;
                    s = "";
                    step = 13;
                    break;

                case 13:
                    target[i] = decoded;
                    target = values;
                    i = 15;
                    s = "";
                    step = 14;
                    break;

                case 14:
                    target[i] = decoded;
                    target = values;
                    i = 16;
                    s = "";
                    step = 15;
                    break;

                case 15:
                    target[i] = decoded;
                    target = values;
                    i = 17;
                    s = "";
                    step = 16;
                    break;

                case 16:
                    target[i] = decoded;
                    target = values;
                    i = 18;
                    s = "";
                    step = 17;
                    break;

                case 17:
                    target[i] = decoded;
                    target = values;
                    i = 19;
                    s = "";
                    step = 18;
                    break;

                case 18:
                    target[i] = decoded;
                    target = values;
                    i = 20;
                    s = "";
                    step = 19;
                    break;

                // The final state writes values[20] and leaves the loop after 35 passes: 14 for
                // tags and 21 for values.
                case 19:
                    target[i] = decoded;
                    break decode;

                // Cases 20 to 33 fill tags[0] to tags[13] in turn without touching i, so filling
                // values still starts at slot 0.
                case 20:
                    tags[0] = decoded;
                    s = "";
                    step = 21;
                    break;

                case 21:
                    tags[1] = decoded;
                    s = "";
                    step = 22;
                    break;

                case 22:
                    tags[2] = decoded;
                    s = "";
                    step = 23;
                    break;

                case 23:
                    tags[3] = decoded;
                    s = "";
                    step = 24;
                    break;

                case 24:
                    tags[4] = decoded;
                    s = "";
                    step = 25;
                    break;

                case 25:
                    tags[5] = decoded;
                    s = "";
                    step = 26;
                    break;

                case 26:
                    tags[6] = decoded;
                    s = "";
                    step = 27;
                    break;

                case 27:
                    tags[7] = decoded;
                    s = "";
                    step = 28;
                    break;

                case 28:
                    tags[8] = decoded;
                    s = "";
                    step = 29;
                    break;

                case 29:
                    tags[9] = decoded;
                    s = "";
                    step = 30;
                    break;

                case 30:
                    tags[10] = decoded;
                    s = "";
                    step = 31;
                    break;

                case 31:
                    tags[11] = decoded;
                    s = "";
                    step = 32;
                    break;

                case 32:
                    tags[12] = decoded;
                    s = "";
                    step = 33;
                    break;

                case 33:
                    tags[13] = decoded;
                    s = "";
                    // -1 matches no case label, which sends the next pass to default.
                    step = -1;
                    break;
            }
        } while (true);
        // The filled table is published only after the loop, so the final field strings is
        // assigned exactly once.
        strings = values;
        // tags entries are copied to the fields in a fixed shuffled order, for example tags[0] to
        // tagNonary and tags[1] to tagPrimary.
        tagNonary = tags[0];
        tagPrimary = tags[1];
        tagSecondary = tags[2];
        tagSeptenary = tags[3];
        tagTertiary = tags[4];
        tagQuaternary = tags[5];
        tagTredenary = tags[6];
        tagDuodenary = tags[7];
        tagQuattuordenary = tags[8];
        tagDenary = tags[9];
        tagSenary = tags[10];
        tagQuinary = tags[11];
        tagUndenary = tags[12];
        tagOctonary = tags[13];
    }
}
