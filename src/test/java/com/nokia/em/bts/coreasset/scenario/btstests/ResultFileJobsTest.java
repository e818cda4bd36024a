/*
 * Runs the scenarios that end in a result file (the ordered test, the session request and the
 * event test) against the Bts double. The double's file transfer factory copies files from a BTS
 * folder to a local folder. fileServer points both sides at fresh folders and sets the static
 * transfer session that every scenario uses. onBts writes a file whose content is its own path, so
 * expectFile can prove the callback received a copy of that very file. cancel waits for the BTS to
 * answer, so the cancel tests call it on another thread and give the answer from the test thread.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResultFileMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReadyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The BTS tests that end in a result file, started through ScenarioFactory. */
public class ResultFileJobsTest {

    /**
     * Each test gets fresh folders, which JUnit removes afterwards.
     */
    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    private final Bts bts = new Bts();
    private final ScenarioFactory factory = new ScenarioFactory(bts);
    private File btsFiles;

    @Before
    public void fileServer() throws Exception {
        btsFiles = folders.newFolder();
        bts.getFileTransferFactory().setBtsFolder(btsFiles);
        bts.getFileTransferFactory().setLocalFolder(folders.newFolder());
        // The session is static on ScenarioFactory, so it is set again before each test.
        ScenarioFactory.setFileTransferSession(new FileEntry("bts", 21, "user", "secret".toCharArray()));
    }

    /** Puts a result file on the BTS. */
    private void onBts(String path) throws Exception {
        File file = new File(btsFiles, path);
        file.getParentFile().mkdirs();
        // The content is the path itself, for example logs/session.log, which expectFile compares
        // byte for byte.
        Files.write(file.toPath(), path.getBytes());
    }

    /** Asserts that the next callback hands over a local copy of the BTS's file. */
    private void expectFile(String callback, String path) throws Exception {
        // next() gives the next callback as its name followed by its arguments, and the second
        // element is the local file.
        Object[] call = bts.next();
        assertEquals(callback, call[0]);
        assertArrayEquals(path.getBytes(), Files.readAllBytes(((File) call[1]).toPath()));
    }

    @Test
    public void testRunsAndItsResultFileComesFromTheSession() throws Exception {
        onBts("selftest");
        Vector<String> cabinets = new Vector<String>();
        cabinets.add("cabinet-1");
        // waits 50 s for the BTS to be ready, then runs for 70 s at most
        factory.createBtsTestOrderedScenario(bts.listener(BtsTest2.class), cabinets, 2, "selftest", 50000, 70000,
                "rf").start();
        // The create request goes first. The start request comes only after creation, progress and
        // the ready message.
        assertTrue(bts.sent(1) instanceof CreateScenarioMessage);
        bts.reply(Bts.created(34));
        bts.expect("scenarioCreated[]");
        bts.reply(new ScenarioProgressMessage(0, Bts.tag("progress", 50)), new ScenarioReadyMessage(0, Bts.tag("result", 1)));
        bts.expect("reportProgress[50]", "reportStatus[1]");
        assertTrue(bts.sent(2) instanceof StartScenarioMessage);
        // The start request ends with the test name and the 70000 run limit.
        assertTrue(bts.sent(2).toString().endsWith(" selftest 70000"));
        // The result file message with 34 makes the scenario fetch the file and hand over a local
        // copy.
        bts.reply(new ResultFileMessage(0, 34));
        expectFile("handleLogFile", "selftest");
        bts.awaitEnd();
    }

    @Test
    public void sessionFileComesFromTheRequestedPath() throws Exception {
        onBts("logs/session.log");
        factory.createBtsSessionScenario(bts.listener(BtsListener.class), "logs/session.log", 3).start();
        bts.expect("onScenarioRequested[]");
        // With answer 34 the requested path is fetched. With 41 no file comes, and status 5 is
        // reported instead.
        bts.reply(new ResultFileMessage(0, 34));
        expectFile("onFileReady", "logs/session.log");
        bts.awaitEnd();
        factory.createBtsSessionScenario(bts.listener(BtsListener.class), "logs/none.log", 3).start();
        bts.expect("onScenarioRequested[]");
        bts.reply(new ResultFileMessage(0, 41));
        bts.expect("onStatus[5]");
        bts.awaitEnd();
    }

    @Test
    public void sessionRequestWithoutConnectionCanBeStartedAgain() throws Exception {
        // A factory with no connection reports -1 at once.
        Scenario scenario = new ScenarioFactory(null).createBtsSessionScenario(bts.listener(BtsListener.class),
                "logs/session.log", 3);
        scenario.start();
        bts.expect("onStatus[-1]");
        // Waits for the worker of the first start to finish, so the second start begins only after
        // the first run is over.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ScenarioWorker) {
                thread.join(5000);
            }
        }
        scenario.start();
        bts.expect("onStatus[-1]");
    }

    @Test
    public void eventTestIsFollowedToItsResultFile() throws Exception {
        onBts("stress");
        factory.createBtsEventScenario(bts.listener(BtsTest2.class), new BtsTest("stress", 4, true)).start();
        assertTrue(bts.sent(1) instanceof CreateScenarioMessage);
        bts.reply(Bts.created(34));
        bts.expect("scenarioCreated[]");
        bts.reply(new ScenarioProgressMessage(0, Bts.tag("progress", 100)), new ScenarioReadyMessage(0, Bts.tag("result", 1)));
        bts.expect("reportProgress[100]", "reportStatus[1]");
        assertTrue(bts.sent(2) instanceof StartScenarioMessage);
        bts.reply(new ResultFileMessage(0, 34));
        expectFile("handleLogFile", "stress");
        bts.awaitEnd();
    }

    @Test
    public void eventTestRefusedOrCancelled() throws Exception {
        factory.createBtsEventScenario(bts.listener(BtsTest2.class), new BtsTest("stress", 4, true)).start();
        // Create answer 27 is reported as error 4.
        bts.reply(Bts.created(27));
        bts.expect("reportError[4]");
        bts.awaitEnd();
        Scenario scenario = factory.createBtsEventScenario(bts.listener(BtsTest2.class), new BtsTest("soak", 5, true));
        scenario.start();
        bts.reply(Bts.created(34));
        bts.expect("scenarioCreated[]");
        // cancel waits for the BTS, so it runs on another thread while the test gives the status.
        // Index 3 counts the create messages of both scenarios.
        CompletableFuture<Boolean> cancelled = CompletableFuture.supplyAsync(scenario::cancel);
        assertTrue(bts.sent(3) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 34));
        // Status 34 is reported as 1, and cancel then returns true.
        bts.expect("reportStatus[1]");
        assertTrue(cancelled.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void eventTestCancelledWhileItRuns() throws Exception {
        Scenario scenario = factory.createBtsEventScenario(bts.listener(BtsTest2.class), new BtsTest("soak", 5, true));
        scenario.start();
        bts.reply(Bts.created(34));
        bts.expect("scenarioCreated[]");
        bts.reply(new ScenarioReadyMessage(0, Bts.tag("result", 1)));
        bts.expect("reportStatus[1]");
        assertTrue(bts.sent(2) instanceof StartScenarioMessage);
        CompletableFuture<Boolean> cancelled = CompletableFuture.supplyAsync(scenario::cancel);
        assertTrue(bts.sent(3) instanceof CancelScenarioMessage);
        bts.reply(new ScenarioStatusMessage(0, 34));
        bts.expect("reportStatus[1]");
        assertTrue(cancelled.get(5, TimeUnit.SECONDS));
        // a cancel whose thread is interrupted while it waits for the BTS tells of no success
        AtomicBoolean answer = new AtomicBoolean(true);
        Thread canceller = new Thread(() -> answer.set(scenario.cancel()));
        canceller.start();
        // The interrupt comes once the abort is out, while the cancel waits for its answer.
        assertTrue(bts.sent(4) instanceof CancelScenarioMessage);
        canceller.interrupt();
        canceller.join(5000);
        assertFalse(answer.get());
        // the link drops while a third cancel waits for the BTS
        cancelled = CompletableFuture.supplyAsync(scenario::cancel);
        assertTrue(bts.sent(5) instanceof CancelScenarioMessage);
        // The link is dropped using the create message's scenario id. The cancel must return
        // within 5 s, whatever its answer.
        bts.interruptScenario(bts.sent(1).getScenarioId());
        cancelled.get(5, TimeUnit.SECONDS);
    }
}
