/*
 * Runs one test-list query on a worker thread: query opens a BTS scenario, sends a TestListRequest
 * for the node type and waits for the reply, then hands the callback either the test list or a
 * failure code. The worker's closing action deletes the scenario and clears started, so the same
 * object can be started again. cancel comes from other threads, hence the volatile fields.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.TestListRequest;
import com.nokia.em.bts.coreasset.message.TestListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.WorkerThread;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;

/**
 * Asks the BTS for the tests it offers and hands the list to the caller.
 */
public class BtsRequestScenario implements Scenario
{
    private final BtsConnection connection;
    private final BtsRequest callback;
    private final NodeType nodeType;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile int scenarioId;
    private volatile boolean started;
    private volatile boolean cancelled;

    public BtsRequestScenario(BtsConnection connection, BtsRequest callback, NodeType nodeType)
    {
        this.connection = connection;
        this.callback = callback;
        this.nodeType = nodeType;
    }

    @Override
    public synchronized void start()
    {
        // Only one query runs at a time; a second start before the closing action has run throws.
        if (started)
        {
            throw new IllegalStateException("query already started");
        }
        started = true;
        // Cleared on every start so that a cancel of an earlier run does not silence this one.
        cancelled = false;
        new WorkerThread(this::query, () -> {
            connection.deleteScenario(scenarioId);
            started = false;
        }).start();
    }

    /** Stops waiting for the answer; nothing is reported. */
    @Override
    public boolean cancel()
    {
        cancelled = true;
        // query checks cancelled after the wait, so a reply that is not a test list is not
        // reported after a cancel.
        connection.interruptScenario(scenarioId);
        return true;
    }

    private Object query()
    {
        // Offline: no scenario is opened and the callback gets 85.
        if (CoreAssetSettings.isOffline())
        {
            logger.debug("offline: BTS query not sent");
            callback.requestFailed(85);
            return Boolean.FALSE;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TestListRequest(scenarioId, nodeType));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof TestListMessage)
        {
            callback.testListReceived(((TestListMessage) reply).getTests());
            return Boolean.TRUE;
        }
        if (cancelled)
        {
            return Boolean.FALSE;
        }
        logger.error("BTS query failed: " + reply);
        // A null reply or a FailureMessage gives 68, any other message 28.
        callback.requestFailed(reply == null || reply instanceof FailureMessage ? 68 : 28);
        return Boolean.FALSE;
    }
}
