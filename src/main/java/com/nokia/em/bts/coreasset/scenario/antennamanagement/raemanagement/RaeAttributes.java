/*
 * Collects named attributes and renders them as attribute elements of a RAE request, in the order
 * of the put calls.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Attributes to set on a RAE entry, by name.
 */
public class RaeAttributes {

    /**
     * With LinkedHashMap, putting a name twice keeps its first position but takes the last value.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /** Sets an attribute; gives these attributes. */
    public RaeAttributes put(String name, String value) {
        values.put(name, value);
        // Returning this lets calls chain, as in new RaeAttributes().put("a", "1").put("b", "2").
        return this;
    }

    /** The attributes as the request carries them. */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            s.append("<attribute><name>").append(value.getKey()).append("</name><value>")
                    .append(value.getValue()).append("</value></attribute>");
        }
        return s.toString();
    }
}
