/*
 * Runs a one-shot start exchange with the BTS on a worker thread and turns the reply into one
 * callback result. start marks the instance as used and hands it to a HwManagementWorker. execute
 * opens a scenario id, sends a ScenarioStartMessage carrying the listener and node type, waits for
 * the reply, frees the id, and then reports success or a numeric result to the ScenarioCallback.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

public class HwManagementScenario implements Scenario {

	private Logger log;

	private ScenarioCallback.ScenarioCallbackListener listener;
	private BtsConnection connection;
	private ScenarioCallback callback;
	private int scenarioId;
	/**
	 * Node type written into the start message. It defaults to BTS and can be replaced by the
	 * four-argument constructor or the setter, but only before execute builds the message.
	 */
	private BtsMessage.NodeType messageType = BtsMessage.NodeType.BTS;

	private static final String[] MESSAGES = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	// strings are stored XOR-encoded with a five-value repeating key
	private static String decode(String encoded) {
		// Each char is XORed with a value picked by its index mod 5; for example, index 7 gives 7
		// % 5 = 2 and so uses 56. Applying the same XOR again gives the input back.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public HwManagementScenario(BtsConnection connection, ScenarioCallback callback, ScenarioCallback.ScenarioCallbackListener listener) {
		log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.callback = callback;
		this.listener = listener;
	}

	public HwManagementScenario(BtsConnection connection, ScenarioCallback callback, ScenarioCallback.ScenarioCallbackListener listener,
			BtsMessage.NodeType messageType) {
		this(connection, callback, listener);
		this.messageType = messageType;
	}

	/**
	 * Never reset, so a second start on the same instance throws even after the first run has
	 * finished.
	 */
	boolean started;

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(MESSAGES[0]);
		}
		started = true;
		ScenarioThread t = new HwManagementWorker(this);
		t.start();
	}

	@Override
	public boolean cancel() {
		return true;
	}

	protected Object execute() {
		if (CoreAssetSettings.isOffline()) {
			log.debug(MESSAGES[6]);
			// Offline mode reports 85 without touching the connection, so no scenario id is
			// created.
			this.callback.onResult(85);
			return true;
		}

		scenarioId = connection.createScenario();
		BtsMessage message = new ScenarioStartMessage(scenarioId, listener, messageType);
		connection.sendToBTS(message);
		BtsMessage resp = connection.receiveFromBTS(scenarioId, 60000L);
		// The id is deleted before the reply is examined, so it is freed on every path, including
		// a null reply after the 60000 ms wait.
		connection.deleteScenario(scenarioId);
		// An ErrorMessage gives success or its own error code, a RejectMessage gives 68, null
		// gives 87, and any other type gives 28. Null fails both instanceof tests, so it reaches
		// its own branch.
		if (resp instanceof ErrorMessage) {
			ErrorMessage errorResp = (ErrorMessage) resp;
			if (errorResp.isSuccess()) {
				log.debug(MESSAGES[5]);
				callback.onSuccess();
			} else {
				log.debug(MESSAGES[3]);
				callback.onResult(errorResp.getErrorCode());
			}
		} else if (resp instanceof RejectMessage) {
			log.debug(MESSAGES[4]);
			callback.onResult(68);
		} else if (resp == null) {
			log.error(MESSAGES[2]);
			callback.onResult(87);
		} else {
			log.error(MESSAGES[1]);
			callback.onResult(28);
		}
		return true;
	}

	public BtsMessage.NodeType getMessageType() {
		return messageType;
	}

	public void setMessageType(BtsMessage.NodeType messageType) {
		this.messageType = messageType;
	}
}
