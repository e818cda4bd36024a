/*
 * Entry point for changing the HW configuration. start() marks the scenario as running and hands
 * the work to a new ChangeWorker thread, which reads this object's package fields and reports
 * through the HwChangeListener. cancel() sets interrupted and asks the connection to interrupt the
 * current scenario id. started is cleared by the worker's cleanup, so a second start() throws
 * until that has happened.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

/**
 * Implements the scenario for changing the current HW configuration.
 * 
 */
public class HwChangeScenario implements Scenario {
	
	BtsConnection connection;
	
	HwChangeListener callback;
	
	boolean started;
	
	/**
	 * Written by the worker thread and read by cancel() on the caller's thread. volatile makes the
	 * latest id visible to both threads.
	 */
	volatile int scenarioId;
	
	volatile boolean interrupted;
	
	Logger logger; 
	
	public HwChangeScenario(BtsConnection connection, HwChangeListener callback){
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.callback = callback;
		started = false;
	}
	
	public HwChangeScenario(BtsConnection connection, HwChangeListener callback, BtsMessage.NodeType deviceType){
		this(connection,callback);
		this.deviceType = deviceType;
	}
	/**
	 * Field initializers run before the constructor body, so the three-argument constructor's
	 * assignment replaces this BTS default.
	 */
	BtsMessage.NodeType deviceType = BtsMessage.NodeType.BTS;
	
	private static final String alreadyRunningMessage = decode("");
	
	
	/**
	 * Changes current HW assets. After the change has been finished notifies
	 * the listener.
	 */
	@Override
	public void start() {
		// Only one run at a time is allowed. A second start() before the worker clears started
		// throws IllegalStateException.
		if (started) {
			throw new IllegalStateException(alreadyRunningMessage);
		}
		started = true;
		interrupted = false;
		new ChangeWorker(this).start();
	}

	@Override
	public boolean cancel() {
		// The flag is set before the interrupt, so the worker already sees interrupted as true
		// when the interrupt wakes it.
		interrupted = true;
		connection.interruptScenario(scenarioId);
		return true;
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
