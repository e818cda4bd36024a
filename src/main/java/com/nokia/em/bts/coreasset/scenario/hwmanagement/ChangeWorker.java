/*
 * Runs one HW change round trip on a background thread for a HwChangeScenario, reading the
 * connection, listener, logger, flags and device type straight from that scenario's package
 * fields. execute fails at once in offline mode; otherwise it creates a scenario id, sends a
 * ChangeScenarioMessage, blocks for the reply and maps it to exactly one listener call. cleanup
 * deletes the scenario id and clears started on the shared scenario, which lets start() be called
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ChangeResponse;
import com.nokia.em.bts.coreasset.message.ChangeScenarioMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread which implements the internals of changing current HW assets.
 * 
 */
class ChangeWorker extends ScenarioThread {

	/**
	 * Shared with the scenario object: this worker writes its scenarioId and reads interrupted,
	 * which cancel() sets from another thread.
	 */
	final HwChangeScenario scenario;

	ChangeWorker(HwChangeScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
	
		if (CoreAssetSettings.isOffline()) {
			scenario.logger.debug(messages[3]);
			scenario.callback.changeFailed(85);
			return true;
		}

		// The id is stored on the scenario so that cancel() and cleanup() address the same
		// scenario on the connection.
		scenario.scenarioId = scenario.connection.createScenario();
		// A cancel that arrives while the id is being created is reported as failure code 62, the
		// same code used when no reply arrives.
		if (scenario.interrupted) {
			scenario.callback.changeFailed(62);
			return true;
		}
		ChangeScenarioMessage m = new ChangeScenarioMessage(scenario.scenarioId,scenario.deviceType);

		// send the message to BTSRP
		scenario.connection.sendToBTS(m);

		// wait for the response
		BtsMessage response = scenario.connection.receiveFromBTS(scenario.scenarioId);

		// Only a ChangeResponse carries a result code. Code 36 counts as success, and any other
		// code, say 5, is forwarded as changeFailed(5).
		if (response instanceof ChangeResponse) {
			ChangeResponse rsp = (ChangeResponse) response;
			int responseCode = rsp.getResultCode();
			if (responseCode == 36) {
				scenario.logger.debug(messages[0]);
				scenario.callback.changeSuccessful();
            } else {
            	scenario.logger.debug(messages[4]);
				scenario.callback.changeFailed(responseCode);
            }
            return true;
		}

	// timed out
		if (response == null) {
			// A null reply gives code 62. Any other message type falls to the else branch and
			// gives code 28.
			scenario.logger.error(messages[1]);
			scenario.callback.changeFailed(62);
		}else{
			scenario.logger.error(messages[2]);
			scenario.callback.changeFailed(28);
		}
		
		return true;
	}

	/**
	 * Stops the scenario and release resources.
	 */
	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		// Each char is XORed with the key chosen by its index modulo 5, so index 7 uses the case 2
		// key 79. The result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Built once at class load through decode. The indices are fixed positions used by the log
	 * calls in execute.
	 */
	private static final String[] messages = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };
}
