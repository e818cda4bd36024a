// Stand-in for the platform's string tools.
package com.nokia.em.poseidon.util;

public final class StringTools {

    private StringTools() {
    }

    /** True when the text is a decimal number. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");
    }
}
