/*
 * Drives the query scenario, which asks the BTS for its test list, and checks the BtsRequest
 * callbacks: the list on success, otherwise a failure code. Replies may be queued before start or
 * given after the request is seen, and a query with no answer yet keeps waiting.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.TestListRequest;
import com.nokia.em.bts.coreasset.message.TestListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.junit.After;
import org.junit.Test;

public class BtsRequestScenarioTest {

    private final Bts bts = new Bts();

    private Scenario query() {
        Scenario scenario = new ScenarioFactory(bts).createBtsQueryScenario(bts.listener(BtsRequest.class));
        scenario.start();
        return scenario;
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    @Test
    public void deliversTheTestListOfTheBts() throws Exception {
        query();
        assertTrue(bts.sent(1) instanceof TestListRequest);
        // The reply's single test name reaches the listener as a one-element list.
        bts.reply(new TestListMessage(1, "selftest", 3, true));
        bts.expect("testListReceived[[selftest]]");
        bts.awaitEnd();
    }

    @Test
    public void reportsOfflineNoAnswerAndWrongReply() throws Exception {
        // Offline is reported as 85, a FailureMessage as 68 and a reply of another type as 28.
        // Each reply is queued before the next query starts.
        CoreAssetSettings.setOffline(true);
        query();
        bts.expect("requestFailed[85]");
        bts.awaitEnd();
        CoreAssetSettings.setOffline(false);
        bts.reply(new FailureMessage(0));
        query();
        bts.expect("requestFailed[68]");
        bts.awaitEnd();
        bts.reply(new FileListMessage(0, new String[0]));
        query();
        bts.expect("requestFailed[28]");
        bts.awaitEnd();
    }

    @Test
    public void cancelEndsTheQueryWithoutReport() throws Exception {
        Scenario scenario = query();
        bts.sent(1);
        // Cancelled while it waits for the list, the query ends without any callback, so awaitEnd
        // sees none.
        scenario.cancel();
        bts.awaitEnd();
    }
}
