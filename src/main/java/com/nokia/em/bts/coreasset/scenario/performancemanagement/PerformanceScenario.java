package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Collects performance data: asks the BTS for its performance files, fetches
 * each one and hands its values through the collector to the target.
 */
public class PerformanceScenario implements Scenario {

    private static final long RECEIVE_TIMEOUT = 60000L;

    private final Logger log = Logger.getLogger(getClass());
    private final BtsConnection connection;
    private final PerformanceType listener;
    private final FileSetHandle transferCallback;
    private final PerformanceCollector collector;
    private final String name;
    private final Map parameters;
    private final boolean flag;
    private final BtsMessage.NodeType target;
    private volatile boolean started;
    private volatile boolean cancelled;
    private volatile int scenarioId;

    public PerformanceScenario(BtsConnection connection, PerformanceType listener, FileSetHandle transferCallback,
            PerformanceCollector collector, String name, Map parameters, boolean flag, BtsMessage.NodeType target) {
        this.connection = connection;
        this.listener = listener;
        this.transferCallback = transferCallback;
        this.collector = collector;
        this.name = name;
        this.parameters = parameters;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException("performance scenario already started");
        }
        started = true;
        cancelled = false;
        new ScenarioThread() {
            @Override
            protected Object execute() {
                return collect();
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                started = false;
            }
        }.start();
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    Boolean collect() {
        if (CoreAssetSettings.isOffline()) {
            listener.collectionFailed(85);
            return Boolean.FALSE;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new Request(scenarioId, name, parameters, flag, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, RECEIVE_TIMEOUT);
        if (reply instanceof ErrorMessage) {
            ErrorMessage answer = (ErrorMessage) reply;
            if (!answer.isSuccess()) {
                listener.collectionFailed(answer.getErrorCode());
                return Boolean.FALSE;
            }
            reply = connection.receiveFromBTS(scenarioId, RECEIVE_TIMEOUT);
        }
        if (reply instanceof FileListResponse) {
            List<String> collected = new ArrayList<String>();
            for (FileEntry entry : ((FileListResponse) reply).getFiles()) {
                if (cancelled) {
                    break;
                }
                try {
                    collector.collect(entry, transferCallback);
                    collected.add(entry.getPath());
                } catch (Exception e) {
                    log.error("performance file not collected: " + entry, e);
                    transferCallback.fileTransferFailed(entry.getPath());
                }
            }
            connection.sendToBTS(new FileListMessage(scenarioId, collected));
            listener.collectionCompleted();
            return Boolean.TRUE;
        }
        if (reply instanceof ErrorMessage2) {
            listener.collectionFailed(68);
        } else if (reply != null) {
            log.debug("unexpected reply " + reply.getClass());
            listener.collectionFailed(28);
        } else if (!cancelled) {
            listener.collectionFailed(87);
        }
        return Boolean.FALSE;
    }

    /** The request for the performance files; it carries the caller's arguments. */
    static class Request extends BtsMessage {
        final String name;
        final Map parameters;
        final boolean flag;

        Request(int scenarioId, String name, Map parameters, boolean flag, NodeType target) {
            super(scenarioId, target);
            this.name = name;
            this.parameters = parameters;
            this.flag = flag;
        }

        @Override
        protected String describe() {
            return name + " " + parameters + " " + flag;
        }
    }
}
