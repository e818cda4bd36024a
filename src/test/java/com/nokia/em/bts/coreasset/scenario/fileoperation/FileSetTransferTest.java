/*
 * Tests the file set scenarios, in which the BTS answers a StartFileTransferRequest with a
 * FileListResponse. The scenario fetches each acceptable entry into a target folder and reports
 * every step to a FileSetListener proxy. After fetching, it sends the names it fetched in a
 * FileListMessage and waits for that message to be accepted. A response code of 27 makes the
 * scenario ask again, and it reports 66 once its tries are spent; an empty listing gives the same
 * 66. The offline flag is global and is reset after each test.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.StartFileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.Bts;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file set the BTS lists. A listed entry whose type, location, name or path is unset is reported failed:
 * the filter compares them with hidden strings, which are empty.
 */
public class FileSetTransferTest {

    private final Bts bts = new Bts();
    private final ScenarioFactory factory = new ScenarioFactory(bts);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    private void pull() {
        factory.createFileOpIndexScenario(bts.listener(FileSetListener.class), 7).start();
    }

    /**
     * The response id is 0 and the last argument is true in every listing; only the code and the
     * entries vary.
     */
    private static FileListResponse listing(int code, FileEntry... files) {
        return new FileListResponse(0, code, Arrays.asList(files), true);
    }

    /** A file the BTS lists; its type and location as the BTS gives them, or unset. */
    private static FileEntry listed(String path, boolean described) {
        // The entry name is the last part of the path, while the path itself is kept whole; the
        // expected events use the path.
        FileEntry entry = new FileEntry(new File(path).getName(), "bts", "user", "secret".toCharArray());
        entry.setPath(path);
        if (described) {
            entry.setType("log");
            entry.setLocation("ram");
        }
        return entry;
    }

    @Test
    public void fetchesTheListedFilesIntoTheTargetFolder() throws Exception {
        File btsFolder = tmp.newFolder("bts");
        new File(btsFolder, "ram").mkdir();
        Files.write(new File(btsFolder, "ram/alarms.log").toPath(), "alarm 1".getBytes());
        Files.write(new File(btsFolder, "ram/syslog.txt").toPath(), "boot".getBytes());
        bts.getFileTransferFactory().setBtsFolder(btsFolder);
        File target = tmp.newFolder("target");
        // Of the three entries, the middle one is undescribed and is reported failed without being
        // fetched. The other two exist under ram in the BTS folder. The second reply, code 0,
        // accepts the FileListMessage.
        bts.reply(listing(36, listed("ram/alarms.log", true), listed("ram/other.log", false),
                listed("ram/syslog.txt", true)), new ErrorMessage(0, 0));
        factory.createFileOpFileScenario(bts.listener(FileSetListener.class), "ram", target).start();
        String alarms = new File(target, "alarms.log").getPath();
        String syslog = new File(target, "syslog.txt").getPath();
        bts.expect("fileTransferStarted[ram/alarms.log]", "fileTransferSucceeded[" + alarms + ", ram/alarms.log]",
                "fileTransferFailed[ram/other.log]",
                "fileTransferStarted[ram/syslog.txt]", "fileTransferSucceeded[" + syslog + ", ram/syslog.txt]",
                "filesetTransferFinished[]");
        assertEquals("alarm 1", new String(Files.readAllBytes(new File(alarms).toPath())));
        assertEquals("boot", new String(Files.readAllBytes(new File(syslog).toPath())));
        // The FileListMessage names only the two fetched files, in listing order.
        assertEquals(Arrays.asList("ram/alarms.log", "ram/syslog.txt"), ((FileListMessage) bts.sent(2)).getFileNames());
        assertEquals("bts", ScenarioFactory.getFileTransferSessionCopy().getHost());
    }

    @Test
    public void retriesWhileTheBtsIsBusy() throws Exception {
        // One request goes out for each 27 reply. With 2 as the second number, the scenario gives
        // up with 66 after the second reply instead of asking again.
        factory.createFileOpTripleScenario(bts.listener(FileSetListener.class), 7, 2, 1).start();
        assertTrue(bts.sent(1) instanceof StartFileTransferRequest);
        bts.reply(listing(27));
        assertTrue(bts.sent(2) instanceof StartFileTransferRequest);
        bts.reply(listing(27));
        bts.expect("filesetTransferFailed[66]");
    }

    @Test
    public void retriesAtOnceWithNoDelay() throws Exception {
        // With 0 as the last number, both busy replies can be queued ahead, because the retry is
        // sent at once and finds its answer waiting.
        bts.reply(listing(27), listing(27));
        factory.createFileOpTripleScenario(bts.listener(FileSetListener.class), 7, 2, 0).start();
        bts.expect("filesetTransferFailed[66]");
    }

    @Test
    public void reportsTheFailuresOfTheRequest() throws Exception {
        // ErrorMessage2 gives 68, and an ErrorMessage where a listing is expected gives 28.
        bts.reply(new ErrorMessage2(0));
        pull();
        bts.expect("filesetTransferFailed[68]");
        bts.reply(new ErrorMessage(0, 0));
        pull();
        bts.expect("filesetTransferFailed[28]");
        // Code 36 with no entries is reported as 66, the same code as running out of tries.
        bts.reply(listing(36));
        pull();
        bts.expect("filesetTransferFailed[66]");
        // All queued replies are used up by now, and the named form also ends with 28.
        factory.createFileOpNamedScenario(bts.listener(FileSetListener.class), 7, "log", 1, 50).start();
        bts.expect("filesetTransferFailed[28]");
        // A disconnected connection gives 37 and offline mode gives 85; quiet then checks that no
        // further call follows.
        bts.setConnected(false);
        pull();
        bts.expect("filesetTransferFailed[37]");
        CoreAssetSettings.setOffline(true);
        pull();
        bts.expect("filesetTransferFailed[85]");
        bts.quiet();
    }
}
