package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Thread which runs a HW command scenario.
 */
class HwScenarioStarter extends HwWorker {

	HwScenarioStarter(HwScenarioRequest scenario) {
		super(scenario::sendRequest, () -> scenario.started = false);
	}
}
