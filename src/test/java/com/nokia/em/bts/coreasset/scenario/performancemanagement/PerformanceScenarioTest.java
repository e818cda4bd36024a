/*
 * Tests the typed performance scenario: it sends a request naming the cell, gets a
 * FileListResponse, fetches the listed files through the connection's file-transfer factory from a
 * BTS folder into a local folder, hands them on and finally sends a FileListMessage back. Recorder
 * implements the scenario type, the value target and the file-set handle, so all three report into
 * one EventLog in order. Another test maps refusal, reject and wrong-reply messages to codes and
 * checks cancel and offline mode. The last test runs the parser directly.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.EventLog;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceXmlParser;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;

public class PerformanceScenarioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records what the scenario, the transfer and the target report. */
    static class Recorder extends EventLog implements PerformanceType, PerformanceTarget, FileSetHandle {

        public void succeeded() {
            add("completed");
        }

        public void failed(int code) {
            add("failed " + code);
        }

        /**
         * Only the counter name is recorded.
         */
        public void addValue(Date date, String node, String cellId, String name, String value) {
            add("value " + name);
        }

        public void fileTransferSucceeded(String fileName) {
            // Only the bare file name is kept, so the event does not depend on the temporary
            // folder path.
            add("fetched " + new File(fileName).getName());
        }

        public void fileTransferFailed(String fileName) {
            add("not collected " + fileName);
        }
    }

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    private Scenario scenario(BtsConnection bts, Recorder r) {
        // The same Recorder serves as type, target and file-set handle; the empty map prints as {}
        // in the request.
        return new ScenarioFactory(bts).createTypedPerformanceScenario(r, r, r, "cell", Collections.emptyMap(), true);
    }

    @Test
    public void filesTheBtsListsAreFetchedParsedAndAcknowledged() throws Exception {
        BtsConnection bts = new BtsConnection();
        File btsFolder = tmp.newFolder("bts");
        // The file is placed in the BTS folder so the transfer has something to fetch.
        Files.write(new File(btsFolder, "pm.xml").toPath(), "<pm><counter>1</counter></pm>".getBytes());
        bts.getFileTransferFactory().setBtsFolder(btsFolder);
        bts.getFileTransferFactory().setLocalFolder(tmp.newFolder("local"));
        Recorder r = new Recorder();
        scenario(bts, r).start();
        int id = bts.awaitSent(1, 5000).get(0).getScenarioId();
        assertTrue(bts.sent().get(0).toString()
                .endsWith("<performance><name>cell</name><parameters>{}</parameters><flag>true</flag></performance>"));
        FileEntry file = new FileEntry();
        file.setPath("pm.xml");
        // Lists pm.xml by its path relative to the BTS folder.
        bts.reply(id, new FileListResponse(id, 0, Arrays.asList(file), true));
        // the parser's hidden strings are empty: it reads no file, so the file counts as not collected
        assertEquals(Arrays.asList("fetched pm.xml", "not collected pm.xml", "completed"), r.await(3));
        List<BtsMessage> sent = bts.sent();
        // The last message sent is a FileListMessage that names no files.
        assertEquals(Collections.emptyList(), ((FileListMessage) sent.get(sent.size() - 1)).getFileNames());
    }

    @Test
    public void refusalsWrongReplyOfflineAndCancel() throws Exception {
        // Each case pairs a reply with its event: code 7 is reported as 7, ErrorMessage2 as 68,
        // and a FileListMessage as a reply is a wrong reply, 28.
        Object[][] cases = { { new ErrorMessage(0, 7), "failed 7" }, { new ErrorMessage2(0), "failed 68" },
                { new FileListMessage(0, new String[0]), "failed 28" } };
        for (Object[] c : cases) {
            // A new connection per case, so awaitSent(1) waits for this case's request.
            BtsConnection bts = new BtsConnection();
            Recorder r = new Recorder();
            scenario(bts, r).start();
            bts.awaitSent(1, 5000);
            bts.reply((BtsMessage) c[0]);
            assertEquals(Arrays.asList(c[1]), r.await(1));
        }

        BtsConnection bts = new BtsConnection();
        Recorder r = new Recorder();
        Scenario s = scenario(bts, r);
        s.start();
        bts.awaitSent(1, 5000);
        // The scenario is cancelled after its request went out; the offline run that follows
        // reuses the recorder, so await(1) returning only "failed 85" shows the cancelled run
        // added nothing.
        s.cancel();
        CoreAssetSettings.setOffline(true);
        scenario(bts, r).start();
        assertEquals("a cancelled collection reports nothing", Arrays.asList("failed 85"), r.await(1));
    }

    /**
     * Passes only if parse throws MalformedURLException for an empty file.
     */
    @Test(expected = java.net.MalformedURLException.class)
    public void parserStopsOnItsEmptyHiddenStrings() throws Exception {
        File f = tmp.newFile("pm.xml");
        new PerformanceXmlParser(new Recorder()).parse(f);
    }
}
