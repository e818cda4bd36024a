/*
 * Drives the software install and software status scenarios against a scripted BTS connection.
 * Each test starts a scenario built by ScenarioFactory, waits until the scenario has sent its
 * request, queues replies for that request and compares the events the Recorder heard with the
 * expected strings. The install tests point the connection's file transfer at temporary folders so
 * an offered package can be found; the status tests use a plain BtsConnection. Offline mode is a
 * static setting, so online() clears it after every test to keep it from reaching the next one.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetFileTransferMessage;
import com.nokia.em.bts.coreasset.message.SoftwareManagementRequest;
import com.nokia.em.bts.coreasset.message.ServiceInfoMessage;
import com.nokia.em.bts.coreasset.message.SoftwareRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.Bts;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

public class SoftwareManagementScenarioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Replaced by install() or by the test itself; awaitSent, reply and the assertions always act
     * on the connection of the latest scenario.
     */
    private BtsConnection bts;

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    /**
     * Makes a fresh Bts on every call, so a test that installs several times talks to a new
     * connection each time. The BTS folder is the temporary root, where the tests write offered
     * packages, and the local folder is a separate new subfolder.
     */
    private Scenario install(Recorder r) throws Exception {
        bts = new Bts();
        bts.getFileTransferFactory().setBtsFolder(tmp.getRoot());
        bts.getFileTransferFactory().setLocalFolder(tmp.newFolder());
        return new ScenarioFactory(bts).createSoftwareInstallScenario(r);
    }

    /**
     * Builds the BTS's offer of the single file name under scenario id; an offer with enabled
     * false is reported by the install scenario as file failed with that name.
     */
    private static CoreAssetFileTransferMessage offer(int id, String name, boolean enabled) {
        return new CoreAssetFileTransferMessage(id, new FileEntry(name, "bts", "user", new char[0]), enabled);
    }

    @Test
    public void packageTheBtsOffersIsTransferred() throws Exception {
        // The offered file must already be in the BTS folder, the temporary root; the missing.zip
        // case below shows the outcome when it is not.
        Files.write(tmp.newFile("package.zip").toPath(), "package".getBytes());
        Recorder r = new Recorder();
        Scenario s = install(r);
        s.start();
        // The id is read from the first sent message and reused for both the reply and the offer
        // inside it.
        int id = bts.awaitSent(1, 5000).get(0).getScenarioId();
        assertTrue(bts.sent().get(0) instanceof SoftwareRequestMessage);
        bts.reply(id, offer(id, "package.zip", true));
        assertEquals(Arrays.asList("started", "complete package.zip"), r.await(2));
        ((Bts) bts).awaitEnd();
        // sentAtDelete must hold exactly 2: the request and one further message were sent by the
        // time the scenario was deleted.
        assertEquals("the scenario is closed once its file list is sent", Arrays.asList(2), ((Bts) bts).sentAtDelete);
    }

    @Test
    public void disabledOrMissingPackageWrongReplyOfflineAndCancel() throws Exception {
        // Rows pair with expected by index: a disabled offer, an offer of a file never written,
        // and an ErrorMessage with code 0, which the install scenario answers with failed 37. Each
        // reply is queued with reply(message) and carries id 0 instead of the sent id.
        BtsMessage[] replies = { offer(0, "package.zip", false), offer(0, "missing.zip", true), new ErrorMessage(0, 0) };
        String[] expected = { "file failed package.zip", "file failed missing.zip", "failed 37" };
        for (int i = 0; i < replies.length; i++) {
            Recorder r = new Recorder();
            // install() replaces bts, so awaitSent and reply in this row act on the row's own
            // connection.
            install(r).start();
            bts.awaitSent(1, 5000);
            bts.reply(replies[i]);
            assertEquals(Arrays.asList(expected[i]), r.await(1));
        }

        Recorder r = new Recorder();
        Scenario s = install(r);
        s.start();
        bts.awaitSent(1, 5000);
        // cancel() must return true while the scenario is still waiting for its reply.
        assertTrue(s.cancel());
        // The new scenario reports to the same Recorder; because the list holds only file failed
        // 85, it also shows the cancelled scenario added no event.
        CoreAssetSettings.setOffline(true);
        install(r).start();
        assertEquals("the cancelled transfer reports nothing", Arrays.asList("file failed 85"), r.await(1));
    }

    @Test
    public void requestEndsWithTheBtsReportAndCanRunAgain() throws Exception {
        // A plain BtsConnection is enough here, since the status scenario is not given file
        // transfer folders.
        bts = new BtsConnection();
        Recorder r = new Recorder();
        SoftwareManagementScenario s =
                (SoftwareManagementScenario) new ScenarioFactory(bts).createSoftwareStatusScenario(r);
        s.start();
        int id = bts.awaitSent(1, 5000).get(0).getScenarioId();
        assertTrue(bts.sent().get(0) instanceof SoftwareManagementRequest);
        // An ErrorMessage with code 0 lets the request go on; the refusal rows below show a
        // non-zero code is reported as rejected.
        bts.reply(id, new ErrorMessage(id, 0));
        // the report's hidden tag names are empty: its result is never read, so it stays 28
        bts.reply(id, new ServiceInfoMessage(id, Bts.xml("<m><mode>OK</mode></m>")));
        assertEquals(Arrays.asList("finished 28"), r.await(1));
        // The flag is polled for up to 5000 ms instead of being checked once, since the report can
        // be heard before started is cleared; the loop stops as soon as it turns false.
        long end = System.currentTimeMillis() + 5000;
        while (s.started && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(s.started);
        // Restarting the same scenario object must send a second request, so two messages are
        // expected in total.
        s.start();
        assertEquals(2, bts.awaitSent(2, 5000).size());
    }

    @Test
    public void requestRefusalsWrongRepliesOfflineAndCancel() throws Exception {
        // Rows pair with expected by index: refusal code 9 reported as rejected 9; an
        // ErrorMessage2 as finished 68; a go-ahead then ErrorMessage2 as finished 68 with an empty
        // message; a report without a go-ahead, and a second go-ahead, both as finished 28.
        BtsMessage[][] replies = { { new ErrorMessage(0, 9) }, { new ErrorMessage2(0) },
                { new ErrorMessage(0, 0), new ErrorMessage2(0) }, { new ServiceInfoMessage(0, Bts.xml("<m/>")) },
                { new ErrorMessage(0, 0), new ErrorMessage(0, 0) } };
        String[] expected = { "rejected 9", "finished 68", "finished 68 ''", "finished 28", "finished 28" };
        for (int i = 0; i < replies.length; i++) {
            // Each row gets a new connection so the sent messages and replies of earlier rows do
            // not mix.
            bts = new BtsConnection();
            Recorder r = new Recorder();
            new ScenarioFactory(bts).createSoftwareStatusScenario(r).start();
            bts.awaitSent(1, 5000);
            for (BtsMessage reply : replies[i]) {
                bts.reply(reply);
            }
            assertEquals(Arrays.asList(expected[i]), r.await(1));
        }

        Recorder r = new Recorder();
        Scenario s = new ScenarioFactory(bts).createSoftwareStatusScenario(r);
        s.start();
        // This scenario reuses the last row's connection, whose first request was already sent, so
        // its own request is the second message.
        bts.awaitSent(2, 5000);
        assertTrue(s.cancel());
        CoreAssetSettings.setOffline(true);
        new ScenarioFactory(bts).createSoftwareStatusScenario(r).start();
        assertEquals("the cancelled request reports nothing", Arrays.asList("finished 85"), r.await(1));
    }
}
