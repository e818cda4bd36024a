/*
 * Drives the RF test scenarios, for one item and for a list, and checks both the create message
 * text built from report items and the RfTestConfig callbacks. ITEM is shared by all tests, and
 * its record leaves two fields at -1. A refusal is passed on with its own code, while a scenario
 * error, a wrong reply and offline are reported through testFailed as 68, 28 and 85.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static com.nokia.em.bts.coreasset.scenario.btstests.Bts.created;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.Bts;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** An RF test run with its report items. */
public class RfTestScenarioTest {

    private final Bts bts = new Bts();

    /**
     * The record's -1 fields do not appear in the message, so only 1, 3.5, 5 and 6.5 are written
     * out.
     */
    private static final ReportItem ITEM = new ReportItem("carrier", new ReportRecord(1, -1, 3.5f, -1.0f), 5, 6.5f, "");

    private Scenario run(BtsMessage... replies) {
        bts.reply(replies);
        Scenario test = new ScenarioFactory(bts).createRfTestScenario(bts.listener(RfTestConfig.class),
                RfTestConfig.Mode.TX, ITEM);
        test.start();
        return test;
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    @Test
    public void runsTheTestWithItsItems() throws Exception {
        run(created(34), new ScenarioStatusMessage(0, 34));
        // the hidden element names are empty: each item is its name, its set values, then its name closing it
        assertTrue(bts.sent(1).toString().endsWith("] TX carrier13.556.5carrier"));
        bts.expect("testStarted[]", "testStatus[34]");
        bts.awaitEnd();
        new ScenarioFactory(bts).createRfTestListScenario(bts.listener(RfTestConfig.class), RfTestConfig.Mode.RX,
                Arrays.asList(ITEM, ITEM)).start();
        // A list repeats the item text once per item after the mode, here twice.
        assertTrue(bts.sent(2).toString().endsWith("] RX carrier13.556.5carriercarrier13.556.5carrier"));
    }

    @Test
    public void cancelStopsTheRunningTest() throws Exception {
        Scenario test = run(created(34));
        bts.expect("testStarted[]");
        // cancel returns true while the test runs. Once the final status has ended it, a second
        // cancel returns false.
        assertTrue(test.cancel());
        assertTrue(bts.sent(2) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 39));
        bts.expect("testStatus[39]");
        bts.awaitEnd();
        assertFalse(test.cancel());
    }

    @Test
    public void reportsRefusalNoAnswerWrongReplyAndOffline() throws Exception {
        // Create answer 42 is passed on unchanged as testFailed[42].
        run(created(42));
        bts.expect("testFailed[42]");
        bts.awaitEnd();
        run(new ErrorMessage2(0));
        bts.expect("testFailed[68]");
        bts.awaitEnd();
        run(new FileListMessage(0, new String[0]));
        bts.expect("testFailed[28]");
        bts.awaitEnd();
        CoreAssetSettings.setOffline(true);
        run();
        bts.expect("testFailed[85]");
        bts.awaitEnd();
        // There is one create per online run and none while offline, so three in all.
        assertEquals(3, bts.sent().size());
    }
}
