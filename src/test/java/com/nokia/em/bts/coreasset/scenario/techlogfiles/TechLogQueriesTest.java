/*
 * Covers the single-request tech-log scenarios built by ScenarioFactory: each is started, its one
 * reply queued, and the listener's event compared, for the successful result as well as the
 * offline, refusal, timeout and wrong-reply outcomes. A shared Recorder expecting one call serves
 * the simple cases; a second scenario in the same test gets its own Recorder so earlier events do
 * not count. The last test covers the monitoring scenario, which reports configuration and file
 * lists until it is cancelled and sends a CancelMessage when it is.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.TechLogPayloadMessage;
import com.nokia.em.bts.coreasset.message.TechLogReplyMessage;
import com.nokia.em.bts.coreasset.message.TechLogConfigMessage;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/** The tech-log requests and queries. */
public class TechLogQueriesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Assigned in each test; run() replies through its connection.
	 */
	private TechLogSupport bts;

	/**
	 * JUnit makes a new instance for each test method, so this latch starts at one call in every
	 * test; it can serve only one scenario per test.
	 */
	private final Recorder listener = new Recorder(1);

	@After
	public void online() {
		CoreAssetSettings.setOffline(false);
	}

	/** Starts the scenario; queues the reply, if any, to its first request; gives what the listener heard. */
	private List<String> run(Scenario scenario, BtsMessage reply) throws Exception {
		scenario.start();
		if (reply != null) {
			// The reply is queued without a scenario id, unlike the multi-step tests, which read
			// the id from the sent message.
			bts.connection.reply(reply);
		}
		return listener.await();
	}

	/**
	 * Wraps code in a resultCode element of a reply body: result(36) parses
	 * <reply><resultCode>36</resultCode></reply> and sends it under id 1.
	 */
	private static TechLogReplyMessage result(int code) throws Exception {
		return new TechLogReplyMessage(1, xml("<reply><resultCode>" + code + "</resultCode></reply>"));
	}

	@Test
	public void techLogRequestReportsTheResultOfTheBts() throws Exception {
		bts = new TechLogSupport(tmp.getRoot());
		// The map 427 to 5 must appear at the end of the request text as [427=5], with the name
		// trace inside it.
		List<String> heard = run(bts.factory.createTechLogMapScenario(listener, "trace", 2,
				Collections.singletonMap(427L, 5L)), result(36));
		assertEquals(Arrays.asList("result 36"), heard);
		String request = bts.connection.sent().get(0).toString();
		assertTrue(request, request.startsWith("TechLogRequest") && request.contains("trace") && request.endsWith("[427=5]"));
	}

	@Test
	public void techLogRequestStopsAtTheFirstFailedName() throws Exception {
		bts = new TechLogSupport(tmp.getRoot());
		// Two entries but one reply: result 117 ends the request after the first entry, so only
		// one message is sent.
		List<ScenarioEntry> entries = Arrays.asList(new ScenarioEntry(1, 2, "a"), new ScenarioEntry(3, 4, "b"));
		assertEquals(Arrays.asList("result 117"), run(bts.factory.createTechLogListScenario(listener, 3, entries),
				result(117)));
		assertEquals(1, bts.connection.sent().size());
	}

	@Test
	public void techLogRequestReportsOfflineTimeoutAndNoReply() throws Exception {
		CoreAssetSettings.setOffline(true);
		bts = new TechLogSupport(tmp.getRoot());
		// Offline, the scenario reports 85 without sending anything.
		assertEquals(Arrays.asList("result 85"), run(bts.factory.createTechLogScenario(listener), null));
		assertEquals(0, bts.connection.sent().size());
		CoreAssetSettings.setOffline(false);

		Recorder timeout = new Recorder(1);
		bts.factory.createTechLogScenario(timeout).start();
		// An ErrorMessage2 is reported as 68 here, as in the other scenarios.
		bts.connection.reply(new ErrorMessage2(1));
		assertEquals(Arrays.asList("result 68"), timeout.await());

		Recorder none = new Recorder(1);
		bts.factory.createTechLogNamedScenario(none, "trace").start();
		// The second sent message is this scenario's request; interrupting its id instead of
		// replying must give result 28.
		bts.connection.interruptScenario(bts.sentScenario(2));
		assertEquals(Arrays.asList("result 28"), none.await());
	}

	@Test
	public void techLogDataRequestHandsOnThePayload() throws Exception {
		bts = new TechLogSupport(tmp.getRoot());
		// The payload text is handed on unchanged, and the request text ends with the base name
		// and an empty index list.
		assertEquals(Arrays.asList("process data"), run(bts.factory.createTechLogFileScenario(listener, "base.log"),
				new TechLogPayloadMessage(1, xml("<reply><payload>data</payload></reply>"))));
		assertTrue(bts.connection.sent().get(0).toString().endsWith("base.log []"));
	}

	@Test
	public void techLogDataRequestReportsOfflineTimeoutAndWrongReply() throws Exception {
		CoreAssetSettings.setOffline(true);
		bts = new TechLogSupport(tmp.getRoot());
		assertEquals(Arrays.asList("status 85"), run(bts.factory.createTechLogFileScenario(listener, "base.log"), null));
		CoreAssetSettings.setOffline(false);

		// A TechLogReplyMessage is the wrong reply for the indexed data request and must be
		// reported as status 28; ErrorMessage2 as status 68.
		TechLogSupport.expectEach(tmp, new BtsMessage[][] { { new ErrorMessage2(1) }, { result(36) } },
				new String[] { "status 68", "status 28" }, (support, control) -> support.factory
						.createTechLogIndexedScenario(control, "base.log", Arrays.asList(1, 2)).start());
	}

	@Test
	public void fileListRequestHandsOnTheListAndErrors() throws Exception {
		bts = new TechLogSupport(tmp.getRoot());
		List<Flags> flags = Arrays.asList(new Flags("trace", Flags.TechLogFileState.ACTIVE));
		// the list's element names are hidden strings, all empty: no file is read, so the list counts as failed
		assertEquals(Arrays.asList("failure []"), run(bts.factory.createTechLogRecordScenario(listener, flags),
				new TechLogFileListMessage(1, xml("<list><file><name>a</name><code>ok</code></file></list>"))));

		Recorder refused = new Recorder(1);
		bts.factory.createTechLogRecordScenario(refused, flags).start();
		// A refusal code is handed on as failure with the same code.
		bts.connection.reply(new ErrorMessage(1, 4));
		assertEquals(Arrays.asList("failure 4"), refused.await());
	}

	@Test
	public void configurationRequestHandsOnTheFlagsAndErrors() throws Exception {
		bts = new TechLogSupport(tmp.getRoot());
		// An empty config element must give an empty flag list.
		assertEquals(Arrays.asList("response []"), run(bts.factory.createTechLogHeaderScenario(listener),
				new TechLogConfigMessage(1, xml("<config/>"))));

		Recorder timeout = new Recorder(1);
		bts.factory.createTechLogHeaderScenario(timeout).start();
		bts.connection.reply(new ErrorMessage2(1));
		assertEquals(Arrays.asList("failure 68"), timeout.await());
	}

	@Test
	public void monitoringReportsConfigurationAndFilesUntilCancelled() throws Exception {
		bts = new TechLogSupport(tmp.getRoot());
		Recorder monitor = new Recorder(3);
		Scenario scenario = bts.factory.createTechLogKeyScenario(monitor);
		scenario.start();
		int id = bts.sentScenario(1);
		// Both replies go to the id of the one request: the configuration reply gives status and
		// detail, the files reply gives files, each with an empty list.
		bts.connection.reply(id, new TechLogConfigMessage(1, xml("<config/>")));
		bts.connection.reply(id, new TechLogFilesMessage(1, xml("<files/>")));
		assertEquals(Arrays.asList("status []", "detail []", "files []"), monitor.await());
		assertTrue(scenario.cancel());
		// The cancel is sent as the second message, right after the request.
		assertEquals("CancelMessage", bts.connection.sent().get(1).getClass().getSimpleName());

		// A new folder and connection keep the first scenario's messages and replies apart from
		// this one.
		bts = new TechLogSupport(tmp.newFolder());
		Recorder refused = new Recorder(2);
		bts.factory.createTechLogKeyScenario(refused).start();
		bts.connection.reply(new ErrorMessage(1, 3));
		// A refusal reaches both status and detail, each with code 3.
		assertEquals(Arrays.asList("status 3", "detail 3"), refused.await());
	}
}
