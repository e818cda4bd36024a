package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * This class contains utility functions for building
 * the XML fragments of the RF test report.
 */
public final class ReportXmlBuilder {
    private ReportXmlBuilder() {
    }

    /**
     * Builds the given items and returns the result.
     * @param items the report items.
     * @return XML as a string.
     */
    static String buildEntries(List<ReportItem> items) {
        boolean singlePass = RfTestScenario.singlePass;
        StringBuffer ret = new StringBuffer();
        if (items != null) {
            for (ReportItem item : items) {
                ret.append(buildEntry(item));
                if (singlePass) { break; }
            }
        }
        return ret.toString();
    }

    /**
     * Builds the given item and returns the result.
     * @param item the report item to add.
     * @return XML as a string.
     */
    static String buildEntry(ReportItem item) {
        StringBuffer ret = new StringBuffer();
        if (item != null) {
            ret.append(openTag(strings[0]));
            ret.append(openTag(item.getName()));
            ret.append(buildBlock(item.getRecord()));
            ret.append(buildEntryFields(item));
            ret.append(closeTag(item.getName()));
            ret.append(closeTag(strings[1]));
        }
        return ret.toString();
    }

    /**
     * Builds the fields of the given item and returns the result.
     * @param item the report item to add.
     * @return XML fragment.
     */
    static String buildEntryFields(ReportItem item) {
        StringBuffer ret = new StringBuffer();
        ret.append(appendElement(strings[6], item.getFirstValue()));
        ret.append(appendElement(strings[5], item.getSecondValue()));
        ret.append(appendElement(strings[4], item.getThirdValue()));
        return ret.toString();
    }

    /**
     * Returns an XML element containing the text message.
     * @param text the message.
     * @return XML fragment.
     */
    static String buildText(String text) {
        StringBuffer ret = new StringBuffer();
        if (text != null) {
            ret.append(appendElement(strings[7], text));
        }
        return ret.toString();
    }

    /**
     * Returns the given records built as an XML fragment.
     * @param records the records.
     * @return XML fragment.
     * @see #buildBlock(com.nokia.em.bts.coreasset.scenario.btstests.rftest.ReportRecord)
     */
    private static String buildBlocks(List<ReportRecord> records) {
        boolean singlePass = RfTestScenario.singlePass;
        StringBuffer ret = new StringBuffer();
        if (records != null) {
            ret.append(openTag(strings[9]));
            for (ReportRecord record : records) {
                ret.append(buildBlock(record));
                if (singlePass) { break; }
            }
            ret.append(closeTag(strings[8]));
        }
        return ret.toString();
    }

    /**
     * Returns the given record built as an XML fragment.
     * @param record the record.
     * @return XML fragment.
     * @see #buildBlocks(java.util.List)
     */
    static String buildBlock(ReportRecord record) {
        StringBuffer ret = new StringBuffer();
        if (record != null) {
            ret.append(openTag(strings[12]));
            ret.append(appendElement(strings[11], record.getFirstValue()));
            ret.append(appendElement(strings[13], record.getSecondValue()));
            ret.append(appendElement(strings[15], record.getThirdValue()));
            ret.append(appendElement(strings[10], record.getFourthValue()));
            ret.append(closeTag(strings[14]));
        }
        return ret.toString();
    }

    /**
     * Appends an XML element, if the value has been set.
     * @param elem the element name.
     * @param value the value.
     * @return XML fragment.
     */
    protected static String appendElement(String elem, int value) {
        String ret = (value != -1)
            ? wrapValue(elem, value)
            : "";
        return ret;
    }

    /**
     * Appends an XML element, if the value has been set.
     * @param elem the element name.
     * @param value the value.
     * @return XML fragment.
     */
    protected static String appendElement(String elem, float value) {
        String ret = (value != -1.0f)
            ? wrapValue(elem, value)
            : "";
        return ret;
    }

    /**
     * Appends an XML element, if the value has been set.
     * @param elem the element name.
     * @param value the value.
     * @return XML fragment.
     */
    protected static String appendElement(String elem, String value) {
        String ret = !strings[2].equals(value)
            ? wrapValue(elem, value)
            : "";
        return ret;
    }

    /**
     * Appends an XML element, if the value has been set.
     * @param elem the element name.
     * @param value the value.
     * @return XML fragment.
     */
    protected static String appendElement(String elem, Object value) {
        String ret = (value != null)
            ? wrapValue(elem, value)
            : "";
        return ret;
    }

    /**
     * Returns the XML opening tag.
     * @param elementName the name of the element.
     * @return XML as a string.
     */
    protected static String openTag(String elementName) {
        StringBuffer ret = new StringBuffer();

        ret.append("")
            .append(elementName)
            .append("");

        return ret.toString();
    }

    /**
     * Returns the XML closing tag.
     * @param elementName the name of the element.
     * @return XML as a string.
     */
    protected static String closeTag(String elementName) {
        StringBuffer ret = new StringBuffer();

        ret.append(strings[3])
            .append(elementName)
            .append("");

        return ret.toString();
    }

    /**
     * Wraps the given value within an XML element.
     * @param elementName the name of the element.
     * @param value the value to wrap.
     * @return XML as a string.
     */
    protected static String wrapValue(String elementName, Object value) {
        StringBuffer ret = new StringBuffer()
            .append(openTag(elementName))
            .append(value)
            .append(closeTag(elementName));
        return ret.toString();
    }

    private static final String strings[] = {
        decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
    };

    private static final String firstText = decode("");
    private static final String secondText = decode("");
    private static final String thirdText = decode("");
    private static final String fourthText = decode("");
    private static final String fifthText = decode("");
    private static final String sixthText = decode("");
    private static final String seventhText = decode("");
    private static final String eighthText = decode("");
    private static final String ninthText = decode("");
    private static final String tenthText = decode("");
    private static final String eleventhText = decode("");

    /**
     * Restores a stored text by XOR-ing each character with a rotating key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
