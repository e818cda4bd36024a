/*
 * All the work is in HwScenarioRequest. This constructor only supplies the listener, the node and
 * the name-value pairs port, path and baudrate, in that order.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Implements the scenario for configuring a serial port: sends the port, the
 * path and the baud rate and notifies the listener of the BTS's answer.
 */
public class HwConfigScenario extends HwScenarioRequest {

	public HwConfigScenario(BtsConnection conn, HwConfig listener, int port, String path, HwConfig.Type baudrate,
			NodeType source) {
		// The baud rate is passed as the HwConfig.Type constant itself.
		super(conn, listener, source, "port", port, "path", path, "baudrate", baudrate);
	}
}
