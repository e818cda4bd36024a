/*
 * Starts a frequencyMonitor request and passes the value of each float reply to the callback.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.FloatParameterMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Monitors the frequency difference: the BTS reports values until the
 * scenario is cancelled.
 */
public class FrequencyMonitorScenario extends RequestScenario {

	private final FrequencyMonitorConfig callback;

	public FrequencyMonitorScenario(BtsConnection connection, FrequencyMonitorConfig callback,
			BtsMessage.NodeType nodeType) {
		super(connection, callback, nodeType);
		this.callback = callback;
		// Marks the scenario as streaming for RequestScenario, before any request is built.
		streaming = true;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		return new Request(scenarioId, nodeType, "frequencyMonitor");
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof FloatParameterMessage) {
			callback.valueReceived(((FloatParameterMessage) reply).getValue());
			return true;
		}
		// Any other reply type is left to RequestScenario by returning false.
		return false;
	}
}
