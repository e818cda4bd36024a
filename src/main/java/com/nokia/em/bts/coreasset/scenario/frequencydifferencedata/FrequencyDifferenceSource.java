package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Listener of the frequency difference data read from the BTS or from the
 * stored data.
 */
public interface FrequencyDifferenceSource {

	/** The data items read. */
	void dataUpdated(FrequencyItem[] items);

	/**
	 * The read ended without data: 0 unexpected reply, 1 no data, 2 cancelled
	 * or no reply, 3 file transfer failed, 5 refused, 6 error reply.
	 */
	void stateChanged(int state);

	/** The BTS started sending the data files. */
	void transferStarted();
}
