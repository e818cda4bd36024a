/*
 * Runs a scenario request against the BTS and passes the outcome to a RequestListener. When not
 * offline, execute opens a scenario on the CoreAssetConfig's connection and sends command 12
 * tagged with the config's state. It then waits first for an acceptance ErrorMessage and then for
 * an AckMessage whose result code decides success. The scenario is deleted on every path after
 * creation, and failures also reset the config. cleanup resets the config again and signals
 * completion only for a true result.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.bts.coreasset.CoreAssetSettings;

/**
 * Handles the scenario call.
 */
class ScenarioCallTask extends ScenarioThread {
	
	/** Listener for configuration messages. */
	final RequestListener listener;
	final CoreAssetConfig outer;

	/**
	 * Index 1 is logged when offline and index 0 when cleanup throws.
	 */
	private static final String[] MESSAGES = { decode(""), decode("") };
	
	ScenarioCallTask(CoreAssetConfig outer, RequestListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	/** Reverses the XOR masking applied to the message texts. */
	private static String decode(String text) {
		// The same position-based XOR scheme as the other tasks, using this class's own five
		// masks.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 41;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	protected Object execute() {
		// These are declared up front because commandId is reused later to hold the ack's result
		// code.
		int scenarioId;
		int commandId;
		int serviceTag;
		BtsMessage message;
		AckMessage ackMsg;
		
		if (CoreAssetSettings.isOffline()) {
			this.outer.logger.debug(MESSAGES[1]);
			this.listener.onError(85);
			return Boolean.valueOf(false);
		}
		
		// This is the no-argument createScenario, where the exclusive task passes true.
		scenarioId = this.outer.connection.createScenario();
		serviceTag = this.outer.getState();
		commandId = 12;
		ScenarioRequest request = new ScenarioRequest(scenarioId, serviceTag,
				56, commandId);
		this.outer.connection.sendToBTS(request);
		
		message = this.outer.connection.receiveFromBTS(scenarioId);
		if ((message instanceof ErrorMessage)) {
			ErrorMessage errMsg = (ErrorMessage) message;
			// A rejection goes to onRejected without resetting the config inside execute.
			if (!errMsg.isSuccess()) {
				this.listener.onRejected(errMsg.getErrorCode());
				this.outer.connection.deleteScenario(scenarioId);
				return Boolean.valueOf(false);
			}
			
			// the request was accepted
			this.listener.onAccepted();

			// wait for the ack/nack
			message = this.outer.connection.receiveFromBTS(scenarioId);
			if ((message instanceof AckMessage)) {
				ackMsg = (AckMessage) message;
				commandId = ackMsg.getResultCode();
				this.outer.connection.deleteScenario(scenarioId);
				// Result code 36 is the only success; the scenario is already deleted before this
				// check.
				if (commandId == 36) {
					return Boolean.valueOf(true);
				}
				this.outer.notifyReset();
				this.listener.onError(commandId);
				return Boolean.valueOf(false);
			}
		}
		
		this.outer.connection.deleteScenario(scenarioId);
		this.outer.notifyReset();
		// A null reply means nothing arrived and yields 87; any other unexpected message type
		// yields 28.
		if (message == null) {
			this.listener.onError(87);
			return Boolean.valueOf(false);
		}
		this.listener.onError(28);
		return Boolean.valueOf(false);
	}
	
	@Override
	protected void cleanup() {
		try {
			this.outer.notifyReset();
			// A null or non-Boolean result makes this throw, which is then reported as
			// onError(30).
			if (((Boolean) getResult())
					.booleanValue()) {
				this.listener.onCompleted();
			}
		} catch (Exception e) {
			this.outer.logger.error(MESSAGES[0], e);
			this.listener.onError(30);
		}
	}
}
