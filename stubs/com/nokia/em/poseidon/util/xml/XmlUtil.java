// Stand-in for the platform's XML tools.
package com.nokia.em.poseidon.util.xml;

public final class XmlUtil {

    private XmlUtil() {
    }

    /** The text with the XML special characters escaped. */
    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
