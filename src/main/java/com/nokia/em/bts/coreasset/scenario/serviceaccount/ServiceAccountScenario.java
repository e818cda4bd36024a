/*
 * Sets the BTS service account through RequestScenario, always addressed to the BTS node; only the
 * request message is built here.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sets the service account of the BTS.
 */
public class ServiceAccountScenario extends RequestScenario {

	private final ServiceAccountInfo info;

	public ServiceAccountScenario(BtsConnection connection, ServiceAccountKind callback, ServiceAccountInfo info) {
		super(connection, callback, BtsMessage.NodeType.BTS);
		this.info = info;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		// Sends name and password as key-value pairs under the given scenario id.
		return new Request(scenarioId, nodeType, "serviceAccount", "name", info.name, "password", info.password);
	}
}
