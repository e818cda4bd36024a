package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread which runs a HW command scenario.
 */
class HwScenarioStarter extends ScenarioThread {

	final HwScenarioRequest scenario;

	HwScenarioStarter(HwScenarioRequest scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.sendRequest();
	}

	/**
	 * Marks the scenario as no longer running, also after an early return.
	 */
	@Override
	protected void cleanup() {
		scenario.started = false;
	}
}
