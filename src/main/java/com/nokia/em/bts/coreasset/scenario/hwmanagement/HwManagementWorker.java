package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Thread which runs a HW device scenario.
 */
class HwManagementWorker extends HwWorker {

	HwManagementWorker(HwManagementScenario scenario) {
		super(scenario::execute, () -> scenario.started = false);
	}
}
