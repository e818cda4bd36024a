/*
 * Holds the state of a cancellable stop exchange that ScenarioWorker runs on its own thread. start
 * refuses while a run is active, clears interrupted and starts the worker. The worker stores
 * scenarioId and clears running in its cleanup, while cancel sets interrupted and asks the
 * connection to interrupt the current scenarioId.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

public class InterruptibleScenario implements Scenario {

	Logger log;

	HwBoard listener;
	BtsConnection connection;
	/**
	 * Volatile because the worker thread writes it while cancel reads it from another thread.
	 */
	volatile int scenarioId;
	boolean ackRequired;
	boolean running;
	volatile boolean interrupted;

	public InterruptibleScenario(BtsConnection connection, HwBoard listener, boolean ackRequired) {
		log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.listener = listener;
		this.ackRequired = ackRequired;
		running = false;
	}

	public InterruptibleScenario(BtsConnection connection, HwBoard listener, boolean ackRequired,
			BtsMessage.NodeType messageType) {
		this(connection, listener, ackRequired);
		// Field initializers run before this body, so this assignment overrides the BTS default
		// declared below.
		this.messageType = messageType;
	}

	BtsMessage.NodeType messageType = BtsMessage.NodeType.BTS;

	private static final String MESSAGE = decode("");

	// strings are stored XOR-encoded with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(MESSAGE);
		}
		running = true;
		interrupted = false;
		ScenarioThread t = new ScenarioWorker(this);
		t.start();
	}

	@Override
	public boolean cancel() {
		if (running) {
			interrupted = true;
			// If cancel comes before the worker has stored its new id, this may interrupt a stale
			// or zero id. The worker then sees interrupted right after createScenario and stops
			// before sending.
			connection.interruptScenario(scenarioId);
		}
		return true;
	}
}
