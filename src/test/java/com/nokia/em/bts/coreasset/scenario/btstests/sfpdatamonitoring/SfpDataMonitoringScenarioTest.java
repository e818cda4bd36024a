/*
 * Drives the SFP data monitoring scenario against a scripted Bts double. Each test queues replies,
 * starts the scenario, and then checks the sent messages and the calls recorded on a
 * ProgressListener proxy, in order. Data reaches the listener only through XML notifications
 * pushed with notifyListeners. Each test therefore pushes one more notification after the scenario
 * has ended and uses quiet to check that nothing further is reported. The offline flag is a global
 * setting, so it is reset after every test.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.XmlNotificationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.Bts;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/** SFP data monitoring; the data arrives as connection notifications. */
public class SfpDataMonitoringScenarioTest {

    private final Bts bts = new Bts();

    /**
     * The replies are queued before start so the scenario finds its answer already waiting. The
     * listener is a recording proxy whose calls expect and next read back in order.
     */
    private Scenario run(BtsMessage... replies) {
        bts.reply(replies);
        Scenario s = new ScenarioFactory(bts).createSfpDataMonitoringScenario(bts.listener(ProgressListener.class));
        s.start();
        return s;
    }

    private void notifyData() throws Exception {
        // The temperature text carries spaces around 41, and the data test expects exactly "41",
        // so the value is trimmed before it reaches SfpData.
        bts.notifyListeners(new XmlNotificationMessage(0, Bts.xml("<sfp><temperature> 41 </temperature></sfp>")));
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    @Test
    public void deliversTheDataUntilCancelled() throws Exception {
        // A reply with code 0 lets the start succeed, so startSucceeded is the first listener
        // call.
        Scenario scenario = run(new ErrorMessage(0, 0));
        assertTrue(bts.sent(1) instanceof ScenarioRequestMessage);
        bts.expect("startSucceeded[]");
        notifyData();
        Object[] call = bts.next();
        assertEquals("sfpDataReceived", call[0]);
        assertEquals(Collections.singletonMap("temperature", "41"), ((SfpData) call[1]).getValues());
        // The first cancel is answered with code 3, which comes back through reportCancelStatus
        // instead of cancelSucceeded. A second cancel, answered with 0, is needed to end the
        // monitoring.
        bts.reply(new ErrorMessage(0, 3));
        scenario.cancel();
        bts.expect("reportCancelStatus[3]");
        bts.reply(new ErrorMessage(0, 0));
        scenario.cancel();
        assertTrue(bts.sent(3) instanceof ScenarioCancelMessage);
        bts.expect("cancelSucceeded[]");
        bts.awaitEnd();
        // Once the scenario has ended, a notification must reach no listener; quiet checks that no
        // further call was recorded.
        notifyData();
        bts.quiet();
    }

    @Test
    public void offlineReportsAndSendsNothing() throws Exception {
        CoreAssetSettings.setOffline(true);
        // Nothing is queued because offline the scenario must report 85 without sending any
        // request.
        run();
        bts.expect("reportStartStatus[85]");
        notifyData();
        bts.quiet();
        assertTrue(bts.sent().isEmpty());
    }

    @Test
    public void refusalNoAnswerAndWrongReplyEndTheMonitoring() throws Exception {
        // The replies are a refusal with code 5, a FailureMessage and an unrelated
        // FileListMessage, and codes holds the status each must produce in the same order. The
        // refusal code passes through unchanged, while the other two become 68 and 28.
        BtsMessage[] replies = {new ErrorMessage(0, 5), new FailureMessage(0), new FileListMessage(0, new String[0])};
        int[] codes = {5, 68, 28};
        for (int i = 0; i < codes.length; i++) {
            run(replies[i]);
            bts.expect("reportStartStatus[" + codes[i] + "]");
            bts.awaitEnd();
        }
        // A single notification after all three runs have ended checks that none of them is still
        // listening.
        notifyData();
        bts.quiet();
    }
}
