/*
 * Only shapes the request: the pairs flags, value, index and mode go to HwScenarioRequest in that
 * order. The enum constants are passed as they are.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Implements the scenario for configuring a HW port: sends the port's flags,
 * value, index and mode and notifies the listener of the BTS's answer.
 */
public class HwPortScenario extends HwScenarioRequest {

	public HwPortScenario(BtsConnection conn, HwPort listener, HwPort.Flags flags, int value, int index,
			HwPort.Mode mode, NodeType source) {
		super(conn, listener, source, "flags", flags, "value", value, "index", index, "mode", mode);
	}
}
