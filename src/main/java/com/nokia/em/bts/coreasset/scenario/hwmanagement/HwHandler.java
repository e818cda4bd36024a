package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that applies the pending HW configuration (HwReleaseScenario).
 */
public interface HwHandler {

	/** The BTS accepted the request. */
	void handleSuccess();

	/** The request failed: the BTS's error code, or 85 offline, 68 rejected, 87 no reply, 28 unexpected reply. */
	void handleError(int code);
}
