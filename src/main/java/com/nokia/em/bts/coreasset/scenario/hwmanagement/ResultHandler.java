package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that sends a HW management state (HwScenarioHandler).
 */
public interface ResultHandler {

	/** The BTS accepted the request. */
	void onSuccess();

	/** The request failed: the BTS's error code, or 85 offline, 68 rejected, 87 no reply, 28 unexpected reply. */
	void onFailure(int code);
}
