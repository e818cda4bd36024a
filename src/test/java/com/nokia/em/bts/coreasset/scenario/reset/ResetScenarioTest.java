/*
 * Tests the reset scenarios: one sends a ResetMessage with an index or with flags, another sends a
 * ResetRequest with a Boolean and, on refusal, retries on a new scenario after a ten-second wait.
 * The connection subclass records each deleted scenario id and opens a latch at the first delete,
 * so the retry test can see the refused scenario closed before it cuts the wait short by
 * interrupting ResetScenarioTask threads. The reset helper starts a scenario, checks the type and
 * text ending of its request and answers it by scenario id. The After method restores the static
 * offline setting.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.EventLog;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FailureMessage;

public class ResetScenarioTest {

    /** Records what a reset reports. */
    static class Recorder extends EventLog implements BtsTarget {
        public void initializingCompleted(int status) {
            add("initialized " + status);
        }

        public void initializingFailed(int code) {
            add("initializing failed " + code);
        }

        public void resetStarted() {
            add("started");
        }

        public void resetFailed(int code) {
            add("failed " + code);
        }
    }

    /** The scenario ids the stand-in BTS was told to close. */
    private final List<Integer> deleted = new CopyOnWriteArrayList<Integer>();

    /**
     * Count of one: it opens at the first close only.
     */
    private final CountDownLatch closing = new CountDownLatch(1);

    private final BtsConnection bts = new BtsConnection() {
        @Override
        public synchronized void deleteScenario(int scenarioId) {
            deleted.add(scenarioId);
            // The id is recorded and the connection's own close runs before the latch opens, so
            // the test wakes only after both.
            super.deleteScenario(scenarioId);
            closing.countDown();
        }
    };

    private final ScenarioFactory factory = new ScenarioFactory(bts);

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    /** Starts the scenario, checks the request it sends and answers it; gives what the recorder heard. */
    private List<String> reset(Scenario s, Recorder r, Class<?> request, String body, BtsMessage reply)
            throws InterruptedException {
        // Counts earlier messages so the request of this scenario is picked, e.g. the second in a
        // loop.
        int before = bts.sent().size();
        s.start();
        BtsMessage sent = bts.awaitSent(before + 1, 5000).get(before);
        // body is the end of the request's text, e.g. "] 4" for index 4 or "] -1" when no index is
        // given.
        assertTrue(sent.toString(), request.isInstance(sent) && sent.toString().endsWith(body));
        bts.reply(sent.getScenarioId(), reply);
        return r.await(1);
    }

    @Test
    public void resetIsStartedWithItsMessageNumberOrFlags() throws Exception {
        Recorder r = new Recorder();
        Scenario s = factory.createResetIndexScenario(r, 4);
        // Code 0 is reported as "started".
        assertEquals(Arrays.asList("started"), reset(s, r, ResetMessage.class, "] 4", new ErrorMessage(0, 0)));
        // Once the reset has been answered, cancel returns false.
        assertFalse(s.cancel());
        Recorder flags = new Recorder();
        // The flags variant prints index -1 followed by its three flags.
        assertEquals(Arrays.asList("started"), reset(factory.createResetFlagsScenario(flags, true, false, true),
                flags, ResetMessage.class, "] -1 true false true", new ErrorMessage(0, 0)));
    }

    @Test
    public void resetRefusalsWrongReplyAndOffline() throws Exception {
        // For ResetMessage, code 6 is reported as 6, FailureMessage as 68 and ErrorMessage2 as 28;
        // the ResetRequest test below maps these two the other way round.
        BtsMessage[] replies = { new ErrorMessage(0, 6), new FailureMessage(0), new ErrorMessage2(0) };
        String[] expected = { "failed 6", "failed 68", "failed 28" };
        for (int i = 0; i < replies.length; i++) {
            Recorder r = new Recorder();
            assertEquals(Arrays.asList(expected[i]),
                    reset(factory.createResetScenario(r), r, ResetMessage.class, "] -1", replies[i]));
        }
        // Offline, both variants report 85 into one recorder.
        CoreAssetSettings.setOffline(true);
        Recorder r = new Recorder();
        factory.createResetScenario(r).start();
        factory.createResetBooleanScenario(r, Boolean.TRUE).start();
        assertEquals(Arrays.asList("failed 85", "failed 85"), r.await(2));
    }

    @Test
    public void retryResetAnswersAtOnceOrOnRefusal() throws Exception {
        // For ResetRequest, ErrorMessage2 is reported as 68 and FailureMessage as 28.
        BtsMessage[] replies = { new ErrorMessage(0, 0), new ErrorMessage2(0), new FailureMessage(0) };
        String[] expected = { "started", "failed 68", "failed 28" };
        for (int i = 0; i < replies.length; i++) {
            Recorder r = new Recorder();
            assertEquals(Arrays.asList(expected[i]), reset(factory.createResetBooleanScenario(r, Boolean.TRUE), r,
                    ResetRequest.class, "] true", replies[i]));
        }
    }

    @Test
    public void refusedResetIsSentAgainOnAFreshScenario() throws Exception {
        Recorder r = new Recorder();
        factory.createResetBooleanScenario(r, Boolean.FALSE).start();
        int first = bts.awaitSent(1, 5000).get(0).getScenarioId();
        // Refusal with code 3 is what sends the scenario into its retry.
        bts.reply(first, new ErrorMessage(first, 3));
        // Waits up to five seconds for the refused scenario to be closed.
        assertTrue(closing.await(5, TimeUnit.SECONDS));
        assertEquals("the refused scenario is closed before the retry", Arrays.asList(first), deleted);
        // the retry waits ten seconds: cut the wait short
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ResetScenarioTask) {
                t.interrupt();
            }
        }
        // The second message is the retry, sent on a new scenario id; answering it with code 0
        // gives a single "started", so the refused first attempt reported nothing.
        List<BtsMessage> sent = bts.awaitSent(2, 5000);
        int second = sent.get(1).getScenarioId();
        bts.reply(second, new ErrorMessage(second, 0));
        assertEquals(Arrays.asList("started"), r.await(1));
    }
}
