/*
 * Tests the software download: the scenario serves a local file for the BTS to pull through the
 * connection's file-transfer factory and sends a FileTransferRequest. It then reports acceptance,
 * progress from NodeConfigMessage and FloatParameterMessage, the result carried by CoreAssetInfo,
 * and completion to a Recorder. The download helper creates the file and BTS folder once per test
 * and builds a scenario on the current bts field, which tests replace to run each case fresh or to
 * hook createScenario and deleteScenario. The cancel tests cover a cancel before the request is
 * sent, one after acceptance, and one on a scenario never started, each of which sends a
 * FileTransferQuery except the first.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.FileTransferQuery;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FloatParameterMessage;
import com.nokia.em.bts.coreasset.message.NodeConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.Bts;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

public class FileTransferScenarioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Not final: tests replace it with a new or hooked connection before calling download.
     */
    private BtsConnection bts = new BtsConnection();

    private File file;

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    private Scenario download(Recorder r) throws Exception {
        // The file and BTS folder are created on the first call of each test only; later calls
        // reuse them.
        if (file == null) {
            file = new File(tmp.newFolder("local"), "sw.bin");
            Files.write(file.toPath(), "software".getBytes());
            bts.getFileTransferFactory().setBtsFolder(tmp.newFolder("bts"));
        }
        return new ScenarioFactory(bts).createSoftwareTargetScenario(r, r, file, true);
    }

    /** The scenario id of the n-th message sent, which must be of the given type. */
    private int sent(int n, Class<?> type) throws InterruptedException {
        List<BtsMessage> sent = bts.awaitSent(n, 5000);
        // More than n messages are accepted; only the n-th is checked.
        assertTrue(sent.toString(), sent.size() >= n && type.isInstance(sent.get(n - 1)));
        return sent.get(n - 1).getScenarioId();
    }

    @Test
    public void fileIsServedToTheBtsAndItsProgressAndResultReported() throws Exception {
        Recorder r = new Recorder();
        download(r).start();
        int id = sent(1, FileTransferRequest.class);
        // The request's text holds the flag and the file name as "true sw.bin".
        assertTrue(bts.sent().get(0).toString().contains("true sw.bin"));
        // Pulling the served file gives the bytes written locally.
        assertEquals("software", new String(Files.readAllBytes(bts.getFileTransferFactory().pull("sw.bin").toPath())));
        bts.reply(id, new ErrorMessage(id, 0));
        // Transferred 4 of total 8 is reported as "progress 4/8"; the empty FloatParameterMessage
        // then gives "progress 0.0".
        bts.reply(id, new NodeConfigMessage(id, Bts.xml("<m><transferredBytes>4</transferredBytes>"
                + "<totalBytes>8</totalBytes></m>")));
        bts.reply(id, new FloatParameterMessage(id, Bts.xml("<m/>")));
        // CoreAssetInfo with 36 is reported as "result 0" followed by "complete sw.bin".
        bts.reply(id, new CoreAssetInfo(id, 36));
        assertEquals(Arrays.asList("started", "progress 4/8", "progress 0.0", "result 0", "complete sw.bin"),
                r.await(5));
    }

    @Test
    public void refusalFailureWrongReplyAndOffline() throws Exception {
        // Code 7 is reported as "rejected 7"; 37 after acceptance as "result 0" and "failed 301
        // null"; a result before acceptance, or a second acceptance, as "failed 28".
        BtsMessage[][] replies = { { new ErrorMessage(0, 7) }, { new ErrorMessage(0, 0), new CoreAssetInfo(0, 37) },
                { new CoreAssetInfo(0, 36) }, { new ErrorMessage(0, 0), new ErrorMessage(0, 0) } };
        String[][] expected = { { "rejected 7" }, { "started", "result 0", "failed 301 null" }, { "failed 28" },
                { "started", "failed 28" } };
        for (int i = 0; i < replies.length; i++) {
            // A new connection per case, so sent(1) finds this case's request.
            bts = new BtsConnection();
            Recorder r = new Recorder();
            download(r).start();
            int id = sent(1, FileTransferRequest.class);
            for (BtsMessage reply : replies[i]) {
                bts.reply(id, reply);
            }
            assertEquals(Arrays.asList(expected[i]), r.await(expected[i].length));
        }
        CoreAssetSettings.setOffline(true);
        Recorder r = new Recorder();
        download(r).start();
        assertEquals(Arrays.asList("failed 85"), r.await(1));
    }

    @Test
    public void cancelBeforeTheDownloadIsSentStopsIt() throws Exception {
        final CountDownLatch opening = new CountDownLatch(1);
        final CountDownLatch cancelled = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);
        // Blocks createScenario until the test has cancelled, so the cancel falls between opening
        // the scenario and sending the request.
        bts = new BtsConnection() {
            @Override
            public int createScenario() {
                opening.countDown();
                try {
                    // Timed wait, so the worker is released after five seconds even if the test
                    // never counts down.
                    cancelled.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.createScenario();
            }

            @Override
            public synchronized void deleteScenario(int scenarioId) {
                super.deleteScenario(scenarioId);
                closed.countDown();
            }
        };
        Recorder r = new Recorder();
        Scenario s = download(r);
        s.start();
        assertTrue(opening.await(5, TimeUnit.SECONDS));
        // cancel returns true while the scenario is still being opened.
        assertTrue(s.cancel());
        // Lets createScenario finish; the scenario then closes its id without sending a request.
        cancelled.countDown();
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        // Read directly once the scenario is closed: the only event is "not transferred".
        assertEquals(Arrays.asList("not transferred"), r.events);
        assertTrue("no download requested: " + bts.sent(), bts.sent().isEmpty());
    }

    @Test
    public void cancelQueriesTheBts() throws Exception {
        Recorder r = new Recorder();
        Scenario s = download(r);
        s.start();
        int id = sent(1, FileTransferRequest.class);
        bts.reply(id, new ErrorMessage(id, 0));
        assertEquals(Arrays.asList("started"), r.await(1));
        // A cancel after acceptance sends a FileTransferQuery as the second message.
        s.cancel();
        int query = sent(2, FileTransferQuery.class);
        bts.reply(query, new ErrorMessage(query, 0));
        // Waits up to five seconds for each FileTransferRecoveryThread to end before the late
        // result is sent.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof FileTransferRecoveryThread) {
                t.join(5000);
            }
        }
        // After the cancel, a 37 result is reported as "result 0" and "not transferred" instead of
        // "failed 301 null".
        bts.reply(id, new CoreAssetInfo(id, 37));
        assertEquals(Arrays.asList("started", "result 0", "not transferred"), r.await(3));

        Recorder early = new Recorder();
        // Cancelling a scenario that was never started still sends a query; the connection is
        // shared, so it is the third message.
        download(early).cancel();
        int first = sent(3, FileTransferQuery.class);
        bts.reply(first, new ErrorMessage(first, 0));
        assertEquals(Arrays.asList("not transferred"), early.await(1));
        Recorder refused = new Recorder();
        download(refused).cancel();
        int second = sent(4, FileTransferQuery.class);
        // A query refused with code 3 is reported as "query 302".
        bts.reply(second, new ErrorMessage(second, 3));
        assertEquals(Arrays.asList("query 302"), refused.await(1));
    }
}
