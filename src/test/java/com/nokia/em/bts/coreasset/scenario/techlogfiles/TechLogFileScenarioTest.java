/*
 * Exercises the scenario that downloads a named tech-log file set file by file into an output
 * folder. After the request is accepted with an ErrorMessage of code 0, the BTS sends file lists,
 * the last one flagged, and the scenario fetches each listed file and acknowledges it with a
 * TransferResultMessage. TechLogSupport supplies the connection, the BTS folder and a Recorder
 * that counts down to the expected number of events. Offline mode is a static setting, so it is
 * cleared after each test.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.files;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

/** The download of a tech-log file set one file at a time. */
public class TechLogFileScenarioTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void online() {
		CoreAssetSettings.setOffline(false);
	}

	/**
	 * Every test shares the output folder out under the temporary root and the set name set; names
	 * are the requested files and may be none.
	 */
	private Scenario scenario(TechLogSupport bts, Recorder listener, String... names) {
		return bts.factory.createTechLogListScenario(TechLogTransfer.TECHLOG, listener, "set",
				new File(tmp.getRoot(), "out").getPath(), Arrays.asList(names), true);
	}

	@Test
	public void downloadsTheFilesIntoTheOutputFolder() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot(), "a.log", "b.log");
		Recorder listener = new Recorder(2);
		scenario(bts, listener, "a.log", "b.log").start();
		int id = bts.sentScenario(1);
		bts.connection.reply(id, new ErrorMessage(id, 0));
		// The first list, code 36 and not last, names a.log; the second, code -1 and last, names
		// b.log. Both files are expected in out, so a list with code -1 is still downloaded.
		bts.connection.reply(id, files(id, 36, false, "a.log"));
		bts.connection.reply(id, files(id, -1, true, "b.log"));

		File out = new File(tmp.getRoot(), "out");
		assertEquals(Arrays.asList("prepare", "transferred " + out.getPath()), listener.await());
		assertEquals("log of b.log", new String(java.nio.file.Files.readAllBytes(new File(out, "b.log").toPath())));
		assertTrue(new File(out, "a.log").isFile());
		// One request, one transfer start and one result message per downloaded file: four
		// messages for two files.
		assertEquals("TechLogRequest StartFileTransferRequest TransferResultMessage TransferResultMessage",
				bts.sentNames());
	}

	@Test
	public void reportsOfflineRefusalWrongReplyAndBadList() throws Exception {
		CoreAssetSettings.setOffline(true);
		TechLogSupport bts = new TechLogSupport(tmp.newFolder());
		Recorder listener = new Recorder(1);
		// Offline, the scenario reports failed 85 and sends nothing, hence the empty list of sent
		// names.
		scenario(bts, listener).start();
		assertEquals(Arrays.asList("failed 85"), listener.await());
		assertEquals("", bts.sentNames());
		CoreAssetSettings.setOffline(false);

		// Rows pair with the expected events by index: refusal code 7, a bare BtsMessage reported
		// as failed 28, and a last list with code 12 after the go-ahead, reported as failed 12.
		BtsMessage[][] replies = { { new ErrorMessage(1, 7) }, { new BtsMessage(1) },
				{ new ErrorMessage(1, 0), files(1, 12, true, "a.log") } };
		TechLogSupport.expectEach(tmp, replies, new String[] { "failed 7", "failed 28", "failed 12" },
				(support, recorder) -> scenario(support, recorder).start());
	}

	@Test
	public void acknowledgesAMissingFileWithError37() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot());
		Recorder listener = new Recorder(3);
		TechLogFileScenario scenario = (TechLogFileScenario) scenario(bts, listener, "gone.log");
		// A zero pause keeps the missing-file path from waiting between attempts.
		scenario.setWaitTimeout(0);
		scenario.start();
		int id = bts.sentScenario(1);
		bts.connection.reply(id, new ErrorMessage(id, 0));
		bts.connection.reply(id, files(id, 36, true, "gone.log"));

		// Three events are awaited but only the second is checked.
		List<String> events = listener.await();
		assertEquals("file failed gone.log", events.get(1));
		// The third sent message is the acknowledgement of the missing file: its name in brackets,
		// site -1 and error 37.
		String ack = bts.connection.sent().get(2).toString();
		assertTrue(ack, ack.endsWith("[gone.log] site -1 error 37"));
	}

	@Test
	public void aSecondTimeoutReports68AndCancels() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot(), "a.log");
		Recorder listener = new Recorder(2);
		final TechLogFileScenario scenario = (TechLogFileScenario) scenario(bts, listener, "a.log");
		scenario.start();
		int id = bts.sentScenario(1);
		bts.connection.reply(id, new ErrorMessage(id, 0));
		// Waits until the transfer start is out and the response timer is armed, so calling the
		// timeout action acts on a live wait.
		bts.sentScenario(2);
		TechLogSupport.awaitReceiving(scenario);

		// the first time the response timer runs out the scenario waits once more
		scenario.timeoutAction.actionPerformed(null);
		assertTrue(listener.events.toString(), listener.events.isEmpty());

		// The second timeout blocks while the scenario asks the BTS to clean up, so it runs on its
		// own thread; the test waits for the third message and for that thread to wait, and only
		// then sends the reply that lets it finish.
		Thread timeout = new Thread(() -> scenario.timeoutAction.actionPerformed(null));
		timeout.start();
		bts.sentScenario(3);
		TechLogSupport.awaitWaiting(timeout);
		bts.connection.reply(id, new ErrorMessage(id, 0));

		assertEquals(Arrays.asList("failed 68", "cancelled"), listener.await());
		// The cleanup message names no file: empty brackets, site -1, error 37.
		assertTrue(bts.connection.sent().get(2).toString(), bts.connection.sent().get(2).toString().endsWith("[] site -1 error 37"));
	}
}
