/*
 * Reads the HW management state on a worker thread. start marks the scenario running and launches
 * read. read creates a BTS scenario, sends the request, waits for one reply and deletes the
 * scenario before mapping the reply to selected or fail. cancel only sets interrupted and
 * interrupts the BTS scenario. read checks that flag before sending and again when no reply came.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.HwManagementMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.WorkerThread;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/**
 * Implements the scenario for reading the current HW management state: asks
 * the BTS for it and hands the state it sends back to the selector.
 */
public class HwSelectScenario implements Scenario {

	private Logger log = Logger.getLogger(getClass());

	private BtsConnection connection;

	private HwSelector selector;

	/**
	 * volatile because read writes it on the worker thread while cancel reads it on the caller's
	 * thread.
	 */
	private volatile int scenarioId;

	boolean started;

	volatile boolean interrupted;

	public HwSelectScenario(BtsConnection connection, HwSelector selector) {
		this.connection = connection;
		this.selector = selector;
	}

	@Override
	public void start() {
		// A second start while the worker still runs throws. The worker's done step clears started
		// again.
		if (started) {
			throw new IllegalStateException("HW select scenario already running");
		}
		started = true;
		interrupted = false;
		new WorkerThread(this::read, () -> started = false).start();
	}

	@Override
	public boolean cancel() {
		if (started) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object read() {
		// When offline, no BTS scenario is created and the selector gets 85 at once.
		if (CoreAssetSettings.isOffline()) {
			log.debug("offline, HW state not read");
			selector.fail(85);
			return null;
		}
		scenarioId = connection.createScenario();
		// Catches a cancel that came before the scenario id existed: the scenario is deleted and
		// nothing is sent or reported.
		if (interrupted) {
			connection.deleteScenario(scenarioId);
			return null;
		}
		connection.sendToBTS(new ScenarioRequestMessage(scenarioId, BtsMessage.NodeType.BTS));
		// Waits up to 60000 ms, one minute, for a single reply.
		BtsMessage m = connection.receiveFromBTS(scenarioId, 60000L);
		connection.deleteScenario(scenarioId);

		if (m instanceof HwManagementMessage) {
			selector.selected(((HwManagementMessage) m).getHwManagement());
		} else if (m instanceof ErrorMessage && !((ErrorMessage) m).isSuccess()) {
			selector.fail(((ErrorMessage) m).getErrorCode());
		} else if (m instanceof ErrorMessage2) {
			selector.fail(68);
		} else if (m == null) {
			// A missing reply after a cancel is silent. Only a missing reply without a cancel is
			// reported, as 87.
			if (!interrupted) {
				log.error("no HW state from the BTS");
				selector.fail(87);
			}
		} else {
			log.error("unexpected reply to the HW state request: " + m);
			selector.fail(28);
		}
		return null;
	}
}
