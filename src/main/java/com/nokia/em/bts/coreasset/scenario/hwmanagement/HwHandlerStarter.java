package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread which runs the sending of a HW management state.
 */
class HwHandlerStarter extends ScenarioThread {

	final HwScenarioHandler scenario;

	HwHandlerStarter(HwScenarioHandler scenario) {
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
		scenario.running = false;
	}
}
