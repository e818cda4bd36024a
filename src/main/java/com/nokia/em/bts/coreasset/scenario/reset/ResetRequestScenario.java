/*
 * Starts a reset of one BTS node on a separate thread: start marks the object started and launches
 * a ResetScenarioTask built around it. Each construction also raises the shared ResetCounter while
 * CoreAssetSettings.enabled is set, so the count follows scenarios created, not scenarios started.
 * A scenario starts at most once, and cancel never stops it.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * Sends a reset request to the BTS.
 */
public class ResetRequestScenario implements Scenario {

	static final int MAX_RETRIES = 2;
	static final int RETRY_DELAY_MS = 10 * 1000;

	/**
	 * Logger.
	 */
	Logger log = Logger.getLogger(this.getClass());

	BtsTarget test;
	/**
	 * A boxed Boolean, so null can be passed in; it is stored as given.
	 */
	Boolean flag;

	BtsConnection connection;
	boolean started;

	int retryCount = 0;

	/**
	 * Defaults to the whole BTS; only the four-argument constructor replaces it, after the
	 * three-argument one has run.
	 */
	BtsMessage.NodeType target = BtsMessage.NodeType.BTS;

	/**
	 * Constructor
	 * 
	 * @param connection
	 *            connection used to talk to the BTS
	 * @param test
	 *            receives the result of the reset
	 * @param flag
	 *            passed on in the reset message
	 */
	public ResetRequestScenario(BtsConnection connection, BtsTarget test,
			Boolean flag) {
		this.test = test;
		this.flag = flag;
		this.connection = connection;
		this.started = false;

		if (CoreAssetSettings.enabled) {
			ResetCounter.count++;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param connection
	 *            connection used to talk to the BTS
	 * @param test
	 *            receives the result of the reset
	 * @param flag
	 *            passed on in the reset message
	 * @param target
	 *            node to be reset
	 */
	public ResetRequestScenario(BtsConnection connection, BtsTarget test,
			Boolean flag, BtsMessage.NodeType target) {
		// Delegating here raises the counter once per object, not twice.
		this(connection, test, flag);
		this.target = target;
	}

	/**
	 * Cancelling is not supported.
	 * 
	 * @return always false
	 */
	@Override
	public boolean cancel() {
		log.debug(strings[0]);
		return false;
	}

	/**
	 * Starts the reset scenario.
	 * 
	 * @throws IllegalStateException
	 *             if scenario is already started
	 */
	@Override
	public void start() {
		log.debug(strings[2] + test);
		// A second call throws here and launches no second task.
		if (this.started) {
			throw new IllegalStateException(strings[1]);
		}

		this.started = true;
		ResetScenarioTask scenarioTask = new ResetScenarioTask(this);
		// start scenario thread
		scenarioTask.start();
	}

	private static final String[] strings = decode(new String[] { "", "", "" },
			new char[] { 'b', '\f', '\'', 'j', '*' });

	/**
	 * XORs every character with the key, cycling through the key.
	 */
	private static String[] decode(String[] encoded, char[] key) {
		// Each character is XORed with the key, which repeats: with this five-character key,
		// position 7 uses key[2]. The results are interned.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

}
