/*
 * WorkerThread that runs the release scenario's execute and clears its started flag as the done
 * step.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Thread which runs the release of the pending HW configuration.
 */
class ReleaseWorker extends WorkerThread {

	ReleaseWorker(HwReleaseScenario scenario) {
		super(scenario::execute, () -> scenario.started = false);
	}
}
