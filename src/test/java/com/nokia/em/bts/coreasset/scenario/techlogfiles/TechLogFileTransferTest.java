/*
 * Drives the tech-log source and filter scenarios, both built from an anonymous TechLogSource that
 * names the set, the output path and the pending files a.log and logs.zip. A test starts the
 * scenario, waits for its request, accepts it with an ErrorMessage of code 0 and feeds file lists;
 * the Recorder then holds the start, the per-file failures and the final transferred event. The
 * other tests cover refusals, timeouts and wrong replies, a single response timeout that is waited
 * out, and a cancel that blocks until the BTS answers the cleanup request.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.files;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.Recorder;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/** The parallel download of a tech-log file set, with a name filter. */
public class TechLogFileTransferTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A null filter builds the plain source scenario and any other filter builds the filter
	 * scenario; in both, listener hears the file-set callbacks through getCallback.
	 */
	private Scenario start(TechLogSupport bts, final Recorder listener, final File out,
			java.util.function.BiPredicate<String, Integer> filter) {
		TechLogSource source = new TechLogSource() {
			public FileSetHandle getCallback() {
				return listener;
			}

			public TechLogTransfer getTransfer() {
				return TechLogTransfer.TECHLOGVAR;
			}

			public String getLogPath() {
				return "set";
			}

			public String getFileName() {
				return out.getPath();
			}

			public List<String> getPendingFiles() {
				return Arrays.asList("a.log", "logs.zip");
			}

			public boolean getActive() {
				return false;
			}
		};
		Scenario transfer = filter == null ? bts.factory.createTechLogSourceScenario(source)
				: bts.factory.createTechLogFilterScenario(source, filter);
		((TechLogScenario) transfer).setWaitTimeout(10); // the pause before a download is tried again
		transfer.start();
		return transfer;
	}

	@Test
	public void downloadsInParallelReportsAMissingFileAndUnpacksWhatTheFilterRejects() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot(), "a.log");
		String entry = "tl-entry-" + System.nanoTime() + ".txt";
		// logs.zip is written straight into the BTS folder with one entry, whose unique name is
		// later looked up in out.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(bts.btsFolder, "logs.zip")))) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write("zipped log".getBytes());
		}
		Recorder listener = new Recorder(3);
		File out = new File(tmp.getRoot(), "out");
		// The filter rejects every name; the expected outputs show logs.zip is still unpacked and
		// a.log is copied as it is.
		start(bts, listener, out, (name, btsId) -> false);
		int id = bts.sentScenario(1);
		bts.connection.reply(id, new ErrorMessage(id, 0));
		// Three lists answer one request: a.log and gone.log not last, logs.zip last. gone.log was
		// never written to the BTS folder, so it gives the one per-file failure between started
		// and transferred.
		bts.connection.reply(id, files(id, 36, false, "a.log"));
		bts.connection.reply(id, files(id, 36, false, "gone.log"));
		bts.connection.reply(id, files(id, 36, true, "logs.zip"));

		assertEquals(Arrays.asList("started", "file failed gone.log", "transferred " + out.getPath()),
				listener.await());
		assertEquals("log of a.log", new String(java.nio.file.Files.readAllBytes(new File(out, "a.log").toPath())));
		assertEquals("zipped log", new String(java.nio.file.Files.readAllBytes(new File(out, entry).toPath())));
		// Only the first three sent message names are checked.
		assertTrue(bts.sentNames().startsWith("TechLogRequest StartFileTransferRequest TransferResultMessage"));
	}

	@Test
	public void reportsRefusalTimeoutReplyAndBadList() throws Exception {
		// Rows pair with expected events by index: refusal code 9, an ErrorMessage2 reported as
		// 68, a last list with code 5 after the go-ahead, and a bare BtsMessage after the go-ahead
		// reported as 28. Each row writes into the temporary root with no filter.
		BtsMessage[][] replies = { { new ErrorMessage(1, 9) }, { new ErrorMessage2(1) },
				{ new ErrorMessage(1, 0), files(1, 5, true, "a.log") }, { new ErrorMessage(1, 0), new BtsMessage(1) } };
		TechLogSupport.expectEach(tmp, replies, new String[] { "failed 9", "failed 68", "failed 5", "failed 28" },
				(bts, listener) -> start(bts, listener, tmp.getRoot(), null));
	}

	@Test
	public void waitsOutOneResponseTimeout() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot(), "a.log");
		Recorder listener = new Recorder(2);
		File out = new File(tmp.getRoot(), "out");
		TechLogScenario transfer = (TechLogScenario) start(bts, listener, out, null);
		int id = bts.sentScenario(1);
		bts.connection.reply(id, new ErrorMessage(id, 0));
		bts.sentScenario(2);
		// After the second message the test waits until the response timer is armed; one expiry of
		// that timer is then tolerated and the late list still completes the download.
		TechLogSupport.awaitReceiving(transfer);
		transfer.timeoutAction.actionPerformed(null);
		bts.connection.reply(id, files(id, 36, true, "a.log"));

		assertEquals(Arrays.asList("started", "transferred " + out.getPath()), listener.await());
	}

	@Test
	public void cancelAsksTheBtsToCleanUp() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot());
		Recorder listener = new Recorder(1);
		final Scenario transfer = start(bts, listener, tmp.getRoot(), null);
		int id = bts.sentScenario(1);
		bts.connection.reply(id, new ErrorMessage(id, 0));
		bts.sentScenario(2);

		// cancel() waits for the BTS to answer the cleanup request, so it runs on its own thread
		// until the test has seen the third message, seen the thread waiting and replied.
		Thread cancel = new Thread(() -> transfer.cancel());
		cancel.start();
		bts.sentScenario(3);
		TechLogSupport.awaitWaiting(cancel);
		bts.connection.reply(id, new ErrorMessage(id, 0));

		assertEquals(Arrays.asList("cancelled"), listener.await());
		// The cleanup request names no file and carries site -1 and error 37.
		assertTrue(bts.connection.sent().get(2).toString().endsWith("[] site -1 error 37"));
	}
}
