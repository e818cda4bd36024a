/*
 * WorkerThread that runs the handler scenario's sendRequest and, as its done step, clears the
 * scenario's running flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Thread which runs the sending of a HW management state.
 */
class HwHandlerStarter extends WorkerThread {

	HwHandlerStarter(HwScenarioHandler scenario) {
		super(scenario::sendRequest, () -> scenario.running = false);
	}
}
