/*
 * Runs the scenario's multi-scenario routine as a ScenarioThread task; cleanup logs a fixed
 * message, deletes the scenario by its id through the scenario's connection, then clears its
 * running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class MultiScenarioTask extends ScenarioThread {

final TechLogResultScenario scenario;

MultiScenarioTask(TechLogResultScenario scenario) {
	this.scenario = scenario;
	
}

protected Object execute() {
	return scenario.runMultiScenarios();
}

private static final String MESSAGE;

static {
	// XOR-decodes the obfuscated message literal
	char[] chars = "".toCharArray();
	for (int pos = 0; pos < chars.length; pos++) {
		int key;
		switch (pos % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 92;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 45;
				break;
		}
		chars[pos] = (char) (chars[pos] ^ key);
	}
	MESSAGE = new String(chars).intern();
}

@Override
protected void cleanup() {
	scenario.logger.debug(MESSAGE);
	scenario.connection.deleteScenario(scenario.scenarioId);
	// Cleared last, so if deleteScenario throws, running stays true.
	scenario.running = false;
}

};
