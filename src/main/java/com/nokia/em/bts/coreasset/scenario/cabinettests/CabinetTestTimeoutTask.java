/*
 * When fired, it logs the timeout through CabinetTestScenario's shared logger and cancels the
 * scenario held by the given test thread.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels a cabinet test when its time is up.
 */
class CabinetTestTimeoutTask implements ActionListener {

	private final CabinetTestThread thread;

	CabinetTestTimeoutTask(CabinetTestThread thread) {
		this.thread = thread;
	}

	public void actionPerformed(ActionEvent event) {
		CabinetTestScenario.log.debug("cabinet test timed out");
		thread.scenario.cancel();
	}
}
