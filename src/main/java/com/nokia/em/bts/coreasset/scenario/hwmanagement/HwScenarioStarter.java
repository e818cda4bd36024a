/*
 * WorkerThread that runs a HW command scenario's sendRequest and clears its started flag as the
 * done step.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Thread which runs a HW command scenario.
 */
class HwScenarioStarter extends WorkerThread {

	HwScenarioStarter(HwScenarioRequest scenario) {
		super(scenario::sendRequest, () -> scenario.started = false);
	}
}
