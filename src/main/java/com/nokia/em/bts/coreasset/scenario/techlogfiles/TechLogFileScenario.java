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
	 * @param fileName
	 *            file name passed on to the worker
	 * @param filePaths
	 *            requested file paths
	 * @param active
	 *            flag passed on to the worker
	 */
	public TechLogFileScenario(final BtsConnection connection,
			final TechLogTransfer scenarioType, final FileSetHandle transferJob,
			final String fileSetName, final String fileName,
			final List<String> filePaths, final boolean active) {
		super();
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.callback = transferJob;
		transfer = scenarioType;
		this.logPath = fileSetName;
		this.fileName = fileName;
		this.pendingFiles = filePaths;
		this.active = active;

		timeoutAction = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				if (attempts < 0) {
					attempts++;
					TimerService.getInstance().schedule(timeoutAction, 650000L);
					if (!DebugFlags.verbose) {
						return;
					}
				}
				attempts = 0;
				TechLogFileScenario.this.callback.fileSetTransferFailed(68);
				TechLogFileScenario.this.cancel();
			}
		};

		pollAction = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				final KeepAliveMessage send = new KeepAliveMessage(scenarioId);
				TechLogFileScenario.this.connection.sendToBTS(send);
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
	 * @param fileName
	 *            file name passed on to the worker
	 * @param filePaths
	 *            requested file paths
	 * @param active
	 *            flag passed on to the worker
	 * @param target
	 *            node type for which request is to be sent
	 */
	public TechLogFileScenario(final BtsConnection connection,
			final TechLogTransfer scenarioType, final FileSetHandle transferJob,
			final String fileSetName, final String fileName,
			final List<String> filePaths, final boolean active,
			final NodeType target) {
		this(connection, scenarioType, transferJob, fileSetName, fileName,
				filePaths, active);
		this.target = target;
	}

	@Override
	protected Object execute() {
		final boolean checkTransferSize = DebugFlags.verbose;
		if (CoreAssetSettings.isOffline()) {
			log.debug(messages2[11]);
			callback.fileSetTransferFailed(85);
			return true;
		}
		started = true;
		needsPrepare = true;

		done = false;
		awaitingResponse = false;

		final KeepAliveTransferListener listener = new KeepAliveTransferListener(
				callback);

		scenarioId = connection.createScenario();

		FileTransferThread worker = null;

		final BtsMessage btsMessage = new TechLogRequest(scenarioId,
				logPath, pendingFiles, target);
		connection.sendToBTS(btsMessage);

		final BtsMessage response = receiveResponse();

		if ((Object) response instanceof ErrorMessage) {
			final ErrorMessage error = (ErrorMessage) (Object) response;
			if (awaitingResponse) {
				synchronized (lock) {
					lock.notify();
				}
				return true;
			} else if (error.isSuccess()) {
				connection.sendToBTS(new StartFileTransferRequest(scenarioId,
						119));
				while (!done && attempts < 1 && !awaitingResponse) {
					final BtsMessage respo = receiveResponse();
					if (respo instanceof FileListResponse) {
						final FileListResponse list = (FileListResponse) respo;

						if ((list.getStatus() == 36)
								|| (list.getStatus() == -1)) {

							if (needsPrepare) {
								callback.prepare();
								needsPrepare = false;
							}
							if (worker == null) {
								worker = new FileTransferThread(callback,
										transfer, fileName,
										connection.getBTSId(), active);

								final int priority = worker.getPriority() - 1;
								if (priority >= Thread.MIN_PRIORITY) {
									worker.setPriority(priority);
								}
								threadMap.put(scenarioId,
										new WeakReference<FileTransferThread>(
												worker));
								worker.start();
							}

							if (list.getEntries().size() > 0) {
								final FileEntry file = (FileEntry) list
										.getEntries().get(0);
								final String filename = file.getName();
								if ((filename != null)
										&& (filename.trim().length() > 0)) {
									try {
										sendFile(listener, worker, file,
												filename);
									} catch (final DiskSpaceException e) {
										callback.fileSetTransferFailed(-1);
										log.debug(messages2[12]);
										return false;
									}
								} else {
									log.debug(messages2[9]);
								}
							}

							if (list.isLastChunk()) {
								done = true;
								stopTransferThread(worker, true, scenarioId);
								return true;
							}
							if (checkTransferSize) {
								return this.handleResponse(respo);
							}

						} else {
							callback.fileSetTransferFailed(list.getStatus());
							log.debug(messages2[10]);
							return false;
						}
						continue;
					}

					return this.handleResponse(respo);
				}

				if (awaitingResponse && !waiting) {
					waiting = true;
					connection.receiveFromBTS(scenarioId);
					waiting = false;

					synchronized (lock) {
						lock.notify();
					}
					return true;
				}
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

	private void sendFile(final FileSetHandle transferJob,
			final FileTransferThread worker, final FileEntry file,
			final String filename) throws DiskSpaceException {
		final boolean checkTransferSize = DebugFlags.verbose;
		File source = null;
		remoteFileName = filename.trim();
		final String fileName = TransferHelper.sanitizeName(filename);
		int attempt = 0;
		while ((attempt < MAX_ATTEMPTS) && !awaitingResponse) {
			try {
				source = fetchFile(transferJob, file);

				if ((source != null) && (source.length() > 0)) {
					TimerService.getInstance().cancel(pollAction);
					if (!checkTransferSize) {
						break;
					}
				}
			} catch (final Exception e) {
				log.error(messages2[1], e);

				TransferHelper
						.reportFailure(connection, scenarioId, file
								.getName(), e);

			} finally {
				TimerService.getInstance().cancel(pollAction);
			}
			pauseBeforeRetry();
			attempt++;
			if (checkTransferSize) {
				break;
			}
		}

		final FileListMessage fileListMessage = TransferHelper
				.createFileListMessage(scenarioId, remoteFileName);
		if (awaitingResponse) {
			return;
		}
		if (attempt == MAX_ATTEMPTS) {
			log.debug(messages2[0] + fileName);
			try {
				this.callback.fileTransferFailed(file.getName());
			} catch (final Exception e) {
				log.error(messages2[2] + e);
			}
			fileListMessage.setErrorCode(37);
			if (!checkTransferSize) {
				connection.sendToBTS(fileListMessage);
				return;
			}
		}
		worker.add(new NamedFile(fileName, source));
		connection.sendToBTS(fileListMessage);
	}

	private File fetchFile(final FileSetHandle transferJob,
			final FileEntry file) throws FileTransferException {
		fileTransferHandler = connection.getFileTransferFactory()
				.createHandler();
		fileTransferHandler.setEntry(file);
		return fileTransferHandler.download(transferJob);
	}

	private void pauseBeforeRetry() {
		try {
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
			awaitingResponse = true;

			if ((connection == null) || (callback == null)) {
				log.debug(messages2[6]);
				return true;
			}

			try {
				fileTransferHandler.cancel();
			} catch (final Exception e) {
				log.debug(messages2[3], e);
			}
			TransferHelper.sendCleanup(connection, scenarioId, remoteFileName);

			waitForResponse();
			cancelTransfer();

			if (!DebugFlags.verbose) {
				return true;
			}
		}
		log.debug(messages2[4]);
		return true;
	}

	private class KeepAliveTransferListener extends TransferListener {

		public KeepAliveTransferListener(final FileSetHandle transferJob) {
			super(transferJob);
		}

		@Override
		public void onDataReceived(final String fileName,
				final long transferred_bytes) {
			final KeepAliveMessage send = new KeepAliveMessage(
					TechLogFileScenario.this.scenarioId);
			TechLogFileScenario.this.connection.sendToBTS(send);
			TimerService.getInstance().schedule(
					TechLogFileScenario.this.pollAction, 120000L);

			TechLogFileScenario.this.callback.notifyDataReceived(fileName,
					transferred_bytes);
		}

		@Override
		public void fileSetTransferFailed(final int status) {
			TechLogFileScenario.this.callback.fileSetTransferFailed(status);
		}
	}

	private static final int MAX_ATTEMPTS = 3;
	private static final int UNSET = -1;
	private boolean needsPrepare = true;
	private boolean done = false;
	private FileTransferHandler fileTransferHandler;
	private static final String[] messages2;
	private String remoteFileName = "";

	// Decodes the log messages.
	static {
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
