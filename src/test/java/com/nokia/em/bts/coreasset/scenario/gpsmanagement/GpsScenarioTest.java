/*
 * Tests the GPS start and reset scenarios, each of which sends one request and reports the single
 * reply to its callback. Both callbacks record their calls as strings on one queue, which next
 * reads with a five second limit. Offline runs, cancelling and deleting the scenario on the
 * connection cover the paths without an answer. The offline flag is global and is reset after each
 * test and within the last test.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;

public class GpsScenarioTest {

	private final BtsConnection bts = new BtsConnection();
	private final ScenarioFactory factory = new ScenarioFactory(bts);
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

	private final ScenarioCallback start = new ScenarioCallback() {
		public void failed(int errorCode) {
			events.add("failed " + errorCode);
		}

		public void succeeded() {
			events.add("started");
		}
	};

	private final ScenarioResetCallback reset = new ScenarioResetCallback() {
		public void resetFailed(int errorCode) {
			events.add("reset failed " + errorCode);
		}

		public void resetSucceeded() {
			events.add("reset");
		}
	};

	@After
	public void online() {
		CoreAssetSettings.setOffline(false);
	}

	private String next() throws Exception {
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void startsAndResetsTheGps() throws Exception {
		bts.reply(new ErrorMessage(0, 0));
		factory.createGpsScenario(start, 2, true).start();
		assertEquals("started", next());
		bts.reply(new ErrorMessage(0, 0));
		factory.createGpsStatusScenario(reset, 1).start();
		assertEquals("reset", next());
		// Each scenario sends exactly one message.
		assertEquals(2, bts.sent().size());
	}

	@Test
	public void reportsRefusalErrorAndWrongReplies() throws Exception {
		bts.reply(new ErrorMessage(0, 9));
		factory.createGpsScenario(start, 2, false).start();
		// A refusal code such as 9 or 3 is passed through unchanged. ErrorMessage2 gives 68 and an
		// unrelated reply gives 28.
		assertEquals("failed 9", next());
		bts.reply(new ErrorMessage2(0));
		factory.createGpsScenario(start, 2, false).start();
		assertEquals("failed 68", next());
		bts.reply(new BtsMessage(0));
		factory.createGpsStatusScenario(reset, 1).start();
		assertEquals("reset failed 28", next());
		bts.reply(new ErrorMessage(0, 3));
		factory.createGpsStatusScenario(reset, 1).start();
		assertEquals("reset failed 3", next());
	}

	@Test
	public void offlineCancelAndNoReply() throws Exception {
		// Offline, both scenarios report 85 without sending anything.
		CoreAssetSettings.setOffline(true);
		factory.createGpsScenario(start, 2, false).start();
		assertEquals("failed 85", next());
		factory.createGpsStatusScenario(reset, 1).start();
		assertEquals("reset failed 85", next());
		CoreAssetSettings.setOffline(false);

		var scenario = factory.createGpsStatusScenario(reset, 1);
		scenario.start();
		bts.awaitSent(1, 5000);
		// Cancelling a reset that is waiting for its answer reports nothing at all, which the 300
		// ms poll checks.
		assertTrue(scenario.cancel());
		assertNull(events.poll(300, TimeUnit.MILLISECONDS));

		factory.createGpsScenario(start, 2, false).start();
		// The scenario named by the second sent message is deleted on the connection while the
		// start waits for its answer, and the start then fails with 87.
		bts.deleteScenario(bts.awaitSent(2, 5000).get(1).getScenarioId());
		assertEquals("failed 87", next());
	}
}
