package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;

/**
 * Told the battery backup state the BTS reports, or failed(code) with the
 * BTS's code, 85 offline, 68, 28 or 87; succeeded() when the BTS only
 * accepts the query.
 */
public interface BatteryBackupTarget extends RequestScenario.Callback {

	/** The state: 36, 113 or 114 as the BTS names it, -1 when unknown. */
	void stateReceived(int state);
}
