/*
 * Tests the hardware-management scenarios built by ScenarioFactory against a BtsConnection whose
 * replies are queued and whose sent messages can be awaited. A single Listener implements every
 * callback interface these scenarios use and turns each outcome into a string in a blocking queue.
 * Each test starts a scenario, feeds it one reply and compares the next recorded string with the
 * expected result code. The run and noReply helpers cover the answered and silent paths, and sent
 * awaits the n-th outgoing message, counted across the whole test because conn is shared. Cancel
 * tests poll the scenarios' worker flags, and the After method resets the static offline setting.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ChangeResponse;
import com.nokia.em.bts.coreasset.message.ChangeScenarioMessage;
import com.nokia.em.bts.coreasset.message.HwCreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.HwManagementMessage;
import com.nokia.em.bts.coreasset.message.ReleaseScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.RejectMessage;

public class HwManagementTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own connection and
	 * its sent list counts from one; that is why sent(1) and sent(3) index from the test's own
	 * start.
	 */
	private final BtsConnection conn = new BtsConnection();

	private final ScenarioFactory f = new ScenarioFactory(conn);

	/**
	 * Shared by all scenarios of one test, so their results queue up in the order they are
	 * reported.
	 */
	private final Listener l = new Listener();

	@After
	public void online() {
		// The offline flag is static; if it were left set, every later test would get 85 instead
		// of its reply.
		CoreAssetSettings.setOffline(false);
	}

	/** Every callback of the package, each recorded as "ok", "state" or its code. */
	static class Listener implements HwTarget, HwHandler, ResultHandler, HwBoard, HwChangeListener, ScenarioListener,
			ScenarioCallback, HwPort, HwUnit, HwModule, HwConfig, HwSelector {
		/**
		 * Unbounded blocking queue: callbacks arrive on scenario worker threads while the test
		 * thread blocks in next, and the queue's handoff also makes the state field written before
		 * the add visible to the reader.
		 */
		final BlockingQueue<String> got = new LinkedBlockingQueue<>();
		HwManagementState state;

		public void succeed() { got.add("ok"); }
		/**
		 * Codes are stored as decimal strings, e.g. fail(68) records "68", so tests compare
		 * strings throughout.
		 */
		public void fail(int code) { got.add("" + code); }
		public void handleSuccess() { got.add("ok"); }
		public void handleError(int code) { got.add("" + code); }
		public void onSuccess() { got.add("ok"); }
		public void onFailure(int code) { got.add("" + code); }
		public void onResult(int code) { got.add("" + code); }
		public void changeSuccessful() { got.add("ok"); }
		public void changeFailed(int code) { got.add("" + code); }
		public void succeeded() { got.add("ok"); }
		public void failed(int code) { got.add("" + code); }
		/**
		 * The state is assigned before "state" is queued, so a test that has taken "state" from
		 * next can read it.
		 */
		public void selected(HwManagementState s) { state = s; got.add("state"); }

		String next() throws InterruptedException {
			// Gives null when nothing arrives within five seconds, so a missing callback shows as
			// an assertEquals mismatch with null instead of a hang.
			return got.poll(5, TimeUnit.SECONDS);
		}
	}

	/** Starts the scenario with the BTS's reply queued; gives the callback. */
	private String run(Scenario s, BtsMessage reply) throws InterruptedException {
		// Queued before start with the overload that takes no scenario id, unlike reply(id,
		// message) in the other tests.
		conn.reply(reply);
		s.start();
		return l.next();
	}

	/** Starts the scenario, lets the BTS stay silent and closes the scenario once the request went out. */
	private String noReply(Scenario s) throws InterruptedException {
		// Counts what was already sent so the wait picks this scenario's request; e.g. after two
		// earlier scenarios n is 2 and the third message is awaited.
		int n = conn.sent().size();
		s.start();
		// Deleting the scenario on the connection once its request is out leaves it without an
		// answer; every scenario in noReplyIsReported then reports 87.
		conn.deleteScenario(sent(n + 1).getScenarioId());
		return l.next();
	}

	private BtsMessage sent(int n) throws InterruptedException {
		// Waits up to 5000 ms for n messages and returns the n-th, counting from one.
		List<BtsMessage> all = conn.awaitSent(n, 5000);
		return all.get(n - 1);
	}

	@Test
	public void createConfiguration() throws Exception {
		// An ErrorMessage with code 0 is the success answer for the create request and is reported
		// as "ok".
		assertEquals("ok", run(f.createHwStateScenario(l, true, "all"), new ErrorMessage(0, 0)));
		assertTrue(sent(1) instanceof HwCreateScenarioMessage);
	}

	@Test
	public void changeConfiguration() throws Exception {
		// A ChangeResponse with result code 36 is reported as "ok"; any other code, as 40 in the
		// second run, reaches the listener unchanged.
		assertEquals("ok", run(f.createHwScenario(l), change(36)));
		assertTrue(sent(1) instanceof ChangeScenarioMessage);
		assertEquals("40", run(f.createHwScenario(l), change(40)));
	}

	/** The BTS's answer to a change, as the parser builds it from its message element. */
	private static ChangeResponse change(int resultCode) throws Exception {
		// The result code is built as XML text and parsed with the JDK DOM parser to get the
		// Element that ChangeResponse takes.
		String xml = "<m><resultCode>" + resultCode + "</resultCode></m>";
		return new ChangeResponse(0, DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
	}

	@Test
	public void releaseConfiguration() throws Exception {
		assertEquals("ok", run(f.createHwMonitorFlagsScenario(l, true, false, true), new ErrorMessage(0, 0)));
		assertTrue(sent(1) instanceof ReleaseScenarioMessage);
	}

	@Test
	public void hwCommand() throws Exception {
		assertEquals("ok", run(f.createHwNamedScenario(l, 12, "x"), new ErrorMessage(0, 0)));
		assertTrue(sent(1) instanceof ScenarioRequestMessage);
	}

	@Test
	public void sendState() throws Exception {
		assertEquals("ok", run(f.createHwPairScenario(l, new HwManagementState()), new ErrorMessage(0, 0)));
		assertTrue(sent(1) instanceof HwManagementMessage);
	}

	@Test
	public void startDeviceScenario() throws Exception {
		// A null device still sends a start request; a RejectMessage reply is reported as 68.
		assertEquals("ok", run(f.createHwDeviceScenario(l, null), new ErrorMessage(0, 0)));
		assertTrue(sent(1) instanceof ScenarioStartMessage);
		assertEquals("68", run(f.createHwDeviceScenario(l, null), new RejectMessage(0)));
	}

	@Test
	public void stopBoardScenario() throws Exception {
		assertEquals("ok", run(f.createHwBoardScenario(l, true), new ErrorMessage(0, 0)));
		assertTrue(sent(1) instanceof ScenarioStopMessage);
	}

	@Test
	public void portUnitModuleSerialPort() throws Exception {
		assertEquals("ok", run(f.createHwPortScenario(l, null, 3, 1, null), new ErrorMessage(0, 0)));
		// The request's text ends with its fields in order, with null arguments printed literally
		// as "null".
		assertTrue(sent(1).toString().endsWith("<flags>null</flags><value>3</value><index>1</index><mode>null</mode>"));
		assertEquals("ok", run(f.createHwUnitScenario(l, 2), new ErrorMessage(0, 0)));
		assertEquals("ok", run(f.createHwModuleScenario(l, "a<b"), new ErrorMessage(0, 0)));
		// The third message is the module request (port 1, unit 2, module 3), and the "<" in the
		// name appears escaped as "&lt;".
		assertTrue(sent(3).toString().endsWith("<module>a&lt;b</module>"));
		assertEquals("ok", run(f.createHwConfigScenario(l, 1, "/dev/x", null), new ErrorMessage(0, 0)));
	}

	@Test
	public void selectState() throws Exception {
		HwManagementState state = new HwManagementState();
		// An HwManagementMessage reply goes to selected; assertSame checks that the very instance
		// from the reply arrives.
		assertEquals("state", run(f.createHwSelectScenario(l), new HwManagementMessage(0, state, NodeType.BTS)));
		assertSame(state, l.state);
		assertTrue(sent(1) instanceof ScenarioRequestMessage);
		// Code 5 is reported as 5, but code 0 is not a valid answer to a select and is reported as
		// 28, the same code as a wrong reply type.
		assertEquals("5", run(f.createHwSelectScenario(l), new ErrorMessage(0, 5)));
		assertEquals("28", run(f.createHwSelectScenario(l), new ErrorMessage(0, 0)));
	}

	@Test
	public void refusalsAndRejects() throws Exception {
		assertEquals("7", run(f.createHwStateScenario(l, false, "all"), new ErrorMessage(0, 7)));
		assertEquals("7", run(f.createHwReleaseScenario(l), new ErrorMessage(0, 7)));
		// ErrorMessage2 is reported as 68 by every scenario tried here.
		assertEquals("68", run(f.createHwStateScenario(l, false, "all"), new ErrorMessage2(0)));
		assertEquals("68", run(f.createHwIndexScenario(l, 4), new ErrorMessage2(0)));
		assertEquals("68", run(f.createHwSelectScenario(l), new ErrorMessage2(0)));
	}

	@Test
	public void wrongReply() throws Exception {
		// A bare BtsMessage is a reply type none of these scenarios expect; each reports 28.
		assertEquals("28", run(f.createHwReleaseScenario(l), new BtsMessage(0)));
		assertEquals("28", run(f.createHwStringScenario(l, "p"), new BtsMessage(0)));
		assertEquals("28", run(f.createHwPairScenario(l, new HwManagementState()), new BtsMessage(0)));
		assertEquals("28", run(f.createHwSelectScenario(l), new BtsMessage(0)));
	}

	@Test
	public void noReplyIsReported() throws Exception {
		assertEquals("87", noReply(f.createHwStateScenario(l, false, "all")));
		assertEquals("87", noReply(f.createHwReleaseScenario(l)));
		assertEquals("87", noReply(f.createHwIndexScenario(l, 4)));
		assertEquals("87", noReply(f.createHwPairScenario(l, new HwManagementState())));
		assertEquals("87", noReply(f.createHwSelectScenario(l)));
		assertEquals("87", noReply(f.createHwBoardScenario(l, true)));
	}

	@Test
	public void cancelIsSilent() throws Exception {
		// the workers' end is seen only inside: cast for it
		HwCreateScenario create = (HwCreateScenario) f.createHwStateScenario(l, false, "all");
		InterruptibleScenario board = (InterruptibleScenario) f.createHwBoardScenario(l, true);
		HwSelectScenario select = (HwSelectScenario) f.createHwSelectScenario(l);
		Scenario[] all = { create, board, select };
		for (int i = 0; i < all.length; i++) {
			all[i].start();
			// Awaiting the i-th request makes sure each worker has sent before it is cancelled;
			// the count is i + 1 because conn is shared.
			sent(i + 1);
			all[i].cancel();
		}
		// Waits up to about five seconds for all three workers to clear their flags.
		waitFor(() -> !create.started && !board.running && !select.started);
		// A poll without timeout suffices because the workers have ended: a cancel while waiting
		// for a reply leaves no callback.
		assertNull(l.got.poll());
	}

	@Test
	public void cancelBeforeTheScenarioExistsSendsNothing() throws Exception {
		Scenario[] cancelled = new Scenario[1];
		// The override cancels the current scenario at the moment it asks for a scenario id,
		// before any request can go out.
		BtsConnection early = new BtsConnection() {
			@Override
			public synchronized int createScenario() {
				// cancelled[0] is switched before each start, so the hook always cancels the
				// scenario being started.
				cancelled[0].cancel();
				return super.createScenario();
			}
		};
		ScenarioFactory factory = new ScenarioFactory(early);
		HwCreateScenario create = (HwCreateScenario) factory.createHwStateScenario(l, false, "all");
		InterruptibleScenario board = (InterruptibleScenario) factory.createHwBoardScenario(l, true);
		HwSelectScenario select = (HwSelectScenario) factory.createHwSelectScenario(l);
		// a change tells of its cancel as a change that didn't come
		cancelled[0] = factory.createHwScenario(l);
		cancelled[0].start();
		// HwScenario reports 62 on cancel, unlike the other three, which stay silent.
		assertEquals("62", l.next());
		cancelled[0] = create;
		create.start();
		waitFor(() -> !create.started);
		cancelled[0] = board;
		board.start();
		waitFor(() -> !board.running);
		cancelled[0] = select;
		select.start();
		waitFor(() -> !select.started);
		// Every scenario saw its cancel after getting its id and stopped before sending anything.
		assertTrue(early.sent().isEmpty());
		// Only the 62 taken above was ever recorded.
		assertNull(l.got.poll());
	}

	@Test
	public void offlineReports85AndCanStartAgain() throws Exception {
		// Offline, each scenario reports 85 without touching the connection.
		CoreAssetSettings.setOffline(true);
		Scenario[] all = { f.createHwStateScenario(l, false, "all"), f.createHwScenario(l), f.createHwReleaseScenario(l),
				f.createHwIndexScenario(l, 4), f.createHwPairScenario(l, new HwManagementState()),
				f.createHwDeviceScenario(l, null), f.createHwBoardScenario(l, true), f.createHwSelectScenario(l) };
		for (Scenario s : all) {
			s.start();
			assertEquals("85", l.next());
		}
		// The second round shows a scenario can be started again after an offline failure once its
		// worker has let it go.
		for (Scenario s : all) {
			startAgain(s);
			assertEquals("85", l.next());
		}
		// Neither round sent a message.
		assertTrue(conn.sent().isEmpty());
	}

	/** Starts the scenario again once its worker has let it go. */
	private static void startAgain(Scenario s) throws InterruptedException {
		// start throws IllegalStateException while the previous run still holds the scenario, so
		// it is retried every 10 ms; the successful call is itself the second run, and no further
		// start follows.
		waitFor(() -> {
			try {
				s.start();
				return true;
			} catch (IllegalStateException e) {
				return false;
			}
		});
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms and fails the test once 500 tries, about five seconds, have passed.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 500);
			Thread.sleep(10);
		}
	}
}
