/*
 * Runs one technical-log download over a BTS connection. execute sends a TechLogRequest and needs
 * a successful ErrorMessage reply before it sends a StartFileTransferRequest. It then reads
 * FileListResponse chunks and downloads the first entry of each through sendFile, which retries
 * and queues results on a background FileTransferThread. Timer actions send keep-alives while data
 * arrives, and a timeout fails the set. cancel sets awaitingResponse, which every loop checks, and
 * execute wakes a thread waiting on lock once it sees that flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.StartFileTransferRequest;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Downloads technical log files from the BTS.
 */
public class TechLogFileScenario extends TechLogScenario {

	/**
	 * Constructor. Creates the action listeners for the timeout and the
	 * keep-alive <code>Timer</code>
	 *
	 * @param connection
	 *            connection used for this transfer
	 * @param scenarioType
	 *            scenario type
	 * @param transferJob
	 *            file transfer handle
	 * @param fileSetName
	 *            file set name
	 * @param outputFolder
	 *            folder the received files are put into
	 * @param filePaths
	 *            requested file paths
	 * @param unpackNested
	 *            true when archives inside the received files are unpacked as well
	 */
	public TechLogFileScenario(final BtsConnection connection,
			final TechLogTransfer scenarioType, final FileSetHandle transferJob,
			final String fileSetName, final String outputFolder,
			final List<String> filePaths, final boolean unpackNested) {
		super();
		// The logger is taken from the runtime class, so subclasses log under their own name.
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.callback = transferJob;
		transfer = scenarioType;
		this.fileSetName = fileSetName;
		this.outputFolder = outputFolder;
		// The caller's list is stored by reference and later sent as given in the TechLogRequest.
		this.pendingFiles = filePaths;
		this.unpackNested = unpackNested;

		// While attempts is negative, each firing increments it and reschedules itself after
		// LONG_TIMEOUT_MS. For example, -1 becomes 0 and the timer is rescheduled; the next firing
		// sees 0, reports status 68 and cancels the scenario.
		timeoutAction = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				if (attempts < 0) {
					attempts++;
					TimerService.getInstance().schedule(timeoutAction, LONG_TIMEOUT_MS);
					if (!DebugFlags.verbose) {
						return;
					}
				}
				attempts = 0;
				TechLogFileScenario.this.callback.fileSetTransferFailed(68);
				TechLogFileScenario.this.cancel();
			}
		};

		// Sends a keep-alive under the current scenarioId. It is scheduled by onDataReceived and
		// cancelled in sendFile after each download attempt.
		pollAction = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				TechLogFileScenario.this.connection.sendToBTS(new KeepAliveMessage(scenarioId));
			}
		};
	}

	/**
	 * Constructor. Creates the action listeners for the timeout and the
	 * keep-alive <code>Timer</code>
	 *
	 * @param connection
	 *            connection used for this transfer
	 * @param scenarioType
	 *            scenario type
	 * @param transferJob
	 *            file transfer handle
	 * @param fileSetName
	 *            file set name
	 * @param outputFolder
	 *            folder the received files are put into
	 * @param filePaths
	 *            requested file paths
	 * @param unpackNested
	 *            true when archives inside the received files are unpacked as well
	 * @param target
	 *            node type for which request is to be sent
	 */
	public TechLogFileScenario(final BtsConnection connection,
			final TechLogTransfer scenarioType, final FileSetHandle transferJob,
			final String fileSetName, final String outputFolder,
			final List<String> filePaths, final boolean unpackNested,
			final NodeType target) {
		this(connection, scenarioType, transferJob, fileSetName, outputFolder,
				filePaths, unpackNested);
		// target is assigned after delegation and is sent with the TechLogRequest in execute.
		this.target = target;
	}

	@Override
	protected Object execute() {
		final boolean verbose = DebugFlags.verbose;
		// In offline mode the set fails with status 85 before any scenario is created. started
		// stays unset here, so cancel returns at once.
		if (CoreAssetSettings.isOffline()) {
			log.debug(messages2[11]);
			callback.fileSetTransferFailed(85);
			return true;
		}
		started = true;
		needsPrepare = true;

		// Reset so a new run starts clean: done ends the chunk loop, and awaitingResponse is
		// raised by cancel.
		done = false;
		awaitingResponse = false;

		final KeepAliveTransferListener listener = new KeepAliveTransferListener(
				callback);

		// The id is created before any message is sent, because every request and keep-alive
		// carries it.
		scenarioId = connection.createScenario();

		FileTransferThread worker = null;

		connection.sendToBTS(new TechLogRequest(scenarioId,
				fileSetName, pendingFiles, target));

		// The first reply must be an ErrorMessage. Any other type goes to handleError and the run
		// returns false.
		final BtsMessage response = receiveResponse();

		if (response instanceof ErrorMessage) {
			final ErrorMessage error = (ErrorMessage) response;
			// If cancel has already run, wake the thread waiting on lock and stop without
			// transferring.
			if (awaitingResponse) {
				synchronized (lock) {
					lock.notify();
				}
				return true;
			} else if (error.isSuccess()) {
				connection.sendToBTS(new StartFileTransferRequest(scenarioId,
						119));
				// Reads one reply per pass until the last chunk, a cancellation, or attempts
				// reaching 1. A reply that is not a FileListResponse is passed to handleResponse,
				// whose result ends execute.
				while (!done && attempts < 1 && !awaitingResponse) {
					final BtsMessage reply = receiveResponse();
					if (reply instanceof FileListResponse) {
						final FileListResponse list = (FileListResponse) reply;

						// Only statuses 36 and -1 let the transfer go on. Any other status is
						// reported as the failure code, and the run returns false.
						if ((list.getStatus() == 36)
								|| (list.getStatus() == -1)) {

							// prepare runs once, on the first accepted chunk.
							if (needsPrepare) {
								callback.prepare();
								needsPrepare = false;
							}
							// The worker is created on the first accepted chunk and reused for
							// every later chunk of this run.
							if (worker == null) {
								worker = new FileTransferThread(callback,
										transfer, outputFolder,
										connection.getBTSId(), unpackNested);

								// The worker runs one step below the priority it inherited, but
								// never below MIN_PRIORITY: 5 becomes 4, while 1 stays 1.
								final int priority = worker.getPriority() - 1;
								if (priority >= Thread.MIN_PRIORITY) {
									worker.setPriority(priority);
								}
								// A weak reference keyed by scenarioId keeps the map from holding
								// a finished thread alive.
								threadMap.put(scenarioId,
										new WeakReference<FileTransferThread>(
												worker));
								worker.start();
							}

							// Only the first entry of a chunk is downloaded. An empty chunk
							// downloads nothing but can still be the last chunk.
							if (list.getEntries().size() > 0) {
								final FileEntry file = list
										.getEntries().get(0);
								final String filename = file.getName();
								if ((filename != null)
										&& (filename.trim().length() > 0)) {
									try {
										sendFile(listener, worker, file,
												filename);
									} catch (final DiskSpaceException e) {
										// Running out of disk space aborts the whole set with
										// UNSET.
										callback.fileSetTransferFailed(UNSET);
										log.debug(messages2[12]);
										return false;
									}
								} else {
									log.debug(messages2[9]);
								}
							}

							// The last chunk stops the worker and ends the run successfully.
							if (list.isLastChunk()) {
								done = true;
								stopTransferThread(worker, true, scenarioId);
								return true;
							}
							if (verbose) {
								return this.handleResponse(reply);
							}

						} else {
							callback.fileSetTransferFailed(list.getStatus());
							log.debug(messages2[10]);
							return false;
						}
						continue;
					}

					return this.handleResponse(reply);
				}

				// When a cancellation ended the loop, one more message for this scenario is read
				// before the waiter on lock is woken. waiting is true only while that receive
				// runs.
				if (awaitingResponse && !waiting) {
					waiting = true;
					connection.receiveFromBTS(scenarioId);
					waiting = false;

					synchronized (lock) {
						lock.notify();
					}
					return true;
				}
				// Otherwise, for example when attempts reached 1, the worker is stopped and the
				// run counts as finished.
				stopTransferThread(worker, true, scenarioId);
				return true;

			} else {
				callback.fileSetTransferFailed(error.getErrorCode());
				log.debug(messages2[8]);
				return false;
			}
		} else {
			this.handleError(response);
			return false;
		}
	}

	/**
	 * transferJob is the KeepAliveTransferListener passed by execute, so download progress arrives
	 * through onDataReceived. The outcome is always reported back with a FileListMessage unless a
	 * cancellation is seen first.
	 */
	private void sendFile(final FileSetHandle transferJob,
			final FileTransferThread worker, final FileEntry file,
			final String filename) throws DiskSpaceException {
		final boolean verbose = DebugFlags.verbose;
		File source = null;
		// The trimmed remote name is kept in a field so that cancel can name it in its cleanup
		// request. The sanitized name is used for the local copy and in logs.
		remoteFileName = filename.trim();
		final String fileName = TransferHelper.sanitizeName(filename);
		int attempt = 0;
		while ((attempt < MAX_ATTEMPTS) && !awaitingResponse) {
			try {
				source = fetchFile(transferJob, file);

				// Only a non-null, non-empty file counts as received; a null or empty result is
				// tried again.
				if ((source != null) && (source.length() > 0)) {
					TimerService.getInstance().cancel(pollAction);
					if (!verbose) {
						break;
					}
				}
			} catch (final Exception e) {
				// A failed attempt is logged and reported to the BTS, then retried.
				log.error(messages2[1], e);

				TransferHelper
						.reportFailure(connection, scenarioId, file
								.getName(), e);

			} finally {
				// The keep-alive timer is cancelled after every attempt, whatever its outcome.
				TimerService.getInstance().cancel(pollAction);
			}
			// On the non-verbose path a success breaks out before this point, so attempt counts
			// failures only. Two failures then a success leave attempt at 2, and the file is
			// queued.
			pauseBeforeRetry();
			attempt++;
			if (verbose) {
				break;
			}
		}

		final FileListMessage fileListMessage = TransferHelper
				.createFileListMessage(scenarioId, remoteFileName);
		// When cancelled, nothing is sent here; cancel's cleanup covers the file.
		if (awaitingResponse) {
			return;
		}
		// All three attempts failed. The callback is told, and its exceptions are logged so that
		// the error code 37 still reaches the BTS; no file is queued.
		if (attempt == MAX_ATTEMPTS) {
			log.debug(messages2[0] + fileName);
			try {
				this.callback.fileTransferFailed(file.getName());
			} catch (final Exception e) {
				log.error(messages2[2] + e);
			}
			fileListMessage.setErrorCode(37);
			if (!verbose) {
				connection.sendToBTS(fileListMessage);
				return;
			}
		}
		worker.add(new NamedFile(fileName, source));
		connection.sendToBTS(fileListMessage);
	}

	/**
	 * A new handler is made for each attempt and kept in a field so that cancel can abort the
	 * running download.
	 */
	private File fetchFile(final FileSetHandle transferJob,
			final FileEntry file) throws FileTransferException {
		fileTransferHandler = connection.getFileTransferFactory()
				.createHandler();
		fileTransferHandler.setEntry(file);
		return fileTransferHandler.download(transferJob);
	}

	private void pauseBeforeRetry() {
		try {
			// waitTimeout is in milliseconds. An interrupt is logged, and the retry goes ahead.
			Thread.sleep(waitTimeout);
		} catch (final InterruptedException e) {
			log.error(messages2[7], e);
		}
	}

	@Override
	protected void setWaitTimeout(final int timeout) {
		waitTimeout = timeout;
	}

	@Override
	public boolean cancel() {
		if (!started) {
			return true;
		}

		if (!awaitingResponse) {
			log.debug(messages2[5]);
			// The flag is raised first so the loops in execute and sendFile stop before cleanup
			// begins.
			awaitingResponse = true;

			if ((connection == null) || (callback == null)) {
				log.debug(messages2[6]);
				return true;
			}

			try {
				// A failure to abort the download is logged so that cleanup still runs.
				fileTransferHandler.cancel();
			} catch (final Exception e) {
				log.debug(messages2[3], e);
			}
			TransferHelper.sendCleanup(connection, scenarioId, remoteFileName);

			// The scenario waits for the reply before tearing down the transfer.
			waitForResponse();
			cancelTransfer();

			if (!DebugFlags.verbose) {
				return true;
			}
		}
		log.debug(messages2[4]);
		return true;
	}

	/**
	 * Each data callback sends a keep-alive, rearms pollAction after FILE_TIMEOUT_MS, and forwards
	 * the progress. Set failures are passed on unchanged.
	 */
	private class KeepAliveTransferListener extends TransferListener {

		public KeepAliveTransferListener(final FileSetHandle transferJob) {
			super(transferJob);
		}

		@Override
		public void onDataReceived(final String fileName,
				final long transferred_bytes) {
			TechLogFileScenario.this.connection.sendToBTS(new KeepAliveMessage(
					TechLogFileScenario.this.scenarioId));
			TimerService.getInstance().schedule(
					TechLogFileScenario.this.pollAction, FILE_TIMEOUT_MS);

			TechLogFileScenario.this.callback.notifyDataReceived(fileName,
					transferred_bytes);
		}

		@Override
		public void fileSetTransferFailed(final int status) {
			TechLogFileScenario.this.callback.fileSetTransferFailed(status);
		}
	}

	/**
	 * Download tries per file in sendFile.
	 */
	private static final int MAX_ATTEMPTS = 3;
	/**
	 * Status reported when disk space runs out during a transfer.
	 */
	private static final int UNSET = -1;
	private boolean needsPrepare = true;
	private boolean done = false;
	private FileTransferHandler fileTransferHandler;
	/**
	 * Log texts at indices 0 to 12, filled by the static block.
	 */
	private static final String[] messages2;
	/**
	 * Name of the last requested file, used by cancel's cleanup.
	 */
	private String remoteFileName = "";

	// Decodes the log messages.
	static {
		// Each character is XORed with one of five key values chosen by pos % 5, and each result
		// is interned.
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		final String[] messages = new String[13];
		for (int index = 0; index < messages.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int salt;
				switch (pos % 5) {
				case 0:
					salt = 4;
					break;
				case 1:
					salt = 64;
					break;
				case 2:
					salt = 39;
					break;
				case 3:
					salt = 110;
					break;
				default:
					salt = 37;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ salt);
				pos++;
			}
			messages[index] = new String(chars).intern();
		}
		messages2 = messages;
	}
}
