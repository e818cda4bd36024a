package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Thread which runs the release of the pending HW configuration.
 */
class ReleaseWorker extends HwWorker {

	ReleaseWorker(HwReleaseScenario scenario) {
		super(scenario::execute, () -> scenario.started = false);
	}
}
