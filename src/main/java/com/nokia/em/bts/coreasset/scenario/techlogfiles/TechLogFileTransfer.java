/*
 * Runs one tech-log file-set transfer over a base station connection: execute sends a
 * TechLogRequest, checks the first reply, asks the station to start the transfer, then loops over
 * FileListResponse messages. For each list it queues a FileTransferTask on a six-thread pool, and
 * every task feeds the single FileTransferThread receiver that is started when the first accepted
 * list arrives. A keep-alive poll timer runs while lists arrive. After the last list the pool is
 * shut down and execute waits on every submitted future. cancel can run during execute; it sets
 * awaitingResponse, and execute notifies lock when it sees that flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.StartFileTransferRequest;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

public class TechLogFileTransfer extends TechLogScenario
{
	private final int maxRetries = 6;
	private ExecutorService executor;
	/**
	 * Holds tasks that were submitted and may still be running; cancel prunes the finished ones
	 * and cancels the rest, so it must be safe to read from a thread other than the one running
	 * execute.
	 */
	private Queue<FileTransferTask> pendingWorkers;
	/**
	 * Set by a progress listener when a file fails and checked at the top of each loop pass, so no
	 * further file lists are handled.
	 */
	private boolean aborted;
	/**
	 * Handed to the receiver thread; it stays null unless the four-argument constructor is used.
	 */
	private BiPredicate<String, Integer> filter;
	private List<Future> futures;
	/**
	 * Filled once by the static initializer below and indexed by position in the log calls.
	 */
	private static final String[] logMessages;
	
	public TechLogFileTransfer(final BtsConnection connection, final TechLogSource config) {
		super();
		this.log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.callback = config.getCallback();
		this.transfer = config.getTransfer();
		this.fileSetName = config.getLogPath();
		this.outputFolder = config.getFileName();
		this.pendingFiles = config.getPendingFiles();
		this.unpackNested = config.getActive();
		this.executor = Executors.newFixedThreadPool(6);
		this.pendingWorkers = new ConcurrentLinkedQueue<>();
		this.futures = new ArrayList<>();
		this.timeoutAction = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				TechLogFileTransfer.this.handleTimeout();
			}
		};
		// scenarioId is read each time the timer fires, so the keep-alive carries the id that
		// execute created, not the one present at construction.
		this.pollAction = (e -> this.connection.sendToBTS(new KeepAliveMessage(this.scenarioId)));
	}
	
	public TechLogFileTransfer(final BtsConnection connection, final TechLogSource config, final BtsMessage.NodeType target) {
		this(connection, config);
		this.target = target;
	}
	
	public TechLogFileTransfer(final BtsConnection connection, final TechLogSource config, final BtsMessage.NodeType target, final BiPredicate<String, Integer> filter) {
		this(connection, config, target);
		this.filter = filter;
	}
	
	@Override
	protected Boolean execute() {
		// Offline mode reports code 85 to the callback and returns before any scenario is created
		// or any message is sent.
		if (CoreAssetSettings.isOffline()) {
			this.log.debug(TechLogFileTransfer.logMessages[4]);
			this.callback.fileSetTransferFailed(85);
			return true;
		}
		this.aborted = false;
		// started must be true before any reply is awaited, because cancel does nothing while it
		// is false.
		this.started = true;
		this.awaitingResponse = false;
		this.scenarioId = this.connection.createScenario();
		FileTransferThread thread = null;
		this.connection.sendToBTS(new TechLogRequest(this.scenarioId, this.fileSetName, this.pendingFiles, this.target));
		// The first reply must be an ErrorMessage acting as an acknowledgement; any other type
		// goes to handleError and execute returns false.
		final BtsMessage response = this.receiveResponse();
		if (response instanceof ErrorMessage) {
			final ErrorMessage error = (ErrorMessage)response;
			// A cancel that arrived while execute was waiting has already torn down the transfer,
			// so execute only wakes whoever waits on lock.
			if (this.awaitingResponse) {
				synchronized (this.lock) {
					this.lock.notify();
				}
				return true;
			}
			if (!error.isSuccess()) {
				if (response instanceof ErrorMessage2) {
					this.handleTimeout();
					return false;
				}
				this.callback.fileSetTransferFailed(error.getErrorCode());
				this.log.debug(TechLogFileTransfer.logMessages[5]);
				return false;
			}
			else {
				this.connection.sendToBTS(new StartFileTransferRequest(this.scenarioId, 119));
				boolean initThread = true;
				// Receive file list messages until the last one arrives or the scenario is stopped.
				while (this.attempts < 1 && !this.awaitingResponse) {
					if (this.aborted) {
						break;
					}
					this.attempts = 0;
					final BtsMessage message = this.receiveResponse();
					if (message instanceof FileListResponse) {
						final FileListResponse fileListResponse = (FileListResponse)message;
						final int resultCode = fileListResponse.getResultCode();
						// Only result codes 36 and -1 let the transfer continue; any other code,
						// say 12, is passed to fileSetTransferFailed(12) and the pool, poll timer
						// and receiver are all stopped.
						if (resultCode != 36 && resultCode != -1) {
							this.callback.fileSetTransferFailed(fileListResponse.getResultCode());
							this.log.debug(TechLogFileTransfer.logMessages[3]);
							this.stopExecutor();
							TimerService.getInstance().cancel(this.pollAction);
							this.stopTransferThread(thread, false, this.scenarioId);
							return false;
						}
						// The first accepted list starts the poll timer, tells the callback the
						// transfer began, and creates the receiver; until then thread is null, so
						// earlier failures stop a null thread.
						if (initThread) {
							TimerService.getInstance().schedule(this.pollAction, FILE_TIMEOUT_MS);
							this.callback.fileSetTransferStarted();
							initThread = false;
							thread = this.startReceiver();
						}
						this.handleDataMessage(thread, fileListResponse);
						if (fileListResponse.isLast()) {
							// An orderly shutdown lets queued workers finish but rejects later
							// submissions.
							this.shutdownExecutor();
							break;
						}
						continue;
					}
					else {
						// Any message other than a file list ends the loop: ErrorMessage2 goes to
						// the timeout path, and any other type tears everything down and lets
						// handleResponse choose the result.
						if (message instanceof ErrorMessage2) {
							this.handleTimeout();
							return false;
						}
						this.stopExecutor();
						TimerService.getInstance().cancel(this.pollAction);
						this.stopTransferThread(thread, false, this.scenarioId);
						return this.handleResponse(message);
					}
				}
				// Blocks until every accepted worker has ended, so the receiver is not stopped
				// while files are still arriving.
				this.awaitWorkers();
				TimerService.getInstance().cancel(this.pollAction);
				// After a cancel, one pending reply is drained; waiting keeps a second caller from
				// draining at the same time.
				if (this.awaitingResponse && !this.waiting) {
					this.waiting = true;
					this.connection.receiveFromBTS(this.scenarioId);
					this.waiting = false;
					synchronized (this.lock) {
						this.lock.notify();
					}
					return true;
				}
				this.stopTransferThread(thread, true, this.scenarioId);
				return true;
			}
		}
		else {
			this.handleError(response);
			return false;
		}
	}
	
	private void stopExecutor() {
		// shutdownNow interrupts running workers and discards queued ones; errors are only logged
		// so the teardown that follows still runs.
		try {
			this.executor.shutdownNow();
		}
		catch (final Exception e) {
			this.log.error(TechLogFileTransfer.logMessages[2], e);
		}
	}
	
	private void shutdownExecutor() {
		try {
			this.executor.shutdown();
		}
		catch (final Exception e) {
			this.log.error(TechLogFileTransfer.logMessages[6], e);
		}
	}
	
	private void handleDataMessage(final FileTransferThread transferThread, final FileListResponse response) {
		// Only the first entry of each list becomes a task, with its own listener, so progress
		// ticks are counted per file; an empty list is logged and produces no task.
		if (response.getFiles().size() > 0) {
			final FileSetHandle listener = new TransferProgressListener(this.callback);
			final FileTransferTask worker = this.createWorker(listener, transferThread, response.getFiles().get(0));
			this.pendingWorkers.add(worker);
			this.submitWorker(worker);
		}
		else {
			this.log.error(TechLogFileTransfer.logMessages[1]);
		}
	}
	
	private void submitWorker(final FileTransferTask worker) {
		try {
			// Only accepted submissions add a future, so awaitWorkers never waits on a task that
			// was never queued.
			if (!this.executor.isShutdown()) {
				this.futures.add(this.executor.submit(worker));
				return;
			}
			// The executor no longer accepts work, so the worker is dropped.
			worker.cancel();
			// Removing the dropped worker keeps cancel from cancelling it a second time.
			this.pendingWorkers.remove(worker);
		}
		catch (final Exception e) {
			this.log.error(TechLogFileTransfer.logMessages[0], e);
		}
	}
	
	private void awaitWorkers() {
		for (final Future future : this.futures) {
			try {
				// Futures are awaited in submission order; an exception from one, including
				// cancellation after shutdownNow, is logged and waiting continues with the next.
				future.get();
			}
			catch (final Exception e) {
				this.log.error(TechLogFileTransfer.logMessages[7], e);
			}
		}
	}
	
	private FileTransferThread startReceiver() {
		final FileTransferThread transferThread = new FileTransferThread(this.callback, this.transfer, this.outputFolder, this.connection.getBTSId(), this.unpackNested, this.filter);
		// The receiver runs one step below its inherited priority, e.g. 5 becomes 4, unless that
		// would drop below Thread.MIN_PRIORITY.
		final int prio = transferThread.getPriority() - 1;
		if (prio >= Thread.MIN_PRIORITY) {
			transferThread.setPriority(prio);
		}
		// The weak reference lets the thread be collected after it ends even though threadMap
		// still holds the entry under scenarioId.
		threadMap.put(this.scenarioId, new WeakReference<>(transferThread));
		transferThread.start();
		return transferThread;
	}
	
	private void handleTimeout() {
		// A negative attempts count buys more time: it is incremented and the timeout rescheduled,
		// so -1 becomes 0 and the next timeout reports failure 68 and cancels.
		if (this.attempts < 0) {
			this.attempts++;
			TimerService.getInstance().schedule(this.timeoutAction, LONG_TIMEOUT_MS);
			return;
		}
		this.attempts = 0;
		this.callback.fileSetTransferFailed(68);
		this.cancel();
	}
	
	/**
	 * Subclasses can override this to supply a different task; each task gets the current
	 * scenarioId and waitTimeout.
	 */
	protected FileTransferTask createWorker(final FileSetHandle callback, final FileTransferThread receiver, final FileEntry entry) {
		return new FileTransferTask(this.connection, entry, receiver, callback, this.scenarioId, this.waitTimeout);
	}
	
	@Override
	public boolean cancel() {
		// Before execute has started there is nothing to tear down, so cancel reports success at
		// once.
		if (!this.started) {
			return true;
		}
		if (!this.awaitingResponse) {
			this.log.debug(TechLogFileTransfer.logMessages[9]);
			this.awaitingResponse = true;
			if (this.connection == null || this.callback == null) {
				this.log.debug(TechLogFileTransfer.logMessages[8]);
				return true;
			}
			// With no unfinished worker left, a cleanup message with an empty name is sent
			// instead.
			this.pendingWorkers.removeIf(FileTransferTask::isFinished);
			if (!this.pendingWorkers.isEmpty()) {
				this.pendingWorkers.stream().forEach(task -> task.cancel());
			}
			else {
				TransferHelper.sendCleanup(this.connection, this.scenarioId, "");
			}
			// The pool is stopped before waitForResponse and cancelTransfer run.
			this.stopExecutor();
			this.waitForResponse();
			this.cancelTransfer();
			return true;
		}
		this.log.debug(TechLogFileTransfer.logMessages[10]);
		return true;
	}
	
	// Decodes the log messages.
	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		final String[] logMessages2 = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: {
						key = 7;
						break;
					}
					case 1: {
						key = 71;
						break;
					}
					case 2: {
						key = 118;
						break;
					}
					case 3: {
						key = 90;
						break;
					}
					default: {
						key = 76;
						break;
					}
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			// Interning makes identical message texts share one String instance.
			logMessages2[index] = new String(chars).intern();
		}
		logMessages = logMessages2;
	}
	
	/**
	 * Forwards each file's progress to the outer callback and restarts the scenario timeout as
	 * rate updates arrive.
	 */
	private class TransferProgressListener extends TransferListener
	{
		private int progressTicks;
		private static final int maxTicks = 60;
		private static final String stallLogMessage;
		
		public TransferProgressListener(final FileSetHandle callback) {
            super(callback);
            this.progressTicks = 0;
        }
		
		@Override
		public void reportProgress(final String fileName, final long progress) {
			// Each progress report also sends a keep-alive, so the station sees activity for as
			// long as data flows.
			TechLogFileTransfer.this.connection.sendToBTS(new KeepAliveMessage(TechLogFileTransfer.this.scenarioId));
			TechLogFileTransfer.this.callback.reportProgress(fileName, progress);
		}
		
		@Override
		public void onRateUpdate(final String fileName, final float rate) {
			this.throttleProgress();
		}
		
		// Restarts the response timeout after every batch of progress updates.
		private void throttleProgress() {
			// Starting from zero, calls one to 61 only count up; the 62nd sees 61 > 60, restarts
			// the timeout and resets the counter.
			if (this.progressTicks > maxTicks) {
				TimerService.getInstance().cancel(TechLogFileTransfer.this.timeoutAction);
				TimerService.getInstance().schedule(TechLogFileTransfer.this.timeoutAction, LONG_TIMEOUT_MS);
				this.progressTicks = 0;
				TechLogFileTransfer.this.log.debug(TransferProgressListener.stallLogMessage);
				return;
			}
			++this.progressTicks;
		}
		
		@Override
		public void fileSetTransferFailed(final int errCode) {
			// Setting aborted makes execute's loop stop at its next pass; an UNSET code also stops
			// the pool at once before the code is forwarded.
			TechLogFileTransfer.this.aborted = true;
			if (errCode == FileTransferTask.UNSET) {
				TechLogFileTransfer.this.stopExecutor();
			}
			TechLogFileTransfer.this.callback.fileSetTransferFailed(errCode);
		}
		
		// Decodes the log message.
		static {
			final char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: {
						key = 78;
						break;
					}
					case 1: {
						key = 76;
						break;
					}
					case 2: {
						key = 89;
						break;
					}
					case 3: {
						key = 62;
						break;
					}
					default: {
						key = 126;
						break;
					}
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			stallLogMessage = new String(chars).intern();
		}
	}
}
