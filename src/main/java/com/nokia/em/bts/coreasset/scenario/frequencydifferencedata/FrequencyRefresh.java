/*
 * A FrequencyStatus that sends the frequencyRefresh request with index -1. It reports the BTS's
 * status reply through statusReceived, like the plain status scenario.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to refresh its frequency difference data and report the status.
 */
public class FrequencyRefresh extends FrequencyStatus {

	public FrequencyRefresh(BtsConnection connection, FrequencyDifferenceTarget callback, BtsMessage.NodeType nodeType) {
		super(connection, callback, "frequencyRefresh", -1, nodeType);
	}
}
