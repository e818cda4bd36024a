package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that configures a serial port (HwConfigScenario).
 */
public interface HwConfig extends HwTarget {

	/** The baud rate the scenario sends. */
	enum Type {
	}
}
