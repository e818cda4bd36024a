/*
 * Sends a single name-value pair, module, through HwScenarioRequest, which also reports the BTS's
 * answer to the HwModule listener.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Implements the scenario for configuring a HW module: sends the module and
 * notifies the listener of the BTS's answer.
 */
public class HwModuleScenario extends HwScenarioRequest {

	public HwModuleScenario(BtsConnection conn, HwModule listener, String module, NodeType source) {
		super(conn, listener, source, "module", module);
	}
}
