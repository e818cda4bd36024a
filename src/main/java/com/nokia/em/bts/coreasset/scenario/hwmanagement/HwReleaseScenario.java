/*
 * Applies the pending HW configuration and reports the result to a HwHandler, either as
 * handleSuccess or as handleError with a code. start() guards against a second concurrent run and
 * launches a ReleaseWorker with this scenario. execute holds the whole exchange: it creates a
 * scenario id, sends a ReleaseScenarioMessage with the device type and three option flags, waits
 * up to one minute, maps the reply to one handler call, then clears started and deletes the id.
 * Unlike the change and create scenarios, this class keeps its state private, does its own cleanup
 * at the end of execute, and has a cancel() that does nothing.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.coreasset.message.ReleaseScenarioMessage;
import org.apache.log4j.Logger;

/**
 * Implements the scenario for applying the current pending HW configuration.
 * 
 */
public class HwReleaseScenario implements Scenario {

	private Logger logger; 
	/**
	 * The three option flags default to false and are set only through the six-argument
	 * constructor. They are copied into the ReleaseScenarioMessage as given.
	 */
	private boolean optionOne;
	private boolean optionTwo;
	private boolean optionThree;
	private BtsConnection connection;
	private HwHandler handler;
	private int scenarioId;
	boolean started;

	private BtsMessage.NodeType deviceType=BtsMessage.NodeType.BTS;

	public HwReleaseScenario(BtsConnection connection, HwHandler handler) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.handler = handler;
	}
	
	public HwReleaseScenario(BtsConnection connection, HwHandler handler, BtsMessage.NodeType deviceType) {
		this(connection, handler);
		this.deviceType = deviceType;
	}
	
	public HwReleaseScenario(BtsConnection connection, HwHandler handler, BtsMessage.NodeType deviceType, boolean optionOne, boolean optionTwo, boolean optionThree) {
		this(connection, handler, deviceType);
		this.optionOne = optionOne;
		this.optionTwo = optionTwo;
		this.optionThree = optionThree;

	}
	/**
	 * Releases pending HW assets. After the creation has been finished notifies
	 * the HW error handler.
	 */
	@Override
	public void start() {
		// A second start() while started is still true throws IllegalStateException. started is
		// cleared only at the end of a completed execute.
		if (started) {
			throw new IllegalStateException(messages[3]);
		}
		started = true;
		new ReleaseWorker(this).start();
	}

	/**
	 * Callers see a successful cancel even though the release keeps running.
	 */
	@Override
	public boolean cancel() {
		// HW release cannot be cancelled
		return true;
	}

	protected Object execute() {
		
		// Offline mode reports code 85 and returns before a scenario id is created, so there is
		// nothing to delete.
		if (CoreAssetSettings.isOffline()) {
			logger.debug(messages[2]);
			handler.handleError(85);
			return true;
		}

		scenarioId = connection.createScenario();
		ReleaseScenarioMessage m = new ReleaseScenarioMessage(scenarioId,deviceType,optionOne,optionTwo,optionThree);

		// send the message to BTSRP
		connection.sendToBTS(m);

		// wait for the response
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60*1000);

		// 60*1000 is 60000 ms, or one minute. Replies are checked in order: an ErrorMessage gives
		// success or its own code, an ErrorMessage2 gives code 68, any other non-null message
		// gives code 28, and a null reply (none within one minute) gives code 87.
		if (response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) response;
			if (error.isSuccess()) {
				handler.handleSuccess();
            } else {
            	int errorCode = error.getErrorCode();
				handler.handleError(errorCode);
            }
		} else if (response instanceof ErrorMessage2) {
			handler.handleError(68);
		} else if (response != null) {
			logger.error(messages[1]);
			handler.handleError(28);
		} else {
			// timed out
			logger.error(messages[0]);
			handler.handleError(87);
		}
		 
        // Runs after every reply branch, so the id is deleted and started is cleared whether the
        // release succeeded or failed.
        started = false;
        connection.deleteScenario(scenarioId);
        return true;
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		// Each char at index i is XORed with the key for i % 5; for example, index 3 uses 49. The
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Decoded once at class load. start() uses index 3 as the IllegalStateException text, and
	 * execute logs the others.
	 */
	private static final String[] messages = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("") };
}
