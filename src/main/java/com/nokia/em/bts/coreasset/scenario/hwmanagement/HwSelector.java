package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that reads the current HW management state (HwSelectScenario).
 */
public interface HwSelector {

	/** The BTS sent its HW management state. */
	void selected(HwManagementState state);

	/** The read failed: the BTS's error code, or 85 offline, 68 rejected, 87 no reply, 28 unexpected reply. */
	void fail(int code);
}
