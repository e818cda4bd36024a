/*
 * Sends one authentication request with the name and credentials; the outcome goes to the AuthType
 * callback through RequestScenario, because no reply handling is added here.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Logs a user in on the BTS with the given name and credentials.
 */
public class AuthScenario extends RequestScenario {

	private final String name;
	private final String credentials;

	public AuthScenario(BtsConnection connection, AuthType callback, String name, String credentials) {
		super(connection, callback, BtsMessage.NodeType.BTS);
		this.name = name;
		this.credentials = credentials;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		// The name and credentials go into the request as given, as named values after the
		// authentication request name.
		return new Request(scenarioId, nodeType, "authentication", "name", name, "credentials", credentials);
	}
}
