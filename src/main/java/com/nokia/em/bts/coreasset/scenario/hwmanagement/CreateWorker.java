/*
 * Runs one HW create round trip on a background thread for a HwCreateScenario, using the
 * scenario's connection, listener, forced flag, target and device type. execute creates a scenario
 * id, sends a HwCreateScenarioMessage, waits at most SCENARIO_RECEIVE_TIMEOUT_MS for a reply, and
 * then makes at most one succeeded or failed call to the listener. Unlike the change worker, a
 * cancel during id creation or during the wait ends the run with no listener call. cleanup removes
 * the scenario id and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.bts.coreasset.message.HwCreateScenarioMessage;

/**
 * Thread which implements the internals of creating current HW assets.
 * 
 */
class CreateWorker extends ScenarioThread {

	final HwCreateScenario scenario;

	CreateWorker(HwCreateScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
	
		// Offline mode fails at once with code 85, before any scenario id is created.
		if (CoreAssetSettings.isOffline()) {
			scenario.logger.debug(messages[2]);
			scenario.callback.failed(85);
			return null;
		}

		scenario.scenarioId = scenario.connection.createScenario();
		// If the run was cancelled while the id was being created, it returns without notifying
		// the listener.
		if (scenario.interrupted) {
			return null;
		}
		HwCreateScenarioMessage m = new HwCreateScenarioMessage(scenario.scenarioId, scenario.forced, scenario.target,scenario.deviceType);

		// send the message to BTSRP
		scenario.connection.sendToBTS(m);

		// wait for the response
		BtsMessage response = scenario.connection.receiveFromBTS(scenario.scenarioId,
				HwCreateScenario.SCENARIO_RECEIVE_TIMEOUT_MS);

		// An ErrorMessage carries both outcomes. If isSuccess() is true the run succeeded;
		// otherwise its error code, for example 12, is logged and passed on as failed(12).
		if (response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) response;
			if (error.isSuccess()) {
				scenario.logger.debug(messages[3]);
				scenario.callback.succeeded();
            } else {
            	int errorCode = error.getErrorCode();
            	scenario.logger.debug(messages[6] + errorCode);
				scenario.callback.failed(errorCode);
            }
            return null;
		}
		// An ErrorMessage2 reply is always mapped to code 68, whatever its content.
		if (response instanceof ErrorMessage2) {
			scenario.logger.error(messages[0]);
			scenario.callback.failed(68);
			return null;
		}
		// timed out
		if (response == null) {
			// A null reply after cancel() is expected, so only a debug line is logged and the
			// listener is not told. A genuine timeout reports code 87.
			if(scenario.interrupted){
				scenario.logger.debug(messages[1]);
				return null;
			}
			scenario.logger.debug(messages[4]);
			scenario.callback.failed(87);
			return null;
		}

		// Any other reply type is unexpected and is reported with code 28.
		scenario.logger.error(messages[5]);
		scenario.callback.failed(28);
		return null;
	}

	/**
	 * Stops the scenario and release resources.
	 */
	@Override
	protected void cleanup() {
		// Deletes the id stored by execute so the connection can release it. Clearing started
		// allows a new start().
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		// Uses the same scheme as the other decoders here with a different five-value key. Index i
		// uses the key for i % 5, so index 5 wraps back to the case 0 key 21.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 52;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 79;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] messages = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };
}
