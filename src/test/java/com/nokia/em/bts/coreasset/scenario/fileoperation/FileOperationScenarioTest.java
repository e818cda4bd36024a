/*
 * Tests the file operation scenarios built by ScenarioFactory. The list, range and path-flag forms
 * each send one request and report the single reply to a listener. The listener records onSuccess,
 * onFailure and onError as strings on a queue. run queues the reply, starts the scenario and waits
 * up to five seconds for the first report. The tests also check the XML each form writes and that
 * a started scenario refuses a second start.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class FileOperationScenarioTest {

	private final BtsConnection bts = new BtsConnection();
	private final ScenarioFactory factory = new ScenarioFactory(bts);
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

	/**
	 * One class implements both listener interfaces, so every factory method in the test can take
	 * it.
	 */
	private class Listener implements FileOperationType, FileOperationKind {
		public void onError(int errorCode) {
			events.add("error " + errorCode);
		}

		public void onSuccess() {
			events.add("ok");
		}

		public void onFailure(String message) {
			events.add("failure " + message);
		}
	}

	@After
	public void online() {
		CoreAssetSettings.setOffline(false);
	}

	/**
	 * A null reply queues nothing; this is for the offline case, where no request may be sent.
	 */
	private String run(Scenario scenario, BtsMessage reply) throws Exception {
		if (reply != null) {
			bts.reply(reply);
		}
		scenario.start();
		return events.poll(5, TimeUnit.SECONDS);
	}

	private Scenario list() {
		return factory.createFileOpListScenario(new Listener(), Arrays.asList("a.log", "b.log"));
	}

	@Test
	public void operatesOnTheListedFiles() throws Exception {
		// The list form needs one accepted request, and exactly one message is sent.
		assertEquals("ok", run(list(), new ErrorMessage(0, 0)));
		assertEquals(1, bts.sent().size());
	}

	@Test
	public void paramAndOptionsFormsSendTheirValues() throws Exception {
		// Both forms run on the same connection, so sent index 0 is the range request and index 1
		// is the path-flag request.
		assertEquals("ok", run(factory.createFileOpRangeScenario(new Listener(), 7, 10L, 20L), new ErrorMessage(0, 0)));
		assertEquals("ok", run(factory.createFileOpPathFlagScenario(new Listener(), 3, "/ram/x.cfg", true, "s", "f", "o"),
				new ErrorMessage(0, 0)));
		String param = bts.sent().get(0).toString();
		String options = bts.sent().get(1).toString();
		// The values appear in argument order: operation 7, then 10 and 20.
		assertTrue(param, param.contains("<operation>7</operation><first>10</first><second>20</second>"));
		// Only the first value, s, is checked; f and o follow it inside the values element.
		assertTrue(options, options.contains("<file>/ram/x.cfg</file><option>true</option><values><value>s</value>"));
	}

	@Test
	public void reportsRefusalErrorWrongReplyAndOffline() throws Exception {
		// A non-zero code is a refusal and goes to onFailure as text. ErrorMessage2 and an
		// unrelated reply go to onError as 68 and 28.
		assertEquals("failure rejected with code 5", run(list(), new ErrorMessage(0, 5)));
		assertEquals("error 68", run(list(), new ErrorMessage2(0)));
		assertEquals("error 28", run(list(), new BtsMessage(0)));
		CoreAssetSettings.setOffline(true);
		assertEquals("error 85", run(list(), null));
	}

	@Test
	public void aRunningScenarioCannotStartTwice() throws Exception {
		var scenario = list();
		// The second start comes while the first run is still waiting for its reply. The reply is
		// queued only after that start fails, so the first run can still finish with ok.
		scenario.start();
		try {
			scenario.start();
			fail("started twice");
		} catch (IllegalStateException expected) {
			bts.reply(new ErrorMessage(0, 0));
		}
		assertEquals("ok", events.poll(5, TimeUnit.SECONDS));
	}
}
