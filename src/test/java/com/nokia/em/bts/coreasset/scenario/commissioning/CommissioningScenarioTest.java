/*
 * Checks the commissioning scenario, which sends a start message and takes the BTS id from the
 * BtsInfoMessage reply. It then fetches each listed file and reports every file to a
 * CommissioningListener proxy. The Bts double records the sent messages, the listener calls, and
 * how many messages had been sent when the scenario was deleted. The offline flag is global and is
 * reset after each test.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.Bts;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsInfoMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioStartMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommissioningScenarioTest {

    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    private final Bts bts = new Bts();

    @After
    public void online() {
        CoreAssetSettings.setOffline(false);
    }

    private void commission() {
        new ScenarioFactory(bts).createCommissioningScenario(bts.listener(CommissioningListener.class)).start();
    }

    @Test
    public void takesTheBtsIdAndPullsTheListedFiles() throws Exception {
        // Only site.xml exists in the BTS folder, so of the two listed entries one is fetched and
        // missing.xml fails.
        File btsFiles = folders.newFolder();
        Files.write(new File(btsFiles, "site.xml").toPath(), "site".getBytes());
        bts.getFileTransferFactory().setBtsFolder(btsFiles);
        bts.getFileTransferFactory().setLocalFolder(folders.newFolder());
        commission();
        assertTrue(bts.sent(1) instanceof ScenarioStartMessage);
        FileEntry site = new FileEntry("site.xml", "bts", "user", "secret".toCharArray());
        FileEntry missing = new FileEntry("missing.xml", "bts", "user", "secret".toCharArray());
        // Two replies are queued: code 0 accepts the start, and the info message carries id 4711
        // and the two entries.
        bts.reply(new ErrorMessage(0, 0), new BtsInfoMessage(0, 4711L, Arrays.asList(site, missing)));
        Object[] success = bts.next();
        assertEquals("onSuccess", success[0]);
        // success[1] is the local path of the copy, and comparing bytes proves the content was
        // actually transferred.
        assertArrayEquals("site".getBytes(), Files.readAllBytes(new File((String) success[1]).toPath()));
        assertEquals("site.xml", success[2]);
        bts.expect("onFailure[missing.xml]", "onComplete[]");
        assertEquals(4711L, bts.getBTSId());
        assertTrue(bts.sent(3) instanceof FileListMessage);
        // sentAtDelete has a single entry, 3, so the scenario is deleted once, right after its
        // third message.
        assertEquals("the scenario is closed once its file lists are sent", Arrays.asList(3), bts.sentAtDelete);
        // The factory keeps a file transfer session copy whose host is the "bts" given in the
        // entries.
        assertEquals("bts", ScenarioFactory.getFileTransferSessionCopy().getHost());
    }

    @Test
    public void reportsRefusalWrongReplyAndOffline() throws Exception {
        // A refusal with code 9 goes to onFailure as text, while the wrong reply and the offline
        // run go to onError with 28 and 85.
        bts.reply(new ErrorMessage(0, 9));
        commission();
        bts.expect("onFailure[rejected with code 9]");
        bts.reply(new FileListMessage(0, new String[0]));
        commission();
        bts.expect("onError[28]");
        CoreAssetSettings.setOffline(true);
        commission();
        bts.expect("onError[85]");
        bts.quiet();
    }
}
