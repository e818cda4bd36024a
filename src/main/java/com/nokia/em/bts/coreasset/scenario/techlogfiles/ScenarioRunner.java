/*
 * Runs a TechLogRequestScenario on a ScenarioThread: execute delegates to the owner, and cleanup
 * logs, deletes the owner's scenario and clears its started flag so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ScenarioRunner extends ScenarioThread {

	private static final String logMessage = decode("");

	final TechLogRequestScenario owner;

	ScenarioRunner(TechLogRequestScenario owner) {
		this.owner = owner;
	}

	/**
	 * Reverses the XOR masking of the message string.
	 */
	private static String decode(String masked) {
		// XORs each character with a mask picked by its index modulo 5; the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 84;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 54;
					break;
				default:
					mask = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	protected Object execute() {
		return owner.execute();
	}

	@Override
	protected void cleanup() {
		owner.log.debug(logMessage);
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
	}
	
}
