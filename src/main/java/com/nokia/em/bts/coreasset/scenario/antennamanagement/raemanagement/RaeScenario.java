package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.AntennaEntriesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Queries the RAE entries of an antenna. The BTS answers with the entries by
 * index, or accepts with none; the subclasses send other requests the same way.
 */
public class RaeScenario implements Scenario {

    private static final long RESPONSE_TIMEOUT_MS = 60000L;

    private final Logger logger = Logger.getLogger(getClass());

    private final BtsConnection connection;

    private final RaeTarget callback;

    private final RaeDetail details;

    private final Object[] values;

    private volatile int scenarioId;

    private volatile boolean started;

    private volatile boolean cancelled;

    public RaeScenario(BtsConnection connection, RaeTarget callback, int antennaId) {
        this(connection, callback, null, "antennaId", antennaId);
    }

    /**
     * @param details also told the entries of each index; may be null
     * @param values element name, value, ... of the request
     */
    RaeScenario(BtsConnection connection, RaeTarget callback, RaeDetail details, Object... values) {
        this.connection = connection;
        this.callback = callback;
        this.details = details;
        this.values = values;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException("RAE scenario already started");
        }
        started = true;
        cancelled = false;
        new ScenarioThread() {
            @Override
            protected Object execute() {
                query();
                return null;
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                started = false;
            }
        }.start();
    }

    private void query() {
        if (CoreAssetSettings.isOffline()) {
            logger.debug("offline");
            callback.failed(85);
            return;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new AntennaRequest(scenarioId, BtsMessage.NodeType.BTS, values));
        BtsMessage response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);

        if (response instanceof AntennaEntriesMessage) {
            report(((AntennaEntriesMessage) response).getEntriesByIndex());
        } else if (response instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) response;
            if (error.isSuccess()) {
                report(null);
            } else {
                logger.debug("refused: " + error.getErrorCode());
                callback.failed(error.getErrorCode());
            }
        } else if (response instanceof ErrorMessage2) {
            logger.debug("wrong BTS response");
            callback.failed(68);
        } else if (response != null) {
            logger.error("unexpected response " + response.getClass());
            callback.failed(28);
        } else if (!cancelled) {
            logger.debug("no response");
            callback.failed(87);
        }
    }

    private void report(Map<Integer, Set<AntennaEntry>> entries) {
        if (entries == null) {
            entries = Collections.emptyMap();
        }
        if (details != null) {
            for (Map.Entry<Integer, Set<AntennaEntry>> entry : entries.entrySet()) {
                details.detailsReceived(entry.getKey(), entry.getValue());
            }
        }
        callback.entriesReceived(entries);
    }

    @Override
    public boolean cancel() {
        if (started) {
            cancelled = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }
}
