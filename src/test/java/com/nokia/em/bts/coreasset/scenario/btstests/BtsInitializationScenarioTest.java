/*
 * Drives the measure scenario against the scripted Bts and checks the ScenarioStates callbacks and
 * the order of the messages sent. The scenario sets a test level, reads the BTS id, asks for the
 * tech log, initializes the BTS and then resets it. Replies are queued before start so that each
 * request finds its answer, and sent messages accumulate on the one Bts across the runs within a
 * test. A scenario that gets through registers itself in CoreAssetSettings, whose offline flag is
 * also static. For that reason online() clears the flag and unregisters every
 * BtsInitializationScenario, keeping the tests apart.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.scenario.btstests.Bts.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.BtsIdReplyMessage;
import com.nokia.em.bts.coreasset.message.FetchBtsIdMessage;
import com.nokia.em.bts.coreasset.message.InitializationRequest;
import com.nokia.em.bts.coreasset.message.InitializationStatusMessage;
import com.nokia.em.bts.coreasset.message.TechLogReplyMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TestLevelReplyMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates.TestLevel;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** A BTS test across a reset, first part: initialize at a test level, then reset the BTS; the report goes into a snapshot. */
public class BtsInitializationScenarioTest {

    private final Bts bts = new Bts();

    /**
     * A test-level reply with result code 36, which these scenarios take as acceptance (12 is
     * refused). ResetTestScenarioTest reuses it.
     */
    static BtsMessage accepted() throws Exception {
        return new TestLevelReplyMessage(0, tag("resultCode", 36));
    }

    /**
     * The tech-log counterpart of accepted(), with the same result code 36.
     */
    static BtsMessage techLogAccepted() throws Exception {
        return new TechLogReplyMessage(0, tag("resultCode", 36));
    }

    private Scenario run(BtsMessage... replies) {
        bts.reply(replies);
        Scenario scenario = new ScenarioFactory(bts).createBtsMeasureScenario(bts.listener(ScenarioStates.class),
                TestLevel.LEVEL_2, "selftest");
        scenario.start();
        return scenario;
    }

    /**
     * Builds a BTS id reply whose parameters element holds the given XML. With parameter 427
     * valued 5 the scenario reads a BTS id of 5, while an empty list makes the run fail with 28.
     */
    private static BtsMessage btsId(String parameters) throws Exception {
        return new BtsIdReplyMessage(0, Bts.xml("<m><parameters>" + parameters + "</parameters></m>"));
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
        for (Object scenario : CoreAssetSettings.getRegistered()) {
            if (scenario instanceof BtsInitializationScenario) {
                CoreAssetSettings.unregister(scenario);
            }
        }
    }

    @Test
    public void initializesResetsAndSavesItsReport() throws Exception {
        // The five replies answer, in order, the test level, BTS id, tech log, initialization and
        // reset requests, matching the five messages checked below.
        BtsInitializationScenario scenario = (BtsInitializationScenario) run(accepted(),
                btsId("<parameter><id>427</id><value>5</value></parameter>"), techLogAccepted(),
                new InitializationStatusMessage(0, tag("status", 53)), new ErrorMessage(0, 0));
        bts.expect("startInitialization[]", "completeInitialization[]", "startReset[]");
        bts.awaitEnd();
        List<BtsMessage> sent = bts.sent();
        assertEquals(5, sent.size());
        assertTrue(sent.get(0) instanceof SetTestLevelMessage && sent.get(1) instanceof FetchBtsIdMessage
                && sent.get(2) instanceof TechLogRequest && sent.get(3) instanceof InitializationRequest
                && sent.get(4) instanceof ResetRequest);
        // The id is the value of parameter 427 in the BTS id reply.
        assertEquals(5, scenario.getBtsId());
        assertTrue(CoreAssetSettings.getRegistered().contains(scenario));

        // complete() is called on another thread, so the latch lets the test wait up to 5 s for
        // the save to end.
        final CountDownLatch saved = new CountDownLatch(1);
        SnapshotProgress progress = new SnapshotProgress() {
            @Override
            public void complete(Object source) {
                super.complete(source);
                saved.countDown();
            }
        };
        File folder = Files.createTempDirectory("snapshot").toFile();
        // Saving is reported first as startSave on the listener, then through the progress object.
        scenario.save(folder.getPath(), null, progress);
        bts.expect("startSave[]");
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        // the hidden folder and file names are empty: the report cannot be written
        assertTrue(progress.calls().contains("setStatus[, 4, true]"));
    }

    @Test
    public void reportsRefusalsAndTurnsTheTestLevelOffAgain() throws Exception {
        // Result code 12 refuses the test level. The failure is reported with 37 and nothing more
        // is sent, so this run leaves exactly one message in the list.
        run(new TestLevelReplyMessage(0, tag("resultCode", 12)));
        bts.expect("startInitialization[]", "failInitialization[37]");
        bts.awaitEnd();
        // An empty parameter list gives no BTS id, so the run fails with 28. It then sets the test
        // level back to off, which the third reply answers.
        run(accepted(), btsId(""), accepted());
        bts.expect("startInitialization[]", "failInitialization[28]");
        bts.awaitEnd();
        // Index 3 is the fourth message overall: one from the refused run, then this run's test
        // level, BTS id request and the off level.
        assertTrue(bts.sent().get(3).toString().endsWith("] " + TestLevel.OFF.getTestLevelString()));
        // A reset answered with code 9 fails with that code. The scenario then turns the test
        // level off and asks for the tech log again, and the last two replies answer those
        // requests.
        run(accepted(), btsId("<parameter><id>427</id><value>5</value></parameter>"), techLogAccepted(),
                new InitializationStatusMessage(0, tag("status", 53)), new ErrorMessage(0, 9), accepted(),
                techLogAccepted());
        bts.expect("startInitialization[]", "completeInitialization[]", "startReset[]", "failReset[9]");
        bts.awaitEnd();
        assertTrue(bts.sent().get(bts.sent().size() - 1) instanceof TechLogRequest);
    }

    @Test
    public void cancelStopsBetweenTheStepsAndOfflineSendsNothing() throws Exception {
        // Nothing is queued, so the scenario waits on its first request; waiting for sent(1) makes
        // the cancel come after that request is out.
        Scenario scenario = run();
        bts.sent(1);
        scenario.cancel();
        bts.reply(accepted());
        bts.reply(accepted());
        bts.expect("startInitialization[]");
        bts.awaitEnd();
        // Only two messages go out: the first test level and a second SetTestLevelMessage. No BTS
        // id is ever fetched after the cancel.
        assertEquals(2, bts.sent().size());
        assertTrue(bts.sent().get(1) instanceof SetTestLevelMessage);

        // Offline, the scenario sends nothing, so the count stays at 2.
        CoreAssetSettings.setOffline(true);
        run();
        bts.awaitEnd();
        assertEquals(2, bts.sent().size());
    }
}
