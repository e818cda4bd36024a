/*
 * Flattens one notification node into an ordered map from name to text, built once in the
 * constructor.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * The SFP module readings of one notification: the text of each child
 * element of the notification, by element name.
 */
public class SfpData {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public SfpData(Node node) {
        // A null node leaves the map empty.
        if (node == null) {
            return;
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // Only element children count. The text is the trimmed text of the whole element,
                // and a repeated name keeps its first position but takes the last value.
                values.put(child.getNodeName(), child.getTextContent().trim());
            }
        }
    }

    /** The readings by element name; empty when the notification had none. */
    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
