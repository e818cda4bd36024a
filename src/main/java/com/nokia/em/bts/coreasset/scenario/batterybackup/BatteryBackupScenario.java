/*
 * Sends a batteryBackup request and passes the state of a StateMessage reply to the target's
 * stateReceived; for any other reply, handleReply returns false and leaves it to the base class.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Queries the battery backup state of the BTS.
 */
public class BatteryBackupScenario extends RequestScenario {

	private final BatteryBackupTarget callback;

	public BatteryBackupScenario(BtsConnection connection, BatteryBackupTarget callback) {
		super(connection, callback, BtsMessage.NodeType.BTS);
		// Kept as a field of its own type because the base class knows it only as a Callback and
		// could not call stateReceived.
		this.callback = callback;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		return new Request(scenarioId, nodeType, "batteryBackup");
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof StateMessage) {
			callback.stateReceived(((StateMessage) reply).getState());
			return true;
		}
		return false;
	}
}
