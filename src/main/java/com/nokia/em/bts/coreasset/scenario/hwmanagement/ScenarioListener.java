package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that creates the HW configuration (HwCreateScenario).
 */
public interface ScenarioListener {

	/** The BTS accepted the request. */
	void succeeded();

	/** The request failed: the BTS's error code, or 85 offline, 68 rejected, 87 no reply, 28 unexpected reply. */
	void failed(int code);
}
