/*
 * A FrequencyStatus that sends the plain frequencyStatus request with a caller-chosen index
 * instead of -1. It reports the reply through the same statusReceived callback.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for the frequency difference status of one index.
 */
public class FrequencyIndexScenario extends FrequencyStatus {

	public FrequencyIndexScenario(BtsConnection connection, FrequencyDifferenceTarget callback, int index,
			BtsMessage.NodeType nodeType) {
		super(connection, callback, "frequencyStatus", index, nodeType);
	}
}
