/*
 * WorkerThread that runs a HW management scenario's execute and clears its started flag as the
 * done step.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Thread which runs a HW device scenario.
 */
class HwManagementWorker extends WorkerThread {

	HwManagementWorker(HwManagementScenario scenario) {
		super(scenario::execute, () -> scenario.started = false);
	}
}
