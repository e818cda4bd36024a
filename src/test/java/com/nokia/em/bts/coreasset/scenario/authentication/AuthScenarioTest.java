/*
 * Tests the login scenario. Its reply is queued on the connection before start, its callback
 * writes a line to a queue, and the test polls that queue with a time limit. The cases cover
 * success, a refusal code, wrong replies, offline mode, a cancel and a scenario deleted before it
 * is answered.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

/** Also covers RequestScenario, the common flow of the one-request scenarios. */
public class AuthScenarioTest {

	private final BtsConnection bts = new BtsConnection();
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

	private final AuthType callback = new AuthType() {
		public void succeeded() {
			events.add("ok");
		}

		public void failed(int errorCode) {
			events.add("failed " + errorCode);
		}
	};

	/**
	 * Runs after every test, so a failing offline test cannot leave the static setting on for the
	 * next one.
	 */
	@After
	public void online() {
		CoreAssetSettings.setOffline(false);
	}

	private Scenario auth() {
		// Each call makes a new factory, but all of them share this test's connection, so sent
		// messages pile up across calls.
		return new ScenarioFactory(bts).createAuthScenario(callback, "admin", "secret");
	}

	private String run(BtsMessage reply) throws Exception {
		// Null queues no reply, for the offline case in which nothing is read.
		if (reply != null) {
			bts.reply(reply);
		}
		auth().start();
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void logsInWithTheGivenCredentials() throws Exception {
		assertEquals("ok", run(new ErrorMessage(0, 0)));
		// The request carries the name and credentials as given, in that order.
		String request = bts.sent().get(0).toString();
		assertTrue(request, request.contains("<name>admin</name><credentials>secret</credentials>"));
	}

	@Test
	public void reportsRefusalErrorReplyAndWrongReply() throws Exception {
		assertEquals("failed 14", run(new ErrorMessage(0, 14)));
		assertEquals("failed 68", run(new ErrorMessage2(0)));
		assertEquals("failed 28", run(new BtsMessage(0)));
	}

	@Test
	public void offlineSendsNothing() throws Exception {
		CoreAssetSettings.setOffline(true);
		assertEquals("failed 85", run(null));
		assertTrue(bts.sent().isEmpty());
	}

	@Test
	public void cancelIsSilentAndLostScenarioIs87() throws Exception {
		var scenario = auth();
		scenario.start();
		bts.awaitSent(1, 5000);
		assertTrue(scenario.cancel());
		// After a cancel the callback must stay silent; the test waits 300 ms for any stray
		// callback.
		assertNull(events.poll(300, TimeUnit.MILLISECONDS));

		auth().start();
		// The first run also sent a request, so the second sent message belongs to this run.
		bts.deleteScenario(bts.awaitSent(2, 5000).get(1).getScenarioId());
		assertEquals("failed 87", events.poll(5, TimeUnit.SECONDS));
	}
}
