/*
 * Drives the label and span scenarios, each a named test of BTS 4 run through StartTask and
 * MonitorTask threads, and checks the BtsTest2 callbacks from create through to the end. After a
 * test ends, threadsEnded checks that those threads have stopped. The create answer is mapped to a
 * state code; a scenario error and offline are reported through reportScenarioState, while a wrong
 * reply goes to reportError.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.scenario.btstests.Bts.created;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.junit.After;
import org.junit.Test;

/** A named BTS test reported as sequence steps until it is cancelled. */
public class BtsScenarioTest2Test {

    private final Bts bts = new Bts();

    /** A test of BTS 4. */
    private Scenario run(BtsMessage... replies) {
        bts.reply(replies);
        Scenario test = new ScenarioFactory(bts).createBtsLabelScenario(bts.listener(BtsTest2.class), 4, "all");
        test.start();
        return test;
    }

    /** The start and monitor threads have ended, none waits at the barrier. */
    private static void threadsEnded() throws InterruptedException {
        // getAllStackTraces gives a snapshot of the live threads. Each start or monitor thread
        // among them gets up to 5 s to finish before the test fails.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StartTask || thread instanceof MonitorTask) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    @Test
    public void runsUntilItsTimeIsOver() throws Exception {
        bts.reply(created(34));
        // a test of BTS 4 that is cancelled after 1 s
        new ScenarioFactory(bts).createBtsSpanScenario(bts.listener(BtsTest2.class), 4, 8, 1, 100L, 2000L).start();
        assertTrue(bts.sent(1) instanceof CreateScenarioMessage);
        // The create answer 34 is reported as state 1. When the time is up the test sends the
        // abort itself, and status 34 then ends it with instance state 1.
        bts.expect("reportScenarioState[, 4, 1]");
        assertTrue(bts.sent(2) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 34));
        bts.expect("reportInstanceState[4, 1]");
        bts.awaitEnd();
        threadsEnded();
    }

    @Test
    public void cancelReportsTheStatusesUntilTheBtsGoesQuiet() throws Exception {
        Scenario test = run(created(34));
        bts.expect("reportScenarioState[, 4, 1]");
        // cancel returns true and sends the abort. Status 58 is reported as instance state 10, and
        // only the dropped link, given by the create message's scenario id, ends the test with
        // state 1.
        assertTrue(test.cancel());
        assertTrue(bts.sent(2) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 58));
        bts.expect("reportInstanceState[4, 10]");
        bts.interruptScenario(bts.sent(1).getScenarioId());
        bts.expect("reportInstanceState[4, 1]");
        bts.awaitEnd();
        threadsEnded();
    }

    @Test
    public void mapsRefusalsNoAnswerWrongReplyAndOffline() throws Exception {
        // Each pair is a create answer and the state code reported for it, for example 59 to 11.
        // 99 is unknown and gives -1.
        int[][] codes = {{42, 6}, {59, 11}, {62, 14}, {108, 18}, {99, -1}};
        for (int[] code : codes) {
            run(created(code[0]));
            bts.expect("reportScenarioState[, 4, " + code[1] + "]");
        }
        run(new ErrorMessage2(0));
        bts.expect("reportScenarioState[, 4, 68]");
        // A reply of the wrong type goes to reportError with 28 instead of reportScenarioState.
        run(new FileListMessage(0, new String[0]));
        bts.expect("reportError[28]");
        CoreAssetSettings.setOffline(true);
        run();
        bts.expect("reportScenarioState[, 4, 85]");
        bts.quiet();
    }
}
