/*
 * Builds a request text for one BTS scenario from constructor arguments, then drives that scenario
 * over a BtsConnection and reports its outcome to a BtsTest2 handler. start() marks the object
 * running and hands it to a ScenarioRunTask thread, which obtains scenarioId, sends the create
 * request and feeds each received message to dispatchMessage. dispatchMessage routes messages by
 * type to the progress, ready, status and result-file handlers; these stop the timeout timer, send
 * the start message, fetch the result file and record the result. State shared across threads is
 * running, finished, result and scenarioId, with lock used by finish() and the status path to wake
 * a caller blocked in runWithTimeout.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReadyMessage;
import com.nokia.em.bts.coreasset.message.ResultFileMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BtsScenarioTest implements Scenario
{
	BtsConnection       connection;
	/**
	 * Receives every progress, status, error and log-file report produced by this scenario and its
	 * run task.
	 */
	BtsTest2          resultHandler; 
	ScenarioRegistry    registry;      
	/**
	 * Assigned by ScenarioRunTask from connection.createScenario(); it stays 0 until the task
	 * runs, so messages built before that carry 0.
	 */
	int                 scenarioId;
	/**
	 * Set by start() and cleared by cancel(), runWithTimeout() and finish(); handleReady and
	 * handleFileRequest branch on it, and the run task reads it before entering its receive loop.
	 */
	boolean             running = false;
	String              requestText;
	private String      scenarioName;
	private int         timeoutMs;
	int                 waitMs;
	/**
	 * Holds the scenarioType argument, not the constructor's mode argument; init stores that one
	 * in scenarioName.
	 */
	String              mode;
	Logger              log;
    /**
     * Monitor for finished and for the wait in runWithTimeout; finish() and the status branch of
     * dispatchMessage notify it.
     */
    Object              lock;
    /**
     * CancelAction started by the run task with waitMs, and stopped when progress reaches 100 or a
     * ready message arrives.
     */
    ActionListener      timeoutListener = null;
	/**
	 * True only after a status of 34 is handled; runWithTimeout returns it.
	 */
	private 			boolean result = false;
	/**
	 * Set only inside finish(), under lock; the run task checks it before each receive to leave
	 * its loop.
	 */
	boolean             finished = false;

    private static final int COMPLETE = 100;

    private ActionListener    waitListener;
	BtsMessage.NodeType btsType = BtsMessage.NodeType.BTS;

	private static final String[] TEXTS;

	static {
		// Each entry is run through decode once at class load, and TEXTS keeps the same indexes
		// that the constructors and handlers use.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		TEXTS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXTS[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses the XOR encoding of the stored texts.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key for each character depends on its position modulo 5, so it repeats every
			// five characters; XOR with the same key restores the input, and the result is
			// interned.
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAsetCount, float versionNumber, Vector rcuCabinet,
					   Vector rekCabinetType, Vector vipIpAddress, Vector coreAssetIpAddress, Vector logicalAssetId,
					   boolean markOperational, String mode, int timeoutMs, int waitMs)
	{
		log = Logger.getLogger(this.getClass());
		// The scenario type passed to init is fixed to TEXTS[53] for this variant instead of
		// coming from an argument.
		init(connection, resultHandler, mode, timeoutMs, waitMs, TEXTS[53]);

		StringBuffer sb = new StringBuffer();

		try {
			sb.append(TEXTS[49] + physAsetCount + TEXTS[38]);
			sb.append(TEXTS[40] + versionNumber + TEXTS[43]);
			sb.append(buildList(rcuCabinet, TEXTS[45], TEXTS[52]));
			sb.append(buildList(rekCabinetType, TEXTS[46], TEXTS[48]));
			sb.append(buildList(vipIpAddress, TEXTS[47], TEXTS[51]));

			sb.append(buildList(coreAssetIpAddress, TEXTS[44], TEXTS[50]));
			sb.append(buildList(logicalAssetId, TEXTS[37], TEXTS[42]));
			sb.append(TEXTS[41] + markOperational + TEXTS[39]);
			requestText = sb.toString();
			// BtsTest.hitCount is a shared static counter read by buildList, dispatchMessage and
			// the handlers; it is incremented after this object's lists are built, so only
			// instances created later see the new value.
			if(CoreAssetSettings.traceEnabled) {
				BtsTest.hitCount++;
			}
		}catch (IllegalStateException e) { throw e; }
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAsetCount, float versionNumber, Vector rcuCabinet,
						   Vector rekCabinetType, Vector vipIpAddress, Vector coreAssetIpAddress, Vector logicalAssetId,
						   boolean markOperational, String mode, int timeoutMs, int waitMs, BtsMessage.NodeType type)
	{
		// Builds the request through the constructor above and only then overrides the default BTS
		// node type.
		this(connection, resultHandler, physAsetCount, versionNumber, rcuCabinet, rekCabinetType,
				vipIpAddress, coreAssetIpAddress, logicalAssetId, markOperational, mode, timeoutMs, waitMs);
		btsType = type;
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAssetCount, float versionNumber, Vector rcuCabinet,
					   boolean markOperational, String mode, int timeoutMs, int waitMs, String scenarioType)
	{
		log = Logger.getLogger(this.getClass());
		init(connection, resultHandler, mode, timeoutMs, waitMs, scenarioType);

		StringBuffer sb = new StringBuffer();
		sb.append(TEXTS[17] + physAssetCount + TEXTS[20]);
		sb.append(TEXTS[21] + versionNumber + TEXTS[15]);
		sb.append(buildList(rcuCabinet, TEXTS[16], TEXTS[14]));
		sb.append(TEXTS[19] + markOperational + TEXTS[18]);
		requestText = sb.toString();
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAssetCount, float versionNumber, Vector rcuCabinet,
						   boolean markOperational, String mode, int timeoutMs, int waitMs, String scenarioType, BtsMessage.NodeType type)
	{
		this(connection, resultHandler, physAssetCount, versionNumber, rcuCabinet,
				markOperational, mode, timeoutMs, waitMs, scenarioType);
		btsType = type;
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAsetCount, Vector rcuCabinet, boolean
			markOperational, String mode, int timeoutMs, int waitMs, String scenarioType)
	{
		log = Logger.getLogger(this.getClass());
		init(connection, resultHandler, mode, timeoutMs, waitMs, scenarioType);

		StringBuffer sb = new StringBuffer();
		sb.append(TEXTS[34] + physAsetCount + TEXTS[31]);
		sb.append(buildList(rcuCabinet, TEXTS[35], TEXTS[33]));
		sb.append(TEXTS[32] + markOperational + TEXTS[30]);
		requestText = sb.toString();
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAsetCount, Vector rcuCabinet, boolean
			markOperational, String mode, int timeoutMs, int waitMs, String scenarioType, BtsMessage.NodeType type)
	{
		this(connection, resultHandler, physAsetCount, rcuCabinet, markOperational, mode, timeoutMs, waitMs, scenarioType);
		btsType = type;
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAssetCount, Vector rcuCabinet,
					   String mode, int timeoutMs, int waitMs, String scenarioType)
	{
		log = Logger.getLogger(this.getClass());
		init(connection, resultHandler, mode, timeoutMs, waitMs, scenarioType);

		StringBuffer sb = new StringBuffer();
		sb.append(TEXTS[27] + physAssetCount + TEXTS[26]);
		sb.append(buildList(rcuCabinet, TEXTS[29], TEXTS[28]));
		requestText = sb.toString();
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, int physAssetCount, Vector rcuCabinet,
						   String mode, int timeoutMs, int waitMs, String scenarioType, BtsMessage.NodeType type)
	{
		this(connection, resultHandler, physAssetCount, rcuCabinet, mode, timeoutMs, waitMs, scenarioType);
		btsType = type;
	}

	/**
	 * Unlike the other variants, waitMs comes before timeoutMs here, and timeoutMs is also written
	 * into the request text.
	 */
	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, Vector rcuCabinet, int physAssetCount, String mode,
					  int waitMs, int timeoutMs, String scenarioType)
	{
		log = Logger.getLogger(this.getClass());
		init(connection, resultHandler, mode, timeoutMs, waitMs, scenarioType);

		StringBuffer sb = new StringBuffer();
		sb.append(TEXTS[6] + physAssetCount + TEXTS[2]);
		sb.append(buildList(rcuCabinet, TEXTS[7], TEXTS[4]));
		sb.append(TEXTS[3] + timeoutMs + TEXTS[5]);
		requestText = sb.toString();
	}

	public BtsScenarioTest(BtsConnection connection, BtsTest2 resultHandler, Vector rcuCabinet, int physAssetCount, String mode,
						   int waitMs, int timeoutMs, String scenarioType, BtsMessage.NodeType type)
	{
		this(connection, resultHandler, rcuCabinet, physAssetCount, mode, waitMs, timeoutMs, scenarioType);
		btsType = type;
	}
	
	/**
	 * The name argument becomes scenarioName, which goes into the start message and the file
	 * label, while scenarioType becomes mode, which goes into the create and cancel messages.
	 */
	private void init(BtsConnection connection, BtsTest2 resultHandler, String name, int timeoutMillis, int waitMillis,
					  String scenarioType)
	{
		this.connection = connection;
		this.resultHandler = resultHandler;
		scenarioName = name;
		this.timeoutMs = timeoutMillis;
		this.waitMs = waitMillis;
		registry = ScenarioRegistry.getInstance();
		mode = scenarioType;
		lock = new Object();
		// Both listeners hold this object; waitListener is armed only by runWithTimeout, and
		// timeoutListener only by the run task.
		waitListener = new TimeoutAction(this);
		timeoutListener = new CancelAction(this);
	}

	/**
	 * An empty vector yields an empty string; a null vector or a non-String first element throws.
	 * If the first element equals TEXTS[23] ignoring case, only the marker block
	 * openTag+TEXTS[25]+openTag is written while hitCount is 0. Otherwise the elements are written
	 * between openTag and TEXTS[22]+openTag, each as closeTag+value+TEXTS[24]+closeTag; for
	 * ["a","b"] that gives two wrapped entries. With a nonzero hitCount only the first element is
	 * written.
	 */
	private String buildList(Vector values, String openTag, String closeTag)
	{
		int hitCount = BtsTest.hitCount;
		StringBuffer sb = new StringBuffer();
		try {
			if (!values.isEmpty()) {
				boolean firstMatches = ((String) values.firstElement()).equalsIgnoreCase(TEXTS[23]);
				if (firstMatches) {
					sb.append("" + openTag + TEXTS[25] + openTag + "");
				}
				if (!firstMatches || hitCount != 0) {
					sb.append("" + openTag + "");
					for (Enumeration e = values.elements(); e.hasMoreElements(); ) {
						sb.append("" + closeTag + "" + e.nextElement() + TEXTS[24] + closeTag + "");
						if (hitCount != 0) {
							break;
						}
					}
					sb.append(TEXTS[22] + openTag + "");
				}
			}
			return sb.toString();
		}catch (IllegalStateException e) { throw e; }
	}

	/**
	 * Starts the scenario execution in a separate thread.
	 */
	@Override
	public void start()
	{
		// A second start() on the same object throws, because running is set before the task
		// thread starts.
		if (running) {
			throw new IllegalStateException(TEXTS[36]);
		}
		running = true;
		// The run task reads running before it enters its receive loop, so running must be set
		// before this call.
		new ScenarioRunTask(this).start();
	}

	/**
	 * Handles received BTS messages. Calls appropriate handler method.
	 * @param response The received message
	 */
	void dispatchMessage(BtsMessage response)
	{
		// The counter is read once on entry; while it is 0, each recognised message type returns
		// after its handler, and only an unrecognised type reaches the error at the end.
		int hitCount = BtsTest.hitCount;
		// A null read from the connection ends the scenario through finish(), which also stops the
		// run task's loop.
		if (response == null) {
			log.error(TEXTS[54]);
			finish();
			return;
		}

		if (response instanceof ScenarioProgressMessage) {
			handleProgress(response);
			if (hitCount == 0) {
				return;
			}
		}
		if (response instanceof ScenarioReadyMessage) {
			handleReady(response);
			if (hitCount == 0) {
				return;
			}
		}
		if (response instanceof ScenarioStatusMessage) {
			handleStatus(response);
			// Wakes a caller blocked in runWithTimeout once the status, and so result, has been
			// recorded.
			synchronized (lock) { lock.notify(); }
			if (hitCount == 0) {
				return;
			}
		}
		if (response instanceof ResultFileMessage) {
			handleFileRequest(response);
			if (hitCount == 0) {
				return;
			}
		}
		log.error(TEXTS[55] + response.getClass() + TEXTS[56]);
		// Error code 28 marks a message class that none of the handlers recognise.
		resultHandler.reportError(28);
	}

	/**
	 * Progress message handler method. Passes progress updates to the result handler.
	 * @param response Progress message
	 */
	private void handleProgress(BtsMessage response)
	{
		ScenarioProgressMessage progress = (ScenarioProgressMessage) response;
		
		// Values below 100 are only forwarded. Exactly 100 is forwarded and also stops the timeout
		// timer. Values above 100 are ignored, so 50 reports 50, 100 reports 100 and stops the
		// timer, and 120 does nothing.
		if (progress.getProgress() < COMPLETE) {
			resultHandler.reportProgress(progress.getProgress());
		}
		else if (progress.getProgress() == COMPLETE) {
			resultHandler.reportProgress(progress.getProgress());
			TimerService.getInstance().stopTimer(timeoutListener);				
		}

	}

	/**
	 * Ready message handler method. Passes the status to the result handler and
	 * sends the start message to the BTS.
	 * @param response The incoming message
	 */
	private void handleReady(BtsMessage response)
	{
		TimerService.getInstance().stopTimer(timeoutListener);				
		// The registry entry that the run task registered after creation is removed as soon as the
		// BTS reports it is ready.
		registry.remove(scenarioId);

		ScenarioReadyMessage readyMsg = (ScenarioReadyMessage) response;
		resultHandler.reportStatus(readyMsg.getStatus());
		// If the scenario was cancelled in the meantime, it is finished here instead of being
		// started.
		if (!running) {
			finish();
			if (BtsTest.hitCount == 0) {
				return;
			}
		}
		
		// Carries scenarioName, which holds the constructor's mode argument, together with
		// timeoutMs and the node type.
		StartScenarioMessage startMsg = new StartScenarioMessage(scenarioId, scenarioName, timeoutMs,
				btsType);
		connection.sendToBTS(startMsg);
	
	}

	/**
	 * Handles the result message from the BTS. For message type 34 the file
	 * described by the message is fetched and handed to the result handler.
	 * @param response The message from the BTS containing the file transfer
	 * 				   information and the request code.
	 */
	private void handleFileRequest(BtsMessage response)
	{
		int hitCount = BtsTest.hitCount;
		// A result file outside a running scenario is rejected with an exception, and nothing is
		// reported.
		if (!running) {
			throw new IllegalStateException(TEXTS[13]);
		}
		
		ResultFileMessage fileMsg = (ResultFileMessage) response;
		// The connection-side scenario is deleted before the file is fetched, for every message
		// type.
		connection.deleteScenario(scenarioId);

		if (fileMsg.getMessageType() == 34) {
			File file = null;

			try {
				FileEntry transfer = fileMsg.getFileTransfer();
				// With no transfer entry, or with a file name or label matching the listed texts,
				// a session FileEntry from ScenarioFactory is labelled with scenarioName and
				// received instead.
				if (transfer == null || transfer.getFileName().equals(TEXTS[10]) || transfer.getLabel().equals(TEXTS[11])) {
					FileEntry myFileTransfer = ScenarioFactory.getFileTransferSessionCopy();
					myFileTransfer.setLabel(scenarioName);
					FileTransferHandler btsFileTransfer = connection.getFileTransferFactory().createHandler();
					btsFileTransfer.setFileEntry(myFileTransfer);
					file = btsFileTransfer.receiveFile();
				}
				else {
					// Fetch the file described by the message and report it back to the BTS
					FileTransferHandler btsFileTransfer = connection.getFileTransferFactory().createHandler();
					btsFileTransfer.setFileEntry(transfer);
					file = btsFileTransfer.receiveFile();
					// The received file's name is reported back to the BTS only for a transfer
					// entry described by the message.
					FileListMessage fileList = new FileListMessage(scenarioId, new String[] {transfer.getFileName()});
					connection.sendToBTS(fileList);
				}
			}				
			catch (Exception e) {
				log.error(TEXTS[9], e);
			}
			if (file != null)
			{
				resultHandler.handleLogFile(file);
			}
			// This path returns without clearing running or calling finish().
			if (file == null || hitCount != 0)
			{
				log.error(TEXTS[12]);
				resultHandler.reportError(7);
				return;
			}
		}
		else {
			// Maps 41 to error 5, 42 to error 8 and anything else to -1. With a nonzero hitCount
			// the cases fall through, so 41 reports 5, 8 and -1.
			switch (fileMsg.getMessageType()) {
				case 41:
					resultHandler.reportError(5);
					if (hitCount == 0) {
						break;
					}
					// falls through while the hit counter is set
				case 42:
					resultHandler.reportError(8);
					if (hitCount == 0) {
						break;
					}
					// falls through while the hit counter is set
				default:
					resultHandler.reportError(-1);
					break;
	        }
		}
		// Every path that does not return early ends the scenario here, which wakes any waiting
		// caller and interrupts the scenario on the connection.
		running = false;
		finish();
	}

	/**
	 * Passes the reported status to the result handler and records the result.
	 * @param response The incoming status message.
	 */
	private void handleStatus(BtsMessage response)
	{
		int hitCount = BtsTest.hitCount;
		int status = ((ScenarioStatusMessage) response).getStatus();
		// Status 34 becomes status 1 with result true, 39 becomes 2 and 40 becomes 3, both with
		// result false. Any other status is reported as -1. With a nonzero hitCount a 34 also
		// falls to the final -1 and leaves result false.
		if (status == 34) {
			resultHandler.reportStatus(1);
            result = true;
            if (hitCount == 0) {
            	return;
            }
		}
		if (status == 39) {
			resultHandler.reportStatus(2);	
			result = false;	
			if (hitCount == 0) {
				return;
			}
		}
        if (status == 40) {
            resultHandler.reportStatus(3);
            result = false;
            if (hitCount == 0) {
            	return;
            }
        }
		resultHandler.reportStatus(-1);	
		result = false;	
	}

	/**
	 * Sends abort message to the BTS
	 */
	final void sendAbort()
	{
		AbortScenarioMessage abortMsg = new AbortScenarioMessage(scenarioId, btsType);
		connection.sendToBTS(abortMsg);
	}
	
	/**
	 * Marks the scenario as finished, wakes up a waiting caller and
	 * interrupts the scenario on the BTS.
	 */
	final void finish()
	{
        // The flags change under lock, so runWithTimeout cannot check finished and then miss this
        // notify. The interrupt call is made after the lock is released.
        synchronized(lock) {
			running = false;
			finished = true;
           lock.notify(); 
        }
		log.debug(TEXTS[8]);
		connection.interruptScenario(scenarioId);				
	}

	/**
	 * Cancels an ongoing scenario
	 */
	@Override
	public boolean cancel() {
		// Returns true whether or not a cancel message could be sent; with no connection only the
		// running flag changes.
		running = false;
		if (connection != null) {
			CancelScenarioMessage cancelMsg = new CancelScenarioMessage(scenarioId, mode, btsType);
			connection.sendToBTS(cancelMsg);
		}
		return true;
	}

	/**
	 * Cancels an ongoing scenario and waits until it has finished or the timeout expires.
	 */
	public boolean runWithTimeout(long timeout) {
		// With no connection it returns the current result at once, without cancelling or waiting.
		running = false;
		if (connection != null) {
			CancelScenarioMessage cancelMsg = new CancelScenarioMessage(scenarioId, mode, btsType);
			// The cancel is sent while lock is held, so a finish() caused by the reply cannot run
			// between the finished check and wait().
			synchronized(lock) {
				connection.sendToBTS(cancelMsg);
				try
				{
                if(!finished) {
                   log.debug(TEXTS[0]);
                   // The wait listener is armed with the caller's timeout and a count of 1 just
                   // before blocking; the thread is woken by finish(), a status message or that
                   // listener.
                   TimerService.getInstance().addTimer(waitListener, timeout,  1);
                   lock.wait();
                }   
				}
    			 catch (InterruptedException ex) {
					 log.error(ex);
					 // Restores the interrupt flag; the method then still interrupts the scenario
					 // and returns result.
					 Thread.currentThread().interrupt();
				 }
      		 
			}
			log.debug(TEXTS[1]);
			connection.interruptScenario(scenarioId);
		}
		// True only if the last handled status was 34.
		return result;		
	}

	public BtsMessage.NodeType getBtsType() {
		return btsType;
	}

	public void setBtsType(BtsMessage.NodeType btsType) {
		this.btsType = btsType;
	}
}
