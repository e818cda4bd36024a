/*
 * Drives one tech-log download on its own thread, working on fields of the owning
 * TechLogTransferScenario. It sends a TechLogRequest and needs a successful ErrorMessage as
 * acceptance. It then sends StartFileTransferRequest and reads FileListResponse pages until one is
 * marked last, downloading each listed file in turn and feeding it to a FileTransferThread started
 * on the first page. Every receive runs under the owner's timeout listener, and cleanup deletes
 * the scenario and resets the owner's flags.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.StartFileTransferRequest;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Runs the transfer of a {@link TechLogTransferScenario}: asks the BTS for the
 * files, downloads each file it lists and hands it to the receiver thread,
 * which puts the files into the scenario's local path.
 */
class TransferListWorker extends ScenarioThread {

	/** Pause between two attempts to download a file. */
	private static final int RETRY_DELAY_MS = 10000;

	private final Logger log = Logger.getLogger(getClass());

	private final TechLogTransferScenario owner;

	TransferListWorker(TechLogTransferScenario owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		if (CoreAssetSettings.isOffline()) {
			owner.fileTransfer.fileSetTransferFailed(85);
			return false;
		}
		owner.scenarioId = owner.connection.createScenario();
		owner.connection.sendToBTS(new TechLogRequest(owner.scenarioId, owner.fileSetName, owner.fileNames,
				owner.getEndpointType()));
		BtsMessage reply = receive();
		// Any other reply type counts as unexpected: 68 for ErrorMessage2, 28 otherwise.
		if (!(reply instanceof ErrorMessage)) {
			return fail(reply);
		}
		if (!((ErrorMessage) reply).isSuccess()) {
			owner.fileTransfer.fileSetTransferFailed(((ErrorMessage) reply).getErrorCode());
			return false;
		}
		owner.suppressSend = false;
		owner.connection.sendToBTS(new StartFileTransferRequest(owner.scenarioId, 119));
		FileTransferThread receiver = null;
		boolean done = false;
		while (!done) {
			reply = receive();
			if (!(reply instanceof FileListResponse)) {
				fail(reply);
				break;
			}
			FileListResponse list = (FileListResponse) reply;
			// Statuses 36 and -1 let the page through; any other status is reported as the failure
			// code and ends the loop with done still false.
			if (list.getStatus() != 36 && list.getStatus() != -1) {
				owner.fileTransfer.fileSetTransferFailed(list.getStatus());
				break;
			}
			// Created only on the first accepted page, after prepare, so a failure before any
			// files leaves no receiver to stop.
			if (receiver == null) {
				owner.fileTransfer.prepare();
				receiver = new FileTransferThread(owner.fileTransfer, owner.scenarioType, owner.localPath,
						owner.connection.getBTSId(), owner.unpackNested);
				receiver.start();
				// A WeakReference, so this map entry alone does not keep the receiver reachable.
				owner.pendingWorkers.put(owner.scenarioId, new WeakReference<FileTransferThread>(receiver));
			}
			for (FileEntry entry : list.getFiles()) {
				download(entry, receiver);
			}
			done = list.isLast();
		}
		// done false means the pages ended early, which is passed to stopWorker as true.
		if (receiver != null && !owner.stopping) {
			owner.stopWorker(receiver, !done, owner.scenarioId);
		}
		return done;
	}

	/** Downloads one file, with retries, and acknowledges it to the BTS. */
	private void download(final FileEntry entry, FileTransferThread receiver) {
		// run, not start: files are fetched one at a time on this thread, each with a new handler
		// kept in owner.fileTransferHandler.
		new FileTransferTask(owner.connection, entry, receiver, owner.fileTransfer, owner.scenarioId, RETRY_DELAY_MS) {
			@Override
			protected File downloadFile() {
				owner.fileTransferHandler = owner.connection.getFileTransferFactory().create();
				owner.fileTransferHandler.init(entry);
				return owner.fileTransferHandler.transfer(owner.fileTransfer);
			}
		}.run();
	}

	/** Waits for the next reply of the BTS under the scenario's timeout. */
	private BtsMessage receive() {
		// Scheduled before the blocking receive and cancelled after it, so the listener fires only
		// when a reply takes longer than TIMEOUT_MS.
		TimerService.getInstance().schedule(owner.timeoutListener, TechLogTransferScenario.TIMEOUT_MS);
		BtsMessage reply = owner.connection.receiveFromBTS(owner.scenarioId);
		TimerService.getInstance().cancel(owner.timeoutListener);
		return reply;
	}

	/** Reports an unexpected reply, unless the scenario is being stopped. */
	private boolean fail(BtsMessage reply) {
		// While stopping, the reply is not reported, but false is still returned.
		if (!owner.stopping) {
			log.debug("Unexpected reply: " + reply);
			owner.fileTransfer.fileSetTransferFailed(reply instanceof ErrorMessage2 ? 68 : 28);
		}
		return false;
	}

	@Override
	protected void cleanup() {
		owner.connection.deleteScenario(owner.scenarioId);
		owner.finished = true;
		owner.started = false;
	}
}
