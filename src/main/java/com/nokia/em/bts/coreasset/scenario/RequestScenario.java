/*
 * Runs one request and reply exchange with the BTS on a ScenarioThread. start launches the thread;
 * perform gets a scenario id from the connection, sends the subclass's request and gives each
 * reply to handle, which makes at most one callback call per reply. A streaming subclass sets
 * streaming so the receive loop repeats until a reply is not handled, nothing arrives or cancel is
 * called. The volatile fields carry the id and the started and cancelled flags between the
 * caller's thread and the worker. cleanup deletes the connection scenario and clears started, so
 * start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

/**
 * A scenario that sends one request to the BTS and reports its answer:
 * accepted, refused with the BTS's code, 68 on an error reply, 28 on an
 * unexpected reply, 87 when no reply comes and 85 when offline. A streaming
 * subclass keeps receiving after each handled reply until it is cancelled.
 */
public abstract class RequestScenario implements Scenario {

	/** Told the outcome of a request. */
	public interface Callback {
		void succeeded();

		void failed(int errorCode);
	}

	/** A request whose body is its name and its named values. */
	public static class Request extends BtsMessage {
		private final String name;
		private final Object[] fields;

		/** @param fields element names, each followed by its value */
		public Request(int scenarioId, BtsMessage.NodeType nodeType, String name, Object... fields) {
			super(scenarioId, nodeType);
			this.name = name;
			this.fields = fields;
		}

		@Override
		protected String describe() {
			StringBuilder body = new StringBuilder("<" + name + ">");
			// The test i + 1 < fields.length walks name and value pairs, so an odd count drops the
			// last name: fields {"a", 1, "b"} with name x give <x><a>1</a></x>.
			for (int i = 0; i + 1 < fields.length; i += 2) {
				body.append("<" + fields[i] + ">" + fields[i + 1] + "</" + fields[i] + ">");
			}
			return body.append("</" + name + ">").toString();
		}
	}

	protected final Logger logger = Logger.getLogger(getClass());
	protected final BtsConnection connection;
	private final Callback callback;
	protected BtsMessage.NodeType nodeType = BtsMessage.NodeType.BTS;
	protected long timeout = 60000L;
	/** True when the replies keep coming until the scenario is cancelled. */
	protected boolean streaming;
	private volatile int scenarioId;
	private volatile boolean started;
	private volatile boolean cancelled;

	protected RequestScenario(BtsConnection connection, Callback callback, BtsMessage.NodeType nodeType) {
		this.connection = connection;
		this.callback = callback;
		this.nodeType = nodeType;
	}

	/** The request carrying this scenario's values. */
	protected abstract BtsMessage createRequest(int scenarioId);

	/** Handles a reply other than the accept/reject answer; false when it is not expected. */
	protected boolean handleReply(BtsMessage reply) {
		// With this default, any reply that is neither an ErrorMessage nor an ErrorMessage2 ends
		// up reported as 28.
		return false;
	}

	@Override
	public synchronized void start() {
		if (started) {
			throw new IllegalStateException("scenario already started");
		}
		started = true;
		// Cleared so a cancel from an earlier run does not stop this run at once.
		cancelled = false;
		new ScenarioThread() {
			@Override
			protected Object execute() {
				perform();
				return null;
			}

			@Override
			protected void cleanup() {
				connection.deleteScenario(scenarioId);
				started = false;
			}
		}.start();
	}

	@Override
	public boolean cancel() {
		// Before start, or after cleanup has cleared started, this does nothing but still returns
		// true.
		if (started) {
			cancelled = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	private void perform() {
		if (CoreAssetSettings.isOffline()) {
			logger.debug("offline, request not sent");
			callback.failed(85);
			return;
		}
		scenarioId = connection.createScenario();
		// A cancel seen here ends the run before any request is sent, and no callback is called.
		if (cancelled) {
			return;
		}
		connection.sendToBTS(createRequest(scenarioId));
		// Without streaming the loop body never runs, so only the first reply is handled; with it,
		// an accept answer or a reply taken by handleReply keeps the loop receiving.
		while (handle(connection.receiveFromBTS(scenarioId, timeout)) && streaming && !cancelled) {
			logger.debug("waiting for the next reply");
		}
	}

	/** Reports one reply; true when it was handled without an error. */
	private boolean handle(BtsMessage reply) {
		if (reply instanceof ErrorMessage) {
			ErrorMessage answer = (ErrorMessage) reply;
			if (answer.isSuccess()) {
				callback.succeeded();
				return true;
			}
			logger.debug("request refused: " + answer.getErrorCode());
			callback.failed(answer.getErrorCode());
		} else if (reply instanceof ErrorMessage2) {
			callback.failed(68);
		} else if (reply == null) {
			// A null reply after cancel is not reported, so stopping a scenario on purpose calls
			// no failure callback.
			if (!cancelled) {
				logger.debug("no reply");
				callback.failed(87);
			}
		} else if (handleReply(reply)) {
			return true;
		} else {
			logger.error("unexpected reply: " + reply);
			callback.failed(28);
		}
		return false;
	}
}
