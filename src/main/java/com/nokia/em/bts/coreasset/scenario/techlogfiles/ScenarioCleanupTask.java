package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Class to provide means to execute and cleanup the scenario within the same
 * thread
 */
class ScenarioCleanupTask extends ScenarioThread {
	
	final TechLogDataScenario owner;
	
	ScenarioCleanupTask(TechLogDataScenario owner){
		this.owner = owner;
	}
	
	protected Object execute() {
		return owner.runScenario();
	}

	@Override
	protected void cleanup() {
		owner.logger.debug(strings);
		owner.connection.deleteScenario(owner.scenarioId);

		owner.started = false;
	}

	private static final  String strings = decode("");

	/**
	 * Restores the encoded message text; each character is XOR-ed with a key
	 * that repeats every five positions.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		while (position < chars.length) {
			chars[position] = (char) (chars[position] ^ keyAt(position));
			position++;
		}
		return new String(chars).intern();
	}

	private static int keyAt(int position) {
		switch (position % 5) {
		case 0:
			return 92;
		case 1:
			return 77;
		case 2:
			return 124;
		case 3:
			return 52;
		default:
			return 39;
		}
	}

}
