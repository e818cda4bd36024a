/*
 * Drives the boolean BTS scenario from ScenarioFactory against the scripted Bts double and checks
 * the BtsTarget callbacks it makes. Each test queues the BTS replies first and then starts a
 * scenario, so every request finds its answer waiting. Messages sent and callbacks made pile up on
 * the one Bts across the runs of a test. The offline flag is static in CoreAssetSettings, so
 * online() clears it after every test.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.scenario.btstests.Bts.tag;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.InitializationRequest;
import com.nokia.em.bts.coreasset.message.InitializationStatusMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.junit.After;
import org.junit.Test;

/** Initialize the BTS, resetting it when it asks. */
public class BtsInitScenarioTest {

    private final Bts bts = new Bts();

    /**
     * Wraps a value in an initialization status message; for example, status(52) gives a status of
     * 52.
     */
    private static BtsMessage status(int status) throws Exception {
        return new InitializationStatusMessage(0, tag("status", status));
    }

    private void run(BtsMessage... replies) {
        bts.reply(replies);
        new ScenarioFactory(bts).createBtsBooleanScenario(bts.listener(BtsTarget.class), Boolean.TRUE).start();
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    @Test
    public void initializesTheBts() throws Exception {
        // Both queued statuses are passed on, each as initializingCompleted with its own value,
        // after the initialization request has gone out as the first message.
        run(status(52), status(53));
        assertTrue(bts.sent(1) instanceof InitializationRequest);
        bts.expect("initializingCompleted[52]", "initializingCompleted[53]");
        bts.awaitEnd();
    }

    @Test
    public void resetsTheBtsWhenItAsks() throws Exception {
        // A status of 51 makes the scenario send a reset request as its second message. An
        // ErrorMessage with code 0 answering it is reported as resetStarted.
        run(status(51), new ErrorMessage(0, 0));
        bts.expect("initializingCompleted[51]", "resetStarted[]");
        assertTrue(bts.sent(2) instanceof ResetRequest);
        bts.awaitEnd();
        // A reply of the wrong type to the reset request ends in resetFailed with 30.
        run(status(51), new FileListMessage(0, new String[0]));
        bts.expect("resetFailed[30]");
        bts.awaitEnd();
    }

    @Test
    public void mapsOfflineNoAnswerWrongReplyAndOtherStatus() throws Exception {
        // While offline, the scenario reports 85 and sends nothing at all, which the isEmpty check
        // below proves.
        CoreAssetSettings.setOffline(true);
        run();
        bts.expect("initializingFailed[85]");
        bts.awaitEnd();
        CoreAssetSettings.setOffline(false);
        assertTrue(bts.sent().isEmpty());
        // Online again: a FailureMessage maps to 68, a reply of another type to 28, and a status
        // of 40 to 37.
        run(new FailureMessage(0));
        bts.expect("initializingFailed[68]");
        bts.awaitEnd();
        run(new FileListMessage(0, new String[0]));
        bts.expect("initializingFailed[28]");
        bts.awaitEnd();
        run(status(40));
        bts.expect("initializingFailed[37]");
        bts.awaitEnd();
    }
}
