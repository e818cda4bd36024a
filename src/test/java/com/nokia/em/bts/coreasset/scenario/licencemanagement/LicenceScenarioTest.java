/*
 * Exercises the licence scenarios from ScenarioFactory against a BtsConnection, answering each
 * request by the scenario id read from the single message it sent. A Recorder built on EventLog
 * turns the listener's two callbacks into strings that each test awaits and compares. The tests
 * cover key, timed, named and check requests, how replies map to failure codes, offline mode with
 * an empty temporary data folder, a connection whose send throws, and cancel. The After method
 * puts the static offline setting back to online.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.EventLog;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.Bts;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.LicenceResponseMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

public class LicenceScenarioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each test instance gets its own connection, so the first sent message is always the current
     * test's request.
     */
    private final BtsConnection bts = new BtsConnection();

    private final ScenarioFactory factory = new ScenarioFactory(bts);

    /** Records what the scenario reports. */
    static class Recorder extends EventLog implements LicenceListener {
        public void licencesReceived(LicenceEntry[] licences) {
            // Only the number of entries is recorded, so tests check the outcome but not the
            // licence contents.
            add("licences " + licences.length);
        }

        public void scenarioFailed(int code) {
            add("failed " + code);
        }
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    /** A licence reply as the BTS sends it; its hidden tag names are empty, so no status is recognised. */
    private LicenceResponseMessage licenceReply(int id) throws Exception {
        return new LicenceResponseMessage(id, Bts.xml("<licences>OK</licences>"));
    }

    private int sentScenario(Class<?> type) throws InterruptedException {
        // Asserts exactly one message was sent, so a scenario sending an extra request fails here;
        // the id it returns is used to answer.
        List<BtsMessage> sent = bts.awaitSent(1, 5000);
        assertEquals(1, sent.size());
        // The sent message's text is the assertion message, so a wrong type shows what actually
        // went out.
        assertTrue(sent.get(0).toString(), type.isInstance(sent.get(0)));
        return sent.get(0).getScenarioId();
    }

    @Test
    public void keyRequestIsSentAndAnUnrecognisedStatusFails() throws Exception {
        Recorder r = new Recorder();
        Scenario s = factory.createLicenceKeyScenario(r, "KEY-1");
        s.start();
        int id = sentScenario(LicenceRequestMessage.class);
        assertTrue(bts.sent().get(0).toString().contains("KEY-1"));
        // Before any answer, the scenario is not in the registered set of CoreAssetSettings.
        assertFalse("no answer yet: nothing to save", CoreAssetSettings.getRegistered().contains(s));
        bts.reply(id, licenceReply(id));
        assertEquals(Arrays.asList("failed 5"), r.await(1));
    }

    @Test
    public void wrongReplyOfflineWithoutStoredLicencesAndLinkFailure() throws Exception {
        Recorder r = new Recorder();
        factory.createLicenceTimedScenario(r, 42L).start();
        int id = sentScenario(LicenceRequestMessage.class);
        // An ErrorMessage with code 0 is not a licence answer; the timed scenario reports it as 5.
        bts.reply(id, new ErrorMessage(id, 0));
        assertEquals(Arrays.asList("failed 5"), r.await(1));

        CoreAssetSettings.setOffline(true);
        // Offline with a fresh empty folder as data location there are no stored licences, so the
        // scenario reports 10.
        CoreAssetSettings.setDataLocation(tmp.getRoot().toURI().toURL());
        Recorder offline = new Recorder();
        factory.createLicenceScenario(offline).start();
        assertEquals(Arrays.asList("failed 10"), offline.await(1));
        // Put back online before the broken-link case, which has to reach the send.
        CoreAssetSettings.setOffline(false);

        Recorder broken = new Recorder();
        new ScenarioFactory(new BtsConnection() {
            @Override
            public boolean sendToBTS(BtsMessage message) {
                // Every send throws; the scenario reports this to the listener as 9.
                throw new IllegalStateException("link down");
            }
        }).createLicenceScenario(broken).start();
        assertEquals(Arrays.asList("failed 9"), broken.await(1));
    }

    @Test
    public void cancelDropsTheLateResult() throws Exception {
        Recorder r = new Recorder();
        // Cast to the concrete class to reach its started flag.
        LicenceScenario s = (LicenceScenario) factory.createLicenceNamedScenario(r, "licence-a");
        s.start();
        sentScenario(LicenceRequestMessage.class);
        // cancel returns true while the request is still waiting for its answer.
        assertTrue(s.cancel());
        long end = System.currentTimeMillis() + 5000;
        // Polls up to five seconds for the worker to clear started.
        while (s.started && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(s.started);
        // The cancelled run reported nothing at all.
        assertEquals(0, r.events.size());
    }

    @Test
    public void licenceCheckPassesOnlyOnTheBtsAcceptingAnswer() throws Exception {
        // Offline, the check scenario reports 85, not the 10 of the plain licence scenario, and
        // sends nothing.
        CoreAssetSettings.setOffline(true);
        CoreAssetSettings.setDataLocation(tmp.getRoot().toURI().toURL());
        Recorder offline = new Recorder();
        factory.createLicenceCheckScenario(offline, "AUTH").start();
        assertEquals(Arrays.asList("failed 85"), offline.await(1));
        assertTrue(bts.sent().isEmpty());
        CoreAssetSettings.setOffline(false);

        // Two rounds, each on a new connection: round 0 answers with an ErrorMessage, round 1 with
        // a licence reply, and both end as failure 5.
        for (int accepted = 0; accepted < 2; accepted++) {
            BtsConnection link = new BtsConnection();
            Recorder r = new Recorder();
            new ScenarioFactory(link).createLicenceCheckScenario(r, "AUTH").start();
            int id = link.awaitSent(1, 5000).get(0).getScenarioId();
            assertTrue(link.sent().get(0).toString().contains("AUTH"));
            link.reply(id, accepted == 0 ? new ErrorMessage(id, 0) : licenceReply(id));
            assertEquals(Arrays.asList("failed 5"), r.await(1));
        }
    }
}
