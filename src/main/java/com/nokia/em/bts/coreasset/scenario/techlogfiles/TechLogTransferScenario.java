/*
 * Drives a tech-log file-set transfer from a BTS or another node type, tracking its life cycle
 * with the started, running, stopping and finished flags. start resets those flags and launches a
 * TransferListWorker given this scenario. cancel tears the transfer down: it stops the
 * fileTransferHandler, optionally tells the BTS, interrupts and deletes the scenario on the
 * connection, resets the FileSetHandle, stops any FileTransferThread registered in pendingWorkers
 * and removes the timeout listener. The timeoutListener built in the constructor reports failure
 * code 68 to the FileSetHandle and calls cancel.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.TechLogTransferCancelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Common class for techlog and techlogvar file transfer scenarios
 */
public class TechLogTransferScenario implements Scenario{

	/**
	 * Time out (milliseconds) for transfer.
	 */
	static final int TIMEOUT_MS = 650000;

	/**
	 * the log
	 */
	Logger log = Logger.getLogger(this.getClass());

	private static final int LOG_LEVEL = 1;

	private static final String EMPTY_PREFIX = "";

	private static final String EMPTY_SUFFIX = "";

	boolean unpackNested = false;

	BtsConnection connection;

	/**
	 * Receives failure reports from the timeout listener and is reset by cancel.
	 */
	FileSetHandle fileTransfer;

	TechLogTransfer scenarioType;

	String fileSetName;

	String localPath;

	int scenarioId;

	boolean started = false;

	boolean finished = false;

	/**
	 * when true, no scenario cancel is sent to BTS on stop
	 */
	boolean suppressSend = true;

	FileTransferHandler fileTransferHandler;

	/** weak references to file transfer threads, key is scenario id */
	Map<Integer, WeakReference<FileTransferThread>> pendingWorkers = Collections.synchronizedMap(new HashMap<>());

	boolean running = true;

	/** set once stopping has begun */
	boolean stopping = false;

	int retryCount = 0;

	/**
	 * listens to time out event indicating that file transfer has failed
	 */
	ActionListener timeoutListener = null;

	/** flag indicating whether BTS is sent a scenario cancel on stop */
	private boolean notifyBts = false;
	
	boolean reportable = true;
	
	public void setReportable(boolean reportable) {
		this.reportable = reportable;
	}

	private NodeType endpointType = NodeType.BTS;

	public NodeType getEndpointType() {
		return endpointType;
	}

	public void setEndpointType(NodeType endpointType) {
		this.endpointType = endpointType;
	}

    /**
     * Builds the timeout listener but does not register it; cancel removes it from the
     * TimerService.
     */
    public TechLogTransferScenario(BtsConnection connection, TechLogTransfer scenarioType,
            FileSetHandle fileTransfer, String fileSetName, String localPath, boolean unpackNested, boolean notifyBts) {
    	
    	this.connection = connection;
		this.fileTransfer = fileTransfer;
		this.scenarioType = scenarioType;
		this.fileSetName = fileSetName;
		this.localPath = localPath;
		this.unpackNested = unpackNested;
		this.notifyBts = notifyBts;
		
		/* listener is unregistered when scenario stops */
		timeoutListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (retryCount < 0) {
					retryCount++;
					if (!Flags.alternateFlow) {
						return;
					}
				}
				// Resets the count, marks the file set failed with code 68 and cancels the whole
				// scenario.
				retryCount = 0;
				TechLogTransferScenario.this.fileTransfer.fileSetTransferFailed(68);
				cancel();
			}

		};

		// Each construction with alternateFlow set flips the global CoreAssetSettings.flowToggle,
		// so two such constructions restore its value.
		if (Flags.alternateFlow) {
			CoreAssetSettings.flowToggle = !CoreAssetSettings.flowToggle;
		}
	}
    
    public TechLogTransferScenario(BtsConnection connection, TechLogTransfer scenarioType,
            FileSetHandle fileTransfer, String fileSetName, String localPath, boolean unpackNested, boolean notifyBts, NodeType endpointType) {
    	
    	// Chains to the seven-argument constructor, so the listener setup and flowToggle flip
    	// happen once per instance.
    	this(connection, scenarioType, fileTransfer, fileSetName, localPath, unpackNested, notifyBts);
    	this.endpointType = endpointType;
		
	}
    
    List<String> fileNames;
    
	public TechLogTransferScenario(BtsConnection connection, TechLogTransfer scenarioType,
			FileSetHandle fileTransfer, String fileSetName, String localPath, boolean unpackNested, List<String> fileNames, boolean notifyBts) {
		// fileNames stays null for instances built through the constructors without a file list.
		this(connection, scenarioType, fileTransfer, fileSetName, localPath, unpackNested, notifyBts); 
		this.fileNames = fileNames;
	}
	
	public TechLogTransferScenario(BtsConnection connection, TechLogTransfer scenarioType,
			FileSetHandle fileTransfer, String fileSetName, String localPath, boolean unpackNested, List<String> fileNames, boolean notifyBts, NodeType endpointType) {
		this(connection, scenarioType, fileTransfer, fileSetName, localPath, unpackNested, fileNames, notifyBts);
		this.endpointType = endpointType;
	}

	private static final String[] MESSAGES = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Reverses the XOR masking of the message strings.
	 */
	private static String decode(String masked) {
		// XORs each character with a mask picked by its index modulo 5; the result is interned.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 76;
					break;
				default:
					mask = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Starts this scenario.
	 */
	@Override
	public void start() {

		// started is set here and cleared nowhere in this class, so a second start on the same
		// instance throws, even after cancel.
		if (started) {
			throw new IllegalStateException(MESSAGES[ 0]);
		}

		started = true;
		running = true;
		// Each start sets suppressSend again, so cancel sends no TechLogTransferCancelMessage
		// unless it is cleared in between.
		suppressSend = true;
		finished = false;
		this.stopping = false;
		new TransferListWorker(this).start();
	}

	/**
	 * Stops this scenario
	 * 
	 * @return true if stop succeeded
	 */
	@Override
	public boolean cancel() {
		// stopping makes repeat calls cheap: a second cancel, such as one from the timeout
		// listener after a manual cancel, only logs and returns.
		if (stopping) {
			log.debug(MESSAGES[ 5]);
			return true; // already stopped
		}

		if (log.isDebugEnabled()) {
			log.debug(MESSAGES[ 2]);
		}

		// nothing to stop in dummy mode
		if (CoreAssetSettings.isOffline()) {
			return true;
		}

		stopping = true;

		// Without a connection or a file-set handle nothing is torn down, yet stopping remains
		// true and later calls return early.
		if ((connection != null) && (fileTransfer != null)) {

			try {
				// Any exception from stopping the handler is logged at debug level and the
				// teardown continues.
				fileTransferHandler.stop();
			}
			catch (Exception e) {
				if (log.isDebugEnabled()) {
					log.debug(MESSAGES[ 3], e);
				}
			}

			int scenarioId = getScenarioId();

			// A cancel message reaches the BTS only when notifyBts was passed to the constructor
			// and suppressSend has been cleared.
			if (notifyBts) {
				if (!suppressSend) {
					connection.sendToBTS(new TechLogTransferCancelMessage(scenarioId));
				}
			}
			// The scenario is interrupted and deleted on the connection whether or not a cancel
			// message was sent.
			connection.interruptScenario(scenarioId);
			connection.deleteScenario(scenarioId);

			fileTransfer.reset();

			// stop the transfer thread still registered for this scenario id
			WeakReference<FileTransferThread> ftRef = pendingWorkers.get(scenarioId);

			// A missing entry, or a thread already garbage-collected, leaves nothing to stop.
			if (ftRef != null) {
				FileTransferThread ftt = ftRef.get();
				if (ftt != null) {
					stopWorker(ftt, true, scenarioId);
				}
			}

			if (timeoutListener != null) {
				TimerService.getInstance().removeListener(timeoutListener);
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug(MESSAGES[ 4]);
			}
			return true;
		}
		if (Flags.alternateFlow) {
			log.debug(MESSAGES[ 5]);
		}
		// cancel returns true on every path.
		return true;
	}

	/**
	 * sets scenario ID
	 * 
	 * @param scenarioId
	 */
	private void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	/**
	 * returns scenario ID
	 * 
	 * @return scenario ID
	 */
	private int getScenarioId() {
		return scenarioId;
	}

	/**
	 * stops the worker thread and removes it from the pending workers
	 */
	final void stopWorker(FileTransferThread w, boolean abort, int scenarioId) {
		// Waits for an unstarted thread to start, asks it to stop (abort is true from cancel),
		// then joins it; an interruption during these waits is logged at debug level.
		if (w != null) {
			try {
				if (!w.isStarted()) {
					w.waitForStart();
				}
				w.stopTransfer(abort);
				w.join();
			}
			catch (InterruptedException e) {
				log.debug(MESSAGES[ 1], e);
			}
		}
		// The entry is removed even when w is null or a wait was interrupted.
		pendingWorkers.remove(scenarioId);
	}

}
