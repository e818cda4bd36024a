/*
 * Drives the long scenario and checks the ScenarioStates callbacks. The scenario reports the
 * reset, creates a scenario on the BTS, passes on progress and the final result, and then restores
 * the BTS with a test-level message and a tech log request. Every run queues accepted() and
 * techLogAccepted() from BtsInitializationScenarioTest at its end so that the restore finds its
 * answers. Sent messages pile up on the one Bts, so the tests index them from a count taken before
 * a run.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.scenario.btstests.Bts.created;
import static com.nokia.em.bts.coreasset.scenario.btstests.Bts.tag;
import static com.nokia.em.bts.coreasset.scenario.btstests.BtsInitializationScenarioTest.accepted;
import static com.nokia.em.bts.coreasset.scenario.btstests.BtsInitializationScenarioTest.techLogAccepted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReadyMessage;
import com.nokia.em.bts.coreasset.message.NodeProgressMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.junit.Test;

/** A BTS test across a reset, second part: the test after the reset, then the BTS restored. */
public class ResetTestScenarioTest {

    private final Bts bts = new Bts();

    private Scenario run(BtsMessage... replies) {
        bts.reply(replies);
        Scenario s = new ScenarioFactory(bts).createBtsLongScenario(bts.listener(ScenarioStates.class), 5L, "selftest");
        s.start();
        return s;
    }

    /**
     * A ready message with result 0, reported as reportTerminated[0].
     */
    private static BtsMessage terminated() throws Exception {
        return new ScenarioReadyMessage(0, tag("result", 0));
    }

    @Test
    public void testsAndRestoresTheBts() throws Exception {
        // Node progress carries a node id and a percentage, passed on as reportProgress[2, 50].
        run(created(34), new NodeProgressMessage(0, Bts.xml("<m><nodeId>2</nodeId><progress>50</progress></m>")),
                terminated(), accepted(), techLogAccepted());
        bts.expect("reset[]", "startTesting[]", "reportProgress[2, 50]", "reportTerminated[0]", "completeTesting[]");
        bts.awaitEnd();
        // The create request goes first and the tech log request third.
        assertTrue(bts.sent().get(0) instanceof CreateScenarioMessage);
        assertTrue(bts.sent().get(2) instanceof TechLogRequest);
    }

    @Test
    public void refusalWrongReplyAndWithdrawnStatusAreReported() throws Exception {
        // Create answer 42 refuses the test. It is reported as an error with that same code, and
        // testing never starts.
        run(created(42), accepted(), techLogAccepted());
        bts.expect("reset[]", "reportError[42]");
        bts.awaitEnd();
        run(created(34), new FileListMessage(0, new String[0]), accepted(), techLogAccepted());
        bts.expect("reset[]", "startTesting[]", "reportError[28]");
        bts.awaitEnd();
        int sent = bts.sent().size();
        // The same withdrawn status, 58, is queued three times.
        BtsMessage withdrawn = new ScenarioStatusMessage(0, 58);
        run(created(34), withdrawn, withdrawn, withdrawn, terminated(), accepted(), techLogAccepted());
        // The status is reported only once, and the two messages right after this run's create are
        // both aborts.
        bts.expect("reset[]", "startTesting[]", "reportStatus[58]", "reportTerminated[0]", "completeTesting[]");
        bts.awaitEnd();
        assertTrue(bts.sent().get(sent + 1) instanceof CancelScenarioMessage);
        assertTrue(bts.sent().get(sent + 2) instanceof CancelScenarioMessage);
    }

    @Test
    public void cancelStopsTheTest() throws Exception {
        Scenario scenario = run(created(34));
        bts.expect("reset[]", "startTesting[]");
        // cancel returns true and sends the abort second. The ready message then ends the test
        // with stopTesting rather than completeTesting.
        assertTrue(scenario.cancel());
        assertTrue(bts.sent(2) instanceof CancelScenarioMessage);
        bts.reply(terminated());
        bts.reply(accepted());
        bts.reply(techLogAccepted());
        bts.expect("reportTerminated[0]", "stopTesting[]");
        bts.awaitEnd();
        // Four messages go out in all: the create, the abort and the two restore requests.
        assertEquals(4, bts.sent().size());
    }
}
