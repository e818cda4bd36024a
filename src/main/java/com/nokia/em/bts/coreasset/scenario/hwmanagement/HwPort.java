package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that configures a HW port (HwPortScenario).
 */
public interface HwPort extends HwTarget {

	/** The port flags the scenario sends. */
	enum Flags {
	}

	/** The port mode the scenario sends. */
	enum Mode {
	}
}
