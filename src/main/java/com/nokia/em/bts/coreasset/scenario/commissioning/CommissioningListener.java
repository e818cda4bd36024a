package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Listener of the commissioning scenario: the BTS's files as they arrive.
 */
public interface CommissioningListener
{
	/** A file arrived: where it was written and the name it was asked for by. */
	void onSuccess(String localName, String requestedName);

	/** A file could not be transferred, or the BTS refused the scenario (its reason). */
	void onFailure(String name);

	/** The BTS skipped a file. */
	void onSkipped(String name);

	/** The scenario failed: 85 offline, 28 an unexpected reply. */
	void onError(int code);

	/** All transfers were asked for. */
	void onComplete();
}
