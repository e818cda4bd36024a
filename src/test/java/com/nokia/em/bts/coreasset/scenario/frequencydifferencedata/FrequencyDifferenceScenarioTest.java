/*
 * Tests the frequency difference data scenario. It asks the BTS for its file list, fetches the
 * listed files and parses them into FrequencyItem arrays for a FrequencyDifferenceSource. Later it
 * can copy the fetched files into a snapshot folder. Listener calls become strings on a queue,
 * which next reads with a five second limit. Offline, the scenario reads stored files from the
 * data location instead of asking the BTS. The offline flag and the data location are both global
 * settings, so both are reset after each test.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.FileEntriesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgress;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;
import com.nokia.em.poseidon.services.snapshot.level.SnapshotSaveTask;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrequencyDifferenceScenarioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BtsConnection bts = new BtsConnection();
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

	private final FrequencyDifferenceSource listener = new FrequencyDifferenceSource() {
		public void dataUpdated(FrequencyItem[] items) {
			events.add("data " + items.length);
		}

		public void stateChanged(int state) {
			events.add("state " + state);
		}

		public void transferStarted() {
			events.add("started");
		}
	};

	@After
	public void online() {
		CoreAssetSettings.setOffline(false);
		// Clearing the data location keeps the stored folder of the offline test from reaching the
		// other tests.
		CoreAssetSettings.setDataLocation(null);
	}

	private Scenario scenario() {
		// An empty FileSetHandle is all the scenario needs to be created.
		return new ScenarioFactory(bts).createFrequencyScenario(listener, new FileSetHandle() {
		});
	}

	private String next() throws Exception {
		return events.poll(5, TimeUnit.SECONDS);
	}

	/** A file list of the BTS; built as the parser builds it, the hidden tag names keep it empty. */
	static FileEntriesMessage files(String... paths) throws Exception {
		// The message is built from an empty element, so its entries are written into the private
		// field through reflection. Renaming that field breaks this helper at run time, not at
		// compile time.
		FileEntriesMessage message = new FileEntriesMessage(1, javax.xml.parsers.DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().newDocument().createElement("files"));
		List<FileEntry> entries = new ArrayList<>();
		for (String path : paths) {
			// Only the path is set on each entry.
			FileEntry entry = new FileEntry();
			entry.setPath(path);
			entries.add(entry);
		}
		Field field = FileEntriesMessage.class.getDeclaredField("entries");
		field.setAccessible(true);
		field.set(message, entries);
		return message;
	}

	@Test
	public void readsTheBtsFilesAndKeepsThemAllForTheSnapshot() throws Exception {
		File btsFolder = folder.newFolder("bts");
		bts.getFileTransferFactory().setBtsFolder(btsFolder);
		bts.getFileTransferFactory().setLocalFolder(folder.newFolder("local"));
		Files.write(new File(btsFolder, "fd1.xml").toPath(), "<data/>".getBytes());
		Files.write(new File(btsFolder, "fd2.xml").toPath(), "<data/>".getBytes());
		// The first reply accepts the request and the second supplies the file list; the two
		// fetched files are in the BTS folder.
		bts.reply(new ErrorMessage(0, 0));
		bts.reply(files("fd1.xml", "fd2.xml"));
		var scenario = scenario();
		scenario.start();
		assertEquals("started", next());
		// the hidden tag names are empty, so no item is recognised
		assertEquals("data 0", next());
		// The run sends three messages in all.
		assertEquals(3, bts.sent().size());

		File snapshot = folder.newFolder("snapshot");
		// The save copies both fetched files into the snapshot folder, even though neither was
		// recognised as an item.
		save(scenario, snapshot);
		assertTrue(new File(snapshot, "fd1.xml").isFile());
		assertTrue(new File(snapshot, "fd2.xml").isFile());
		// a snapshot folder that cannot be made: the copy fails and is reported so
		List<String> failed = save(scenario, new File(snapshot, "none/deeper"));
		// The first recorded progress call is skipped. The rest must be one setTaskState with 4
		// and true for each file, followed by savingFinished.
		assertEquals("[setTaskState[, 4, true], setTaskState[, 4, true], savingFinished[]]",
				failed.subList(1, failed.size()).toString());
	}

	/** Saves the data available to a snapshot in the folder; gives what the progress was told. */
	private static List<String> save(Scenario scenario, File snapshot) throws Exception {
		SnapshotProgress progress = new SnapshotProgress();
		((SnapshotSavable) scenario).save(snapshot.getPath(), SnapshotSaveTask.AVAILABLE_DATA, progress);
		// Saving runs on its own thread. The loop checks every 10 ms for up to 500 rounds, about
		// five seconds, and returns whatever was recorded even if savingFinished never came.
		for (int i = 0; i < 500 && !progress.calls().contains("savingFinished[]"); i++) {
			Thread.sleep(10);
		}
		return progress.calls();
	}

	@Test
	public void reportsRefusalErrorWrongAndEmptyReplies() throws Exception {
		// The refusal, ErrorMessage2, an unrelated reply and an empty list give the states 5, 6, 0
		// and 1 in turn.
		bts.reply(new ErrorMessage(0, 4));
		scenario().start();
		assertEquals("state 5", next());
		bts.reply(new ErrorMessage2(0));
		scenario().start();
		assertEquals("state 6", next());
		bts.reply(new BtsMessage(0));
		scenario().start();
		assertEquals("state 0", next());
		bts.reply(files());
		scenario().start();
		assertEquals("state 1", next());
		// The first three runs send one message each, so index 4 is the second message of the
		// empty-list run, and its text shows an empty list.
		assertTrue(bts.sent().get(4).toString().contains("[]"));
	}

	@Test
	public void cancelReportsState2() throws Exception {
		var scenario = scenario();
		scenario.start();
		// The cancel comes after the first request is out and before any reply, and the scenario
		// reports state 2.
		bts.awaitSent(1, 5000);
		assertTrue(scenario.cancel());
		assertEquals("state 2", next());
	}

	@Test
	public void offlineReadsTheStoredData() throws Exception {
		File stored = folder.newFolder("stored");
		Files.write(new File(stored, "fd.xml").toPath(), "<data/>".getBytes());
		// The data location is given as a URL. Offline, the scenario reads fd.xml from it and
		// sends nothing.
		CoreAssetSettings.setDataLocation(stored.toURI().toURL());
		CoreAssetSettings.setOffline(true);
		scenario().start();
		assertEquals("data 0", next());
		// A folder that does not exist gives state 1, the same state as an empty list from the
		// BTS.
		CoreAssetSettings.setDataLocation(new File(stored, "none").toURI().toURL());
		scenario().start();
		assertEquals("state 1", next());
		assertTrue(bts.sent().isEmpty());
	}
}
