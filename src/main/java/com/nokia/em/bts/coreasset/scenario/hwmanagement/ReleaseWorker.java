package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread which runs the release of the pending HW configuration.
 */
class ReleaseWorker extends ScenarioThread {

	final HwReleaseScenario scenario;

	ReleaseWorker(HwReleaseScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	/**
	 * Marks the scenario as no longer running, also after an early return.
	 */
	@Override
	protected void cleanup() {
		scenario.started = false;
	}
}
