/*
 * Sends one pair, count, through HwScenarioRequest, which reports the BTS's answer to the HwUnit
 * listener.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Implements the scenario for configuring the HW units: sends their count and
 * notifies the listener of the BTS's answer.
 */
public class HwUnitScenario extends HwScenarioRequest {

	public HwUnitScenario(BtsConnection conn, HwUnit listener, int count, NodeType source) {
		super(conn, listener, source, "count", count);
	}
}
