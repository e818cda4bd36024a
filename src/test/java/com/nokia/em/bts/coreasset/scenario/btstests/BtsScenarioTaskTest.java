/*
 * Drives the duration scenario, a BtsScenarioTask for instance 7, and checks its BtsTest2 and
 * BtsListener callbacks. The task creates a scenario on the BTS, acknowledges each release, turns
 * test results into listener calls and aborts when its interval is over. The Bts double is
 * subclassed so that a hook runs on the scenario thread right after each abort is sent. afterAbort
 * is volatile because the test thread swaps it while the scenario thread reads it. The create
 * answer is mapped to a state code, and a scenario error, a wrong reply and offline each get their
 * own code.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.scenario.btstests.Bts.created;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.TestResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReleaseAckMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioErrorMessage;

import org.junit.After;
import org.junit.Test;

/** A long running measurement that streams its results. */
public class BtsScenarioTaskTest {

    /** Runs on the scenario thread each time it has sent an abort to the BTS. */
    private volatile Runnable afterAbort = () -> { };

    private final Bts bts = new Bts() {
        @Override
        public boolean sendToBTS(BtsMessage message) {
            boolean sent = super.sendToBTS(message);
            // The hook runs after the abort has gone out but before sendToBTS returns, so anything
            // it does overlaps the task's own abort handling.
            if (message instanceof CancelScenarioMessage) {
                afterAbort.run();
            }
            return sent;
        }
    };

    /** A measurement of instance 7 that runs for intervalSeconds. */
    private Scenario run(int intervalSeconds, BtsMessage... replies) {
        bts.reply(replies);
        Scenario task = new ScenarioFactory(bts).createBtsDurationScenario(bts.listener(BtsTest2.class),
                bts.listener(BtsListener.class), 7, 3, intervalSeconds, 9L, 0);
        task.start();
        return task;
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    @Test
    public void streamsResultsUntilTheIntervalIsOver() throws Exception {
        // The config reply values are passed on unchanged except for -1 as the second argument.
        // The task then acknowledges the release as its second message.
        run(1, created(34), new CoreAssetConfigMessage(0, 1.5f, 0.5f, true, true, 10L, 20L, 30L, 40L, 50L));
        assertTrue(bts.sent(1) instanceof CreateScenarioMessage);
        bts.expect("reportScenarioState[, 7, 1]", "updateResult[7, -1, 1.5, 0.5, true, 10, 20, 30, 40, 50]");
        assertTrue(bts.sent(2) instanceof ScenarioReleaseAckMessage);
        bts.reply(new TestResultMessage(0, Bts.xml("<m/>")));
        // An empty result element gives -1 in every measured field and null as the first argument.
        bts.expect("addGainResult[null, 7, -1.0, -1, -1, -1, -1]");
        // With an interval of 1 s the result is followed by an abort. The final status 34 is
        // reported as instance state 1 and ends the task.
        assertTrue(bts.sent(3) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 34));
        bts.expect("reportInstanceState[7, 1]");
        bts.awaitEnd();
    }

    @Test
    public void aReleaseDueWhileTheAbortIsSentIsKept() throws Exception {
        BtsScenarioTask task = (BtsScenarioTask) run(1, created(34));
        bts.expect("reportScenarioState[, 7, 1]");
        assertTrue(bts.sent(2) instanceof ScenarioReleaseAckMessage);
        // the timer's next release comes while the abort for the first one goes out
        afterAbort = () -> {
            // handleTimeout runs on its own thread while the scenario thread is still inside the
            // abort send, which is the overlap this test sets up.
            Thread timer = new Thread(task::handleTimeout);
            timer.start();
            try {
                // The join is bounded so that, if handleTimeout waits on the scenario thread held
                // in this hook, both go on after 200 ms instead of blocking each other.
                timer.join(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        };
        bts.reply(new TestResultMessage(0, Bts.xml("<m/>")));
        bts.expect("addGainResult[null, 7, -1.0, -1, -1, -1, -1]");
        assertTrue(bts.sent(3) instanceof CancelScenarioMessage);
        // The release that came due during the abort is kept: an acknowledgement follows the
        // abort.
        assertTrue(bts.sent(4) instanceof ScenarioReleaseAckMessage);
        // The hook is reset so that the second abort runs alone and the task can end.
        afterAbort = () -> { };
        bts.reply(new TestResultMessage(0, Bts.xml("<m/>")));
        bts.expect("addGainResult[null, 7, -1.0, -1, -1, -1, -1]");
        assertTrue(bts.sent(5) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 34));
        bts.expect("reportInstanceState[7, 1]");
        bts.awaitEnd();
    }

    @Test
    public void mapsTheCreateAnswers() throws Exception {
        // Each pair maps a create answer to the state code reported, for example 42 to 6. An
        // unknown answer such as 99 gives -1.
        int[][] codes = {{42, 6}, {60, 12}, {107, 17}, {99, -1}};
        for (int[] code : codes) {
            run(0, created(code[0]));
            bts.expect("reportScenarioState[, 7, " + code[1] + "]");
            bts.awaitEnd();
        }
        run(0, new ScenarioErrorMessage(0));
        bts.expect("reportScenarioState[, 7, 68]");
        bts.awaitEnd();
        run(0, new FileListMessage(0, new String[0]));
        bts.expect("reportScenarioState[, 7, 28]");
        bts.awaitEnd();
        CoreAssetSettings.setOffline(true);
        run(0);
        bts.expect("reportScenarioState[, 7, 85]");
        bts.awaitEnd();
    }

    @Test
    public void cancelAbortsAndWaitsForTheFinalStatus() throws Exception {
        BtsScenarioTask task = (BtsScenarioTask) run(0, created(34));
        // Auto restart is off before the cancel. The cancel sends the abort as the second message,
        // and the final status 39 is reported as instance state 2.
        task.setAutoRestart(false);
        bts.expect("reportScenarioState[, 7, 1]");
        task.cancel();
        assertTrue(bts.sent(2) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 39));
        bts.expect("reportInstanceState[7, 2]");
        bts.awaitEnd();
    }
}
