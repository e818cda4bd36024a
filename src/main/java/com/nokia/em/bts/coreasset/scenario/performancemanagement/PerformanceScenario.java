/*
 * Runs a performance request. createRequest remembers the scenario id and sends the name, the
 * parameters and the flag. handleReply takes the BTS's file list and collects each file through
 * the shared collector. It then sends back the paths that succeeded on the same scenario id and
 * reports success. A file that fails goes to the transfer callback and is left out of the returned
 * list, and the remaining files are still collected.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects performance data: asks the BTS for its performance files, fetches
 * each one it lists and hands its values through the collector to the target.
 */
public class PerformanceScenario extends RequestScenario {

    private final PerformanceType listener;
    private final FileSetHandle transferCallback;
    private final PerformanceCollector collector;
    private final String name;
    private final Map parameters;
    private final boolean flag;
    /**
     * Set in createRequest and used again in handleReply for the answer to the BTS, so
     * createRequest must have run first.
     */
    private int scenarioId;

    public PerformanceScenario(BtsConnection connection, PerformanceType listener, FileSetHandle transferCallback,
            PerformanceCollector collector, String name, Map parameters, boolean flag, BtsMessage.NodeType nodeType) {
        super(connection, listener, nodeType);
        this.listener = listener;
        this.transferCallback = transferCallback;
        this.collector = collector;
        this.name = name;
        this.parameters = parameters;
        this.flag = flag;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        this.scenarioId = scenarioId;
        return new Request(scenarioId, nodeType, "performance", "name", name, "parameters", parameters, "flag", flag);
    }

    /** Collects each file the BTS lists, then tells the BTS which ones were collected. */
    @Override
    protected boolean handleReply(BtsMessage reply) {
        // Any other reply is left to RequestScenario.
        if (!(reply instanceof FileListResponse)) {
            return false;
        }
        List<String> collected = new ArrayList<String>();
        for (FileEntry entry : ((FileListResponse) reply).getFiles()) {
            try {
                collector.collect(entry, transferCallback);
                collected.add(entry.getPath());
            } catch (Exception e) {
                logger.error("performance file not collected: " + entry, e);
                transferCallback.fileTransferFailed(entry.getPath());
            }
        }
        // Example: with three listed files where the second throws, the BTS gets the first and
        // third paths and the callback gets one failure. An empty file list still sends an empty
        // FileListMessage.
        connection.sendToBTS(new FileListMessage(scenarioId, collected));
        // Success is reported even when every file failed; failures show only per file.
        listener.succeeded();
        return true;
    }
}
