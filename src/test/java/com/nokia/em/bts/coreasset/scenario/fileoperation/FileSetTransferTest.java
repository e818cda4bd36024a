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

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/**
 * The file set the BTS lists (N11). Every listed file is skipped as failed: the filter compares each entry's
 * type, location, name and path with hidden strings, which are empty, and so are a file entry's unset fields.
 */
public class FileSetTransferTest {

    private final Bts bts = new Bts();
    private final ScenarioFactory factory = new ScenarioFactory(bts);

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    private void pull() {
        factory.createFileOpIndexScenario(bts.listener(FileSetListener.class), 7).start();
    }

    private static FileListResponse listing(int code, FileEntry... files) {
        return new FileListResponse(0, code, java.util.Arrays.asList(files), true);
    }

    @Test
    public void retriesWhileBusyThenHandlesTheListedFiles() throws Exception {
        FileEntry entry = new FileEntry("a.xml", "bts", "user", "secret".toCharArray());
        entry.setPath("/ram/a.xml");
        factory.createFileOpTripleScenario(bts.listener(FileSetListener.class), 7, 2, 1).start();
        assertTrue(bts.sent(1) instanceof StartFileTransferRequest);
        bts.reply(listing(27));
        assertTrue(bts.sent(2) instanceof StartFileTransferRequest);
        bts.reply(listing(36, entry), new ErrorMessage(0, 0));
        bts.expect("fileTransferFailed[/ram/a.xml]", "filesetTransferFinished[]");
        assertEquals(Collections.emptyList(), ((FileListMessage) bts.sent(3)).getFileNames());
        assertEquals("bts", ScenarioFactory.getFileTransferSessionCopy().getHost());
    }

    @Test
    public void reportsTheFailuresOfTheRequest() throws Exception {
        bts.reply(new ErrorMessage2(0));
        pull();
        bts.expect("filesetTransferFailed[68]");
        bts.reply(new ErrorMessage(0, 0));
        pull();
        bts.expect("filesetTransferFailed[28]");
        bts.reply(listing(36));
        pull();
        bts.expect("filesetTransferFailed[66]");
        factory.createFileOpNamedScenario(bts.listener(FileSetListener.class), 7, "log", 1, 50).start();
        bts.expect("filesetTransferFailed[28]");
        bts.setConnected(false);
        pull();
        bts.expect("filesetTransferFailed[37]");
        CoreAssetSettings.setOffline(true);
        pull();
        bts.expect("filesetTransferFailed[85]");
        bts.quiet();
    }
}
