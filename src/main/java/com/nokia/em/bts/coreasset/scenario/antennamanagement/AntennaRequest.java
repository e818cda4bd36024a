/*
 * Turns an alternating list of names and values into the element text of a BTS request; the list
 * is kept as given and is rendered only when describe runs.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A request about an antenna that carries named values, each in an element of
 * its name; an array gives one element per item, a null value none.
 */
public class AntennaRequest extends BtsMessage {

    private final Object[] namesAndValues;

    /**
     * @param namesAndValues element name, value, element name, value, ...
     */
    public AntennaRequest(int scenarioId, NodeType target, Object... namesAndValues) {
        super(scenarioId, target);
        this.namesAndValues = namesAndValues;
    }

    @Override
    protected String describe() {
        StringBuilder s = new StringBuilder();
        // i + 1 < length stops at the last full pair, so a trailing name without a value is
        // dropped: with 5 items, pairs 0-1 and 2-3 are used and item 4 never is.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            // Only an Object[] is split; a primitive array such as byte[] is one item and prints
            // through its toString. For example, "data" with new Byte[]{1, 2} gives
            // <data>1</data><data>2</data>.
            for (Object item : value instanceof Object[] ? (Object[]) value : new Object[] {value}) {
                if (item != null) {
                    s.append('<').append(namesAndValues[i]).append('>').append(item)
                            .append("</").append(namesAndValues[i]).append('>');
                }
            }
        }
        return s.toString();
    }
}
