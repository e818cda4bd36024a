/*
 * Entry point for creating the HW configuration. start() marks the scenario as running and
 * launches a CreateWorker thread, which reads the connection, listener, forced flag, target and
 * device type from this object and reports through the ScenarioListener. cancel() flags the run as
 * interrupted and asks the connection to interrupt the scenario id, which makes the worker end
 * without a listener call. The worker's cleanup clears started, after which start() may be called
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

/**
 * Implements the scenario for creating the current HW configuration.
 * 
 */
public class HwCreateScenario implements Scenario {
	
	/**
	 * 120000 ms is two minutes. CreateWorker passes this value to receiveFromBTS as the limit on
	 * how long to wait for a reply.
	 */
	static final int SCENARIO_RECEIVE_TIMEOUT_MS = 120000;
	
	BtsConnection connection;
	
	ScenarioListener callback;
	
	boolean started;
	
	volatile int scenarioId;
	
	Logger logger; 
	
	/**
	 * Passed unchanged into HwCreateScenarioMessage together with target and deviceType.
	 */
	boolean forced;
	
	volatile boolean interrupted;
	
	String target;
	
	BtsMessage.NodeType deviceType = BtsMessage.NodeType.BTS;
	
	public HwCreateScenario(BtsConnection connection, ScenarioListener callback, boolean forced,String target){
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.callback = callback;
		this.forced = forced;
		this.target = target;
		started = false;
	}
	
	/**
	 * Delegates to the four-argument constructor, then replaces the BTS default device type.
	 */
	public HwCreateScenario(BtsConnection connection, ScenarioListener callback, boolean forced,String target, BtsMessage.NodeType deviceType){
		this(connection,callback,forced,target);
		this.deviceType = deviceType;
	}
	
	private static final String alreadyRunningMessage = decode("");
	
	
	/**
	 * Creates current HW assets. After the creation has been finished notifies
	 * the listener.
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(alreadyRunningMessage);
		}
		started = true;
		// Reset on each run so that a cancel from an earlier run does not make this run end
		// silently.
		interrupted = false;
		new CreateWorker(this).start();
	}

	@Override
	public boolean cancel() {
		// Before start() there is no worker to stop, so cancel does nothing. It returns true in
		// every case.
		if (started) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 64;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
