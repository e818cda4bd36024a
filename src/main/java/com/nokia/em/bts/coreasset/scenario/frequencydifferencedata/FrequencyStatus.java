/*
 * Base of the status scenarios: it stores a request name and an index, sends them as one request,
 * and hands the status of a ScenarioStatusMessage reply to the callback. The public constructor
 * asks for frequencyStatus with index -1. Subclasses pick another name or index through the
 * package-private constructor.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for the status of its frequency difference data.
 */
public class FrequencyStatus extends RequestScenario {

	private final FrequencyDifferenceTarget callback;
	private final String request;
	private final int index;

	public FrequencyStatus(BtsConnection connection, FrequencyDifferenceTarget callback, BtsMessage.NodeType nodeType) {
		this(connection, callback, "frequencyStatus", -1, nodeType);
	}

	FrequencyStatus(BtsConnection connection, FrequencyDifferenceTarget callback, String request, int index,
			BtsMessage.NodeType nodeType) {
		super(connection, callback, nodeType);
		this.callback = callback;
		this.request = request;
		this.index = index;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		// The index is always sent, even as -1 for the plain status and refresh forms.
		return new Request(scenarioId, nodeType, request, "index", index);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof ScenarioStatusMessage) {
			callback.statusReceived(((ScenarioStatusMessage) reply).getStatus());
			return true;
		}
		// Returning false leaves any non-status reply to RequestScenario.
		return false;
	}
}
