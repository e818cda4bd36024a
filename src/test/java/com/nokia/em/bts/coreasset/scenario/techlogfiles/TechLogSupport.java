/*
 * Shared fixture of the tech-log tests: a BtsConnection whose file transfer reads from a bts
 * folder and writes to a local folder under a given root, the factory bound to that connection,
 * helpers that wait on sent messages, threads and scenarios, and a Recorder listener. Tests start
 * a scenario through factory, learn its id with sentScenario, reply through connection and compare
 * Recorder.await() with the expected events. The polling helpers give up without failing after
 * about five seconds, leaving any following assertion to fail.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;

/** The stand-in BTS with a file folder, and a listener that records what it is told. */
class TechLogSupport {

	/**
	 * Its sent list keeps every message of this instance, so sentScenario(n) counts from this
	 * instance's first message.
	 */
	final BtsConnection connection = new BtsConnection();

	final ScenarioFactory factory = new ScenarioFactory(connection);

	final File btsFolder;

	final File localFolder;

	/**
	 * Creates bts and local under root, writes each named file into bts with the content log of
	 * plus its name, so a.log holds log of a.log, and points the connection's file transfer at
	 * both folders. Tests that need several instances pass a new folder each time so their files
	 * do not collide.
	 */
	TechLogSupport(File root, String... btsFiles) throws IOException {
		btsFolder = new File(root, "bts");
		localFolder = new File(root, "local");
		btsFolder.mkdirs();
		localFolder.mkdirs();
		for (String name : btsFiles) {
			Files.write(new File(btsFolder, name).toPath(), ("log of " + name).getBytes());
		}
		connection.getFileTransferFactory().setBtsFolder(btsFolder);
		connection.getFileTransferFactory().setLocalFolder(localFolder);
	}

	/** Waits for the n-th message sent to the BTS; gives its scenario id. */
	int sentScenario(int n) throws InterruptedException {
		// awaitSent may return fewer than n messages after 5000 ms; the assertion then fails
		// showing the messages that did arrive.
		List<BtsMessage> sent = connection.awaitSent(n, 5000);
		assertTrue("message " + n + " not sent: " + sent, sent.size() >= n);
		// n counts from 1, so the first message is at index 0.
		return sent.get(n - 1).getScenarioId();
	}

	/** Starts a scenario on a stand-in BTS and tells it the listener. */
	interface Starter {
		void start(TechLogSupport bts, Recorder listener);
	}

	/**
	 * For each row: a fresh stand-in BTS, the scenario started on it and the row's replies queued to its
	 * first request; checks that the listener hears the row's one event.
	 */
	static void expectEach(TemporaryFolder tmp, BtsMessage[][] replies, String[] expected, Starter starter)
			throws Exception {
		// Every row gets a fresh folder and connection, so a row's replies cannot reach another
		// row's scenario; replies go to the id of the row's first request, in array order.
		for (int i = 0; i < replies.length; i++) {
			TechLogSupport bts = new TechLogSupport(tmp.newFolder());
			Recorder listener = new Recorder(1);
			starter.start(bts, listener);
			int id = bts.sentScenario(1);
			for (BtsMessage reply : replies[i]) {
				bts.connection.reply(id, reply);
			}
			assertEquals(Arrays.asList(expected[i]), listener.await());
		}
	}

	/** The names of the classes of the messages sent so far. */
	String sentNames() {
		StringBuilder names = new StringBuilder();
		for (BtsMessage message : connection.sent()) {
			names.append(message.getClass().getSimpleName()).append(' ');
		}
		// trim drops the space after the last name, so two messages give TechLogRequest
		// StartFileTransferRequest.
		return names.toString().trim();
	}

	/**
	 * Builds a file list reply for scenario id with the given code and last flag; every entry
	 * carries the same fixed fields besides its name.
	 */
	static FileListResponse files(int id, int code, boolean last, String... names) {
		FileEntry[] entries = new FileEntry[names.length];
		for (int i = 0; i < names.length; i++) {
			entries[i] = new FileEntry(names[i], "bts", "user", new char[0]);
		}
		return new FileListResponse(id, code, Arrays.asList(entries), last);
	}

	/** Waits until the thread waits (for a reply of the BTS). */
	static void awaitWaiting(Thread thread) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, and returns either way; both timed
		// and untimed waits count as waiting.
		for (int i = 0; i < 500 && thread.getState() != Thread.State.TIMED_WAITING
				&& thread.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(10);
		}
	}

	/** Waits until the scenario waits for a reply of the BTS, its response timer armed. */
	static void awaitReceiving(TechLogScenario scenario) throws InterruptedException {
		// Reads the scenario's waiting flag with the same 500 by 10 ms limit and does not fail if
		// the flag never turns true.
		for (int i = 0; i < 500 && !scenario.waiting; i++) {
			Thread.sleep(10);
		}
	}

	/** Parses an XML element, the body of a reply of the BTS. */
	static Node xml(String text) throws Exception {
		// Returns the root element, so <config/> gives an element named config with no children.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text))).getDocumentElement();
	}

	/** Records what the scenarios tell their listeners; await() waits for the number of calls given. */
	static class Recorder implements FileSetHandle, BtsControl, TechLogHeader, TechLogKey {

		/**
		 * A CopyOnWriteArrayList lets a test read or print the events while callbacks from other
		 * threads add to them, without a ConcurrentModificationException.
		 */
		final List<String> events = new CopyOnWriteArrayList<String>();

		private final CountDownLatch done;

		Recorder(int calls) {
			// The latch starts at the number of calls expected; each event counts it down once,
			// and events beyond that count are still recorded.
			done = new CountDownLatch(calls);
		}

		List<String> await() throws InterruptedException {
			// Returns as soon as the count reaches zero, or fails after five seconds; the returned
			// list is the live one, so later events still appear in it.
			assertTrue("too few calls: " + events, done.await(5, TimeUnit.SECONDS));
			return events;
		}

		private void add(String event) {
			events.add(event);
			done.countDown();
		}

		public void fileSetTransferred(String name) {
			add("transferred " + name);
		}

		public void fileSetTransferFailed(int errorCode) {
			add("failed " + errorCode);
		}

		public void transferCancelled() {
			add("cancelled");
		}

		public void fileTransferFailed(String fileName) {
			add("file failed " + fileName);
		}

		public void prepare() {
			add("prepare");
		}

		public void fileSetTransferStarted() {
			add("started");
		}

		public void reset() {
			add("reset");
		}

		public void reportResult(int result) {
			add("result " + result);
		}

		public void process(String payload) {
			add("process " + payload);
		}

		public void setStatus(int status) {
			add("status " + status);
		}

		public void handleResponse(List<Flags> files) {
			add("response " + files);
		}

		public void handleFailure(List<Flags> files) {
			add("failure " + files);
		}

		public void handleFailure(int errorCode) {
			add("failure " + errorCode);
		}

		public void setStatus(List<Flags> files) {
			add("status " + files);
		}

		public void setDetail(List<Measurement> measurements) {
			add("detail " + measurements);
		}

		public void setDetail(int errorCode) {
			add("detail " + errorCode);
		}

		public void setFiles(List<TechLogFile> files) {
			add("files " + files);
		}
	}
}
