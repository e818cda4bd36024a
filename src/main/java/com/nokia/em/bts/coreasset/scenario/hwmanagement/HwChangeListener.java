package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that changes the HW configuration (HwChangeScenario).
 */
public interface HwChangeListener {

	/** The BTS changed the configuration. */
	void changeSuccessful();

	/** The change failed: the BTS's result code, or 85 offline, 62 no reply, 28 unexpected reply. */
	void changeFailed(int code);
}
