/*
 * Runs the body of an InterruptibleScenario on a ScenarioThread. It creates a scenario id, sends a
 * ScenarioStopMessage with the scenario's ackRequired flag and node type, waits for the answer and
 * reports it to the HwBoard listener. It works on the scenario's package-private fields directly,
 * and cleanup deletes the id and clears running so that the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ScenarioWorker extends ScenarioThread {

	final InterruptibleScenario scenario;

	private static final String[] MESSAGES = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	// strings are stored XOR-encoded with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 61;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ScenarioWorker(InterruptibleScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		if (CoreAssetSettings.isOffline()) {
			scenario.log.debug(MESSAGES[3]);
			// Offline mode reports 85 and returns before any scenario id is created.
			scenario.listener.onResult(85);
			return null;
		}
		scenario.scenarioId = scenario.connection.createScenario();
		// cancel cannot target the id until it is stored above, so an earlier cancel is caught
		// here and nothing is sent.
		if (scenario.interrupted) {
			return null;
		}
		// send scenario stop message
		BtsMessage message = new ScenarioStopMessage(scenario.scenarioId, scenario.ackRequired, scenario.messageType);
		scenario.connection.sendToBTS(message);
		// receive answer
		BtsMessage resp = scenario.connection.receiveFromBTS(scenario.scenarioId);
		if (resp instanceof ErrorMessage) {
			ErrorMessage errorResp = (ErrorMessage) resp;
			if (errorResp.isSuccess()) {
				scenario.log.debug(MESSAGES[2]);
				scenario.listener.onSuccess();
			} else {
				int cause = errorResp.getErrorCode();
				scenario.log.debug(MESSAGES[1] + cause);
				scenario.listener.onResult(cause);
			}
		} else if (resp == null) {
			// A null reply after cancel is only logged and the listener gets no call; otherwise
			// the listener gets 87.
			if (scenario.interrupted) {
				scenario.log.debug(MESSAGES[5]);
			} else {
				scenario.log.debug(MESSAGES[0]);
				scenario.listener.onResult(87);
			}
		} else {
			scenario.log.error(MESSAGES[4]);
			scenario.listener.onResult(28);
		}
		return null;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}

}
