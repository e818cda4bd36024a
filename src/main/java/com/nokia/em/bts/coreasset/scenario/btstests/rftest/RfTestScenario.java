/*
 * Runs an RF test as a BTS scenario on a worker thread. runTest opens a scenario named after the
 * mode, with the parameter string built from the report items, and waits for the creation answer.
 * When the BTS accepts, it reports every status until the test finishes or is cancelled. The
 * closing action clears accepted, deletes the scenario and clears started, so the object can be
 * started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.WorkerThread;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * An RF test: the report items go to the BTS as the parameters of a scenario
 * named after the test mode; the BTS reports the status of the test until it
 * ends or is cancelled.
 */
public class RfTestScenario implements Scenario {

    /** Builds only the first item of a list; nothing sets it. */
    public static boolean singlePass = false;

    private final BtsConnection connection;
    private final RfTestConfig listener;
    private final RfTestConfig.Mode mode;
    private final String parameters;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean started;
    /**
     * True from the BTS's acceptance until the closing action; this is the only window in which
     * cancel sends anything.
     */
    private volatile boolean accepted;

    public RfTestScenario(BtsConnection connection, RfTestConfig listener, RfTestConfig.Mode mode, List<ReportItem> items) {
        // The parameter string is built here, once, so later changes to the items do not reach the
        // BTS.
        this(connection, listener, mode, ReportXmlBuilder.buildEntries(items));
    }

    public RfTestScenario(BtsConnection connection, RfTestConfig listener, RfTestConfig.Mode mode, ReportItem item) {
        this(connection, listener, mode, ReportXmlBuilder.buildEntry(item));
    }

    private RfTestScenario(BtsConnection connection, RfTestConfig listener, RfTestConfig.Mode mode, String parameters) {
        this.connection = connection;
        this.listener = listener;
        this.mode = mode;
        this.parameters = parameters;
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException("RF test already started");
        }
        started = true;
        new WorkerThread(this::runTest, () -> {
            // accepted is cleared before the scenario is deleted, so a concurrent cancel stops
            // sending for a scenario that is going away.
            accepted = false;
            connection.deleteScenario(scenarioId);
            started = false;
        }).start();
    }

    /** Asks the BTS to cancel the running test; false when no test runs. */
    @Override
    public boolean cancel() {
        if (!accepted) {
            return false;
        }
        // true means only that the request was sent; runTest's loop ends on status 34 or 39.
        connection.sendToBTS(new CancelScenarioMessage(scenarioId, mode.name(), NodeType.BTS));
        return true;
    }

    private Object runTest() {
        if (CoreAssetSettings.isOffline()) {
            logger.debug("offline: RF test not started");
            listener.testFailed(85);
            return Boolean.FALSE;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new CreateScenarioMessage(scenarioId, mode.name(), parameters, NodeType.BTS));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (!(reply instanceof CreateScenarioResponse)) {
            logger.error("RF test not created: " + reply);
            // A null reply or an ErrorMessage2 gives 68, any other message 28.
            listener.testFailed(reply == null || reply instanceof ErrorMessage2 ? 68 : 28);
            return Boolean.FALSE;
        }
        int code = ((CreateScenarioResponse) reply).getResultCode();
        // 34 here means the BTS created the test; any other result code is passed on as the
        // failure.
        if (code != 34) {
            listener.testFailed(code);
            return Boolean.FALSE;
        }
        accepted = true;
        listener.testStarted();
        while (true) {
            // This wait takes no timeout argument. A null reply ends the run with FALSE, and the
            // listener is not told.
            reply = connection.receiveFromBTS(scenarioId);
            if (reply == null) {
                return Boolean.FALSE;
            }
            if (reply instanceof ScenarioStatusMessage) {
                int status = ((ScenarioStatusMessage) reply).getStatus();
                // Every status reaches the listener first, so the final 34 or 39 is reported
                // before the loop ends; other message types are skipped.
                listener.testStatus(status);
                if (status == 34 || status == 39) {
                    return Boolean.TRUE;
                }
            }
        }
    }
}
