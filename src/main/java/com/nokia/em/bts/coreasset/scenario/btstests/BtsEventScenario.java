/*
 * Starts a BTS test in two stages. start runs create on a WorkerThread, which takes a scenario id
 * from the connection, sends the create request and waits for the answer. Only a
 * CreateScenarioResponse with result 34 leads on: the test is registered in ScenarioRegistry, the
 * callback is told the scenario exists, and a ScenarioWorker takes over. Every earlier exit
 * reports an error code, and any exit after an id was taken deletes the scenario. What cancel does
 * depends on how far create got, which it reads through the volatile worker and scenarioId fields.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.WorkerThread;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

/**
 * Runs one test of the BTS's test list: creates its scenario on the BTS, then
 * follows it with a ScenarioWorker, which reports progress, status and the
 * result file to the callback and starts the test once the BTS is ready.
 */
public class BtsEventScenario implements Scenario
{
    /** How long the BTS may take to answer, and the longest run of the test. */
    static final int TIMEOUT_MS = 200000;

    private final Logger log = Logger.getLogger(getClass());
    private final BtsConnection connection;
    private final BtsTest2 callback;
    private final BtsTest test;
    private final NodeType nodeType;
    private volatile ScenarioWorker worker;
    private volatile int scenarioId;
    private boolean started;

    public BtsEventScenario(BtsConnection connection, BtsTest2 callback, BtsTest test, NodeType nodeType)
    {
        this.connection = connection;
        this.callback = callback;
        this.test = test;
        this.nodeType = nodeType;
    }

    @Override
    public synchronized void start()
    {
        if (started)
        {
            throw new IllegalStateException("already started");
        }
        // Together with synchronized, the started flag makes a second start throw instead of
        // creating a second scenario.
        started = true;
        // The end does nothing: on failure create deletes the scenario itself, and on success the
        // ScenarioWorker takes it over.
        new WorkerThread(this::create, () -> { }).start();
    }

    /** Creates the test's scenario on the BTS and hands it to a ScenarioWorker. */
    private Object create()
    {
        if (CoreAssetSettings.isOffline())
        {
            callback.reportError(85);
            // Offline returns before any scenario id is taken, so there is nothing to delete.
            return false;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new CreateScenarioMessage(scenarioId, test.getName(), "", nodeType));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
        if (!(reply instanceof CreateScenarioResponse))
        {
            log.error("unexpected answer to the create request: " + reply);
            // A null answer or an ErrorMessage2 reports 68; any other message type reports 28.
            callback.reportError(reply == null || reply instanceof ErrorMessage2 ? 68 : 28);
            connection.deleteScenario(scenarioId);
            return false;
        }
        int code = ((CreateScenarioResponse) reply).getResultCode();
        if (code != 34)
        {
            // Result codes map as follows: 27 gives 4, 42 gives 6, and any other code gives -1.
            callback.reportError(code == 27 ? 4 : code == 42 ? 6 : -1);
            connection.deleteScenario(scenarioId);
            return false;
        }
        ScenarioRegistry.getInstance().register(new BtsTest(test.getName(), scenarioId, true, test.getBtsId()));
        callback.scenarioCreated();
        // TIMEOUT_MS is passed twice, as both timeouts of the worker.
        worker = new ScenarioWorker(connection, callback, scenarioId, test.getName(), TIMEOUT_MS, TIMEOUT_MS);
        worker.start();
        return true;
    }

    /**
     * Cancels the test on the BTS and waits for its final status.
     *
     * @return true when the BTS reported the test finished
     */
    @Override
    public boolean cancel()
    {
        // Reads worker once into a local, so the null check and the call use the same worker even
        // if the field changes concurrently.
        ScenarioWorker running = worker;
        if (running == null)
        {
            // Before a worker exists, the scenario is only interrupted and false is returned,
            // because there is no final status to wait for.
            connection.interruptScenario(scenarioId);
            return false;
        }
        return running.sendCancelAndWait(test.getName());
    }
}
