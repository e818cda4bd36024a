/*
 * Sends a request of named values to the BTS as an AntennaRequest and turns the answer into one
 * map of entries by index. A plain acceptance reaches the succeeded callback and becomes an empty
 * map, while an AntennaEntriesMessage reply is taken in handleReply. Both paths go through report,
 * so the target always gets a map and never null. Subclasses choose only the named values and the
 * callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.AntennaEntriesMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Queries the RAE entries of an antenna. The BTS answers with the entries by
 * index, or accepts with none; the subclasses send other requests the same way.
 */
public class RaeScenario extends RequestScenario {

    private final RaeTarget callback;

    private final RaeDetail details;

    private final Object[] values;

    public RaeScenario(BtsConnection connection, RaeTarget callback, int antennaId) {
        this(connection, callback, null, "antennaId", antennaId);
    }

    /**
     * @param details also told the entries of each index; may be null
     * @param values element name, value, ... of the request
     */
    RaeScenario(BtsConnection connection, final RaeTarget callback, final RaeDetail details, Object... values) {
        // The anonymous callback is needed because RaeTarget is not a RequestScenario.Callback; it
        // adapts succeeded and failed to the target.
        super(connection, new Callback() {
            @Override
            public void succeeded() {
                report(callback, details, Collections.<Integer, Set<AntennaEntry>>emptyMap());
            }

            @Override
            public void failed(int errorCode) {
                // Failures skip the details callback; only the target is told.
                callback.failed(errorCode);
            }
        }, BtsMessage.NodeType.BTS);
        this.callback = callback;
        this.details = details;
        this.values = values;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        // nodeType is the base class's field, set to BTS by the constructor above.
        return new AntennaRequest(scenarioId, nodeType, values);
    }

    /** The entries the BTS answered with; none when the message holds none. */
    @Override
    protected boolean handleReply(BtsMessage reply) {
        // Returning false marks any other reply as not handled here.
        if (!(reply instanceof AntennaEntriesMessage)) {
            return false;
        }
        Map<Integer, Set<AntennaEntry>> entries = ((AntennaEntriesMessage) reply).getEntriesByIndex();
        // A null map is replaced by an empty one, so neither report nor the callbacks ever see
        // null.
        report(callback, details, entries == null ? Collections.<Integer, Set<AntennaEntry>>emptyMap() : entries);
        return true;
    }

    private static void report(RaeTarget callback, RaeDetail details, Map<Integer, Set<AntennaEntry>> entries) {
        // The details callback gets each index first, then the target gets the whole map; with an
        // empty map only the target is called.
        if (details != null) {
            for (Map.Entry<Integer, Set<AntennaEntry>> entry : entries.entrySet()) {
                details.detailsReceived(entry.getKey(), entry.getValue());
            }
        }
        callback.entriesReceived(entries);
    }
}
