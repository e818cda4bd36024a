package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Thread which runs the sending of a HW management state.
 */
class HwHandlerStarter extends HwWorker {

	HwHandlerStarter(HwScenarioHandler scenario) {
		super(scenario::sendRequest, () -> scenario.running = false);
	}
}
