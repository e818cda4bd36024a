package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of a HW command scenario (HwScenarioRequest).
 */
public interface HwTarget {

	/** The BTS accepted the request. */
	void succeed();

	/** The request failed: the BTS's error code, or 85 offline, 68 rejected, 87 no reply, 28 unexpected reply. */
	void fail(int code);
}
