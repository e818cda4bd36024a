/*
 * Runs one cabinet test scenario on its own thread. It creates an id, sends the creation request
 * and waits for a reply, then downloads and parses the item file. It then registers the test,
 * reports the files, sends the file list and loops on incoming messages until a ready message or
 * null arrives. Outcomes go to the callback as codes, and execute returns true on normal end or
 * offline and false on errors. cleanup cancels the timeout, deletes the id and resets started and
 * cancelled so the scenario can start again.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReadyMessage;
import com.nokia.em.bts.coreasset.message.CabinetTestItemsMessage;
import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

class CabinetTestThread extends ScenarioThread {
	/**
	 * This thread writes scenarioId here and, in cleanup, resets started and cancelled.
	 */
	final CabinetTestScenario scenario;
	/**
	 * Stays null unless a positive timeout was scheduled, so cleanup cancels only a task that
	 * exists.
	 */
	private CabinetTestTimeoutTask timeoutTask;

	private static final String[] strings;

	/*
	 * Builds the masked string table.
	 */
	static {
		String[] masked = { "", "", "", "", "" };
		String[] table = new String[masked.length];
		for (int position = 0; position < masked.length; position++) {
			table[position] = decode(masked[position]);
		}
		strings = table;
	}

	CabinetTestThread(CabinetTestScenario scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		boolean flagged = CabinetTestScenario.flag;
		// Offline reports 85 and returns true without contacting the connection.
		if (CoreAssetSettings.isOffline()) {
			CabinetTestScenario.log.debug(strings[1]);
			scenario.callback.reportError(85);
			return Boolean.valueOf(true);
		}

		// The id must exist before the create message because every later send, receive and
		// registry call is keyed by it.
		scenario.scenarioId = scenario.connection.createScenario();
		CreateScenarioMessage createScenarioMessage = new CreateScenarioMessage(
				scenario.scenarioId, scenario.scenarioKey,
				scenario.description, scenario.nodeType);
		scenario.connection.sendToBTS(createScenarioMessage);

		BtsMessage reply = scenario.connection
				.receiveFromBTS(scenario.scenarioId);

		// Any other reply, including null, skips to the cancelled check after this block.
		if ((reply instanceof CreateScenarioResponse)) {
			CreateScenarioResponse createdMessage = (CreateScenarioResponse) reply;
			// Only code 34 counts as success; for example, 62 is reported as 62 and an unlisted 99
			// as -1.
			if (createdMessage.getCode() != 34) {
				scenario.handleErrorCode(createdMessage.getCode());

				return Boolean.valueOf(false);
			}

			long duration = createdMessage.getDuration();
			FileEntry fileEntry = createdMessage.getFileEntry();

			List items;
			try {
				FileTransferHandler handler = scenario.connection
						.getFileTransferFactory().createHandler();

				handler.setEntry(fileEntry);
				items = CabinetTestScenario.parseItems(
						MasterXmlTool.readXml(handler
								.getFile().getAbsolutePath()));
			} catch (FileTransferException e) {
				CabinetTestScenario.log.error(strings[4]);
				scenario.callback.reportError(81);

				return Boolean.valueOf(false);
			} catch (Exception e) {
				CabinetTestScenario.log.error(strings[0]
						+ e.getMessage());
				scenario.callback.reportError(-1);

				return Boolean.valueOf(false);
			}

			// Cancellation is checked only once the file has been read, so a cancel during the
			// transfer still ends here with 62.
			if (scenario.cancelled) {
				scenario.callback.reportError(62);

				return Boolean.valueOf(false);
			}

			// The test stays registered until a ready or null message removes it by id, and the
			// error returns above never register it.
			BtsTest btsTest = new BtsTest(scenario.scenarioKey,
					scenario.scenarioId, true);

			scenario.registry.register(btsTest);

			scenario.callback.reportFiles(duration, items);

			FileListMessage fileListMessage = new FileListMessage(
					scenario.scenarioId,
					new String[] { fileEntry.getName() });

			scenario.connection.sendToBTS(fileListMessage);

			if (scenario.timeoutSeconds > 0) {
				// The delay is timeoutSeconds times 1000, so 45 gives 45000 ms, and the last
				// argument is passed as 1.
				TimerService.getInstance().schedule(timeoutTask = new CabinetTestTimeoutTask(this),
						scenario.timeoutSeconds * CabinetTestScenario.MILLIS_PER_SECOND, 1);
			}

			// Item and status messages loop back and unrecognised messages are ignored. A ready
			// message stops with its own code, and null stops with 37.
			while (true) {
				BtsMessage message = scenario.connection
						.receiveFromBTS(scenario.scenarioId);

				if ((message instanceof CabinetTestItemsMessage)) {
					scenario.handleItemsMessage((CabinetTestItemsMessage) message);
					if (!flagged)
						continue;
				}

				if ((message instanceof ScenarioReadyMessage)) {
					ScenarioReadyMessage stopMessage = (ScenarioReadyMessage) message;

					scenario.callback.reportStop(stopMessage.getX());
					scenario.registry.remove(scenario.scenarioId);
					return Boolean.valueOf(true);
				}

				if ((message instanceof ScenarioStatusMessage)) {
					ScenarioStatusMessage statusMessage = (ScenarioStatusMessage) message;

					scenario.callback.reportStatus(statusMessage.getStatus());
					if (!flagged)
						continue;
				}

				if (message == null) {
					scenario.registry.remove(scenario.scenarioId);
					scenario.callback.reportStop(37);

					return Boolean.valueOf(true);
				}
			}
		}

		// Reached when the creation reply was not a CreateScenarioResponse: a cancelled scenario
		// reports 62, otherwise 28, and with the flag set both are reported.
		if (scenario.cancelled) {
			CabinetTestScenario.log.error(strings[2]);
			scenario.callback.reportError(62);
			if (!flagged)
				return Boolean.valueOf(false);
		}

		CabinetTestScenario.log.error(strings[3]);
		scenario.callback.reportError(28);

		return Boolean.valueOf(false);
	}

	@Override
	protected void cleanup() {
		if (timeoutTask != null) {
			TimerService.getInstance().cancel(timeoutTask);
		}
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.cancelled = false;
		scenario.started = false;
	}

	/*
	 * Removes the character mask from a string table entry.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 16;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}
}
