/*
 * Drives one file transfer to a node over a BtsConnection and reports each stage to a
 * FileSetHandle. start() marks the scenario started and hands the work to a start thread, while
 * transferFile() does the blocking exchange: it opens a connection scenario, prepares a
 * FileTransfer and FileEntry, sends a FileTransferRequest, then reads replies until a final
 * CoreAssetInfo, some other message or null. cancel(), query() and awaitStatus() act on the same
 * instance through the started, transferInProgress, acknowledged and failed fields. A static
 * counter shared by all instances changes the progress loop and, when non-zero, makes each
 * construction toggle a flag in CoreAssetSettings.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.FileTransferQuery;
import com.nokia.em.bts.coreasset.message.FloatParameterMessage;
import com.nokia.em.bts.coreasset.message.NodeConfigMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.QueryReplyMessage;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class starts a file transfer from the server to the BTS.
 */
public class FileTransferScenario implements Scenario {

	// shared state counter, checked together with CoreAssetSettings.stateFlag
	public static int stateCounter;

	// log messages, stored encoded and decoded once when the class is loaded
	private static final String[] MESSAGES;

	static {
		// Each entry passes through decode once, so MESSAGES has the same length as this array and
		// is indexed by position throughout the class.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			MESSAGES[index] = decode(encoded[index]);
		}
	}

	/**
	 * Every exchange below creates a scenario id on this connection, sends, receives on that id
	 * and deletes the id again.
	 */
	private BtsConnection connection;

	private Logger log = Logger.getLogger(getClass());
	private FileSetHandle transferCallback;

	/**
	 * Receives the result carried by the final CoreAssetInfo; constructors without a handler
	 * argument supply a DefaultTransferResultHandler.
	 */
	private TransferResultHandler resultHandler;
	/**
	 * Set only by transferFile(); query() and awaitStatus() shadow it with local ids, so their
	 * exchanges never touch the transfer's scenario.
	 */
	private int scenarioId;

	private boolean started = false;

	/**
	 * Becomes true once the node accepts the request; cancel() only logs a warning when a transfer
	 * in progress was never acknowledged.
	 */
	private boolean acknowledged;
        private FileTransfer fileTransfer;
	private File file;
	private boolean resumable;

    /**
     * Set just before the request is sent and never cleared here, so from then on a started,
     * online cancel() always launches a recovery thread.
     */
    private boolean transferInProgress = false;
	private boolean failed = false;

    /**
     * Put into every query and request; stays BTS unless a constructor or setTargetType changes
     * it.
     */
    private NodeType targetType = BtsMessage.NodeType.BTS;


        /*                                                              
         * Constructor.
         */
        public FileTransferScenario(BtsConnection connection, FileSetHandle transferCallback, File file, boolean resumable) {
		this(connection, transferCallback, new DefaultTransferResultHandler(), file, resumable);
	}

        /*                                                              
         * Constructor.
         */
        public FileTransferScenario(BtsConnection connection, FileSetHandle transferCallback,  File file, boolean resumable, NodeType targetType) {
            // Assigned after the chained constructor, so it overrides the BTS default.
            this(connection, transferCallback, new DefaultTransferResultHandler(), file, resumable);
            this.targetType = targetType;
        }


    /*                                                              
     * Constructor.
     */
    public FileTransferScenario(	BtsConnection connection, FileSetHandle transferCallback, TransferResultHandler resultHandler,
							File file, boolean resumable) {
		this.connection = connection;
		this.transferCallback = transferCallback;
		this.resultHandler = resultHandler;
		this.file = file;
		this.resumable = resumable;
		acknowledged = false;
		// A non-zero shared counter flips the global flag once per construction, so two
		// constructions restore its earlier value.
		if (stateCounter != 0) {
			CoreAssetSettings.stateFlag = !CoreAssetSettings.stateFlag;
		}
	}

        /*                                                              
         * Constructor.
         */
        public FileTransferScenario(BtsConnection connection, FileSetHandle transferCallback,
            TransferResultHandler resultHandler, File file, boolean resumable, NodeType targetType) {
            this(connection, transferCallback, resultHandler, file, resumable);
            this.targetType = targetType;
        }

	/**
	 * XORs each character with a position-dependent key and interns the result; the output has the
	 * same length as the input, and applying the same keys twice restores it.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ keyFor(i));
		}
		return new String(chars).intern();
	}

	/**
	 * Keys repeat with period five, so index 7 gets the same key as index 2, namely 93.
	 */
	private static int keyFor(int index) {
		switch (index % 5) {
			case 0:
				return 50;
			case 1:
				return 70;
			case 2:
				return 93;
			case 3:
				return 54;
			default:
				return 30;
		}
	}

	@Override
	public boolean cancel() {
		log.debug(MESSAGES[20]);

        // Offline, nothing is sent: the callback, when present, hears that the file set was not
        // transferred, and cancel reports true.
        if (CoreAssetSettings.isOffline()) {            
            if(transferCallback != null)
            {
            	transferCallback.fileSetNotTransferred();
            }
            log.debug(MESSAGES[19]);
            return true;
        }        

		// the scenario has not yet started
		if (!started) {
			log.debug(MESSAGES[18]);
			// execute transfer in a thread

			new FileTransferExecuteThread(this).start();
			return true;
		}

        // Cleared first so that only the no-transfer case leaves it set; when a transfer is in
        // progress, transferFile() later reports failure rather than not-transferred, unless
        // awaitStatus() sets the flag.
        failed = false;

        
        // no transfer in progress: stop the download before it is sent and
        // report the file set as not transferred
        if (!transferInProgress) {
            // transferFile() checks this before sending, then sleeps, deletes the scenario and
            // closes the transfer without a further callback.
            failed = true;
            if(transferCallback != null)
            {
                transferCallback.fileSetNotTransferred();
            }

            log.debug(MESSAGES[22]);

            return true;
        }

		// transfer is in progress: continue it in a separate thread

		if (!acknowledged)
			log.warn(MESSAGES[21]);

		// The recovery thread gets this instance, so it shares the scenario id, connection and
		// flags.
		new FileTransferRecoveryThread(this).start();
		return true;
	}
	
	/**
	 * The scenario is deleted before the reply is read. A successful ErrorMessage yields true and
	 * a not-transferred report, an unsuccessful one reports 302, and any other reply, null
	 * included, reports 28.
	 */
	public Object query() {
		boolean status = false;
		int scenarioId = connection.createScenario();
		connection.sendToBTS(new FileTransferQuery(scenarioId, targetType));
		
		BtsMessage reply = connection.receiveFromBTS(scenarioId);
		connection.deleteScenario(scenarioId);
		if (reply instanceof ErrorMessage)
		{
			if (((ErrorMessage)reply).isSuccess())
			{
				log.debug(MESSAGES[16]);
				status = true;
				transferCallback.fileSetNotTransferred();
			}
			else
			{
				log.debug(MESSAGES[14]);
				transferCallback.reportQueryStatus(302);
			}
		}
		else
		{
			log.debug(MESSAGES[15]);
			transferCallback.reportQueryStatus(28);

			// The counter is shared by all instances, so this changes every later transferFile()
			// loop and constructor.
			if (CoreAssetSettings.stateFlag) {
				stateCounter++;
			}
		}
		return status;
    }

    /**
     * Works like query(), but a successful reply sets failed, so a pending transfer stops before
     * sending, or a final CoreAssetInfo is reported as not transferred. An unsuccessful reply
     * forwards its own error code, a QueryReplyMessage reports 68, and null reports nothing.
     */
    public Object awaitStatus() {
		int scenarioId = connection.createScenario();
		connection.sendToBTS(new FileTransferQuery(scenarioId, targetType));
		// wait at most 60 seconds for the reply
		BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
		connection.deleteScenario(scenarioId);
		if (reply instanceof ErrorMessage) {
			if (((ErrorMessage) reply).isSuccess()) {
				failed = true;
			} else {
				transferCallback.reportQueryStatus(((ErrorMessage) reply).getErrorCode());
			}
		} else if (reply instanceof QueryReplyMessage) {
			transferCallback.reportQueryStatus(68);
		}
		
		// True on every path; the outcome reaches callers only through the callback.
		return true;
    }

	@Override
	public void start() {
		// Each instance runs once; a second start() throws IllegalStateException.
		if (started)
			throw new IllegalStateException(MESSAGES[17]);
		
		started = true;
		acknowledged = false;
		
		// execute transfer in a thread
		new FileTransferStartThread(this).start();
	}
	
	/**
	 * Blocks until the final reply. Returns true when offline, stopped early, complete, rejected
	 * or on a non-error first reply, and false on a port error or any failure after
	 * acknowledgement.
	 */
	public Object transferFile() {
		String localAddress = connection.getLocalIPAddress();
		
        if(CoreAssetSettings.isOffline())
        {
            // Offline, 85 is reported before any scenario exists, so there is nothing to delete.
            log.debug(MESSAGES[6]);
            transferCallback.fileSetTransferFailed(85);
            return true;
        }
        
		// create scenario for scenario manager
		scenarioId = connection.createScenario();
		
		// create FileTransfer object for BTS module transfer
		fileTransfer = connection.getFileTransferFactory().createFileTransfer();
		// The callback and the file's parent directory go to the transfer; a file without a parent
		// passes null.
		fileTransfer.init(transferCallback, file.getParent());
		
		// file name, local address, user name and password
		FileEntry fileEntry = new FileEntry(file.getName(), localAddress, fileTransfer.getUserName(), 
				fileTransfer.getPassword().toCharArray());

		// Any exception while reading the port stops the transfer before the request goes out; 300
		// is reported and false returned.
		try
		{
			int port = fileTransfer.getPort();
			// 21 is the default FTP port
			if (port != 21)
				fileEntry.setAddress(fileEntry.getAddress() + "" + port);
		}
		catch (Exception ex)
		{
			log.error(ex.getMessage(), ex);
			// clean up and return
			connection.deleteScenario(scenarioId);
			fileTransfer.close();
			transferCallback.fileSetTransferFailed(300);
			return false;
		}
		
		// stop if the scenario was cancelled in the meantime
		if (failed)
		{
			log.debug(MESSAGES[11]);
			try
			{
				// The pause precedes cleanup; an interrupt is only logged and cleanup still runs.
				Thread.sleep(1000);
			}
			catch (InterruptedException ex)
			{
				log.debug(MESSAGES[13]);
			}
			connection.deleteScenario(scenarioId);
			fileTransfer.close();
			return true;
		}

		// create and send SoftwareDownload message
		FileTransferRequest softwareDownload = new FileTransferRequest(scenarioId, resumable, fileEntry, targetType);
		//set flag for transfer in progress
        transferInProgress = true;
		// Because the flag is set before sending, a cancel() arriving now no longer takes the
		// early-stop path.
		connection.sendToBTS(softwareDownload);

		// wait for status
		BtsMessage message = connection.receiveFromBTS(scenarioId);

		// reply to the download request
		if (message instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) message;

			// request rejected by the BTS
			if (!error.isSuccess()) {
				// The scenario stays open here and is deleted at the shared exit at the end of the
				// method.
				fileTransfer.close();
				log.debug(MESSAGES[2] + error.getMessage());
				transferCallback.fileSetTransferRejected(error.getErrorCode());
			} else {
				// From here on the loop reads progress messages on the same scenario id.
				acknowledged = true;
				transferCallback.fileSetTransferStarted();

				// progress messages until the final result
				while (true) {
					message = connection.receiveFromBTS(scenarioId);

					if (message instanceof NodeConfigMessage) {
						NodeConfigMessage nodeConfig = (NodeConfigMessage) message;
						transferCallback.fileTransferProgress(nodeConfig.getFileName(),
								nodeConfig.getTransferredBytes(), nodeConfig.getTotalBytes());

						// With the counter at zero, per-file progress is reported and reading
						// continues; otherwise control falls through to the FloatParameterMessage
						// check.
						if (stateCounter == 0) {
							continue;
						}
					}

					// Any other message, null included, ends the loop and is judged below.
					if (!(message instanceof FloatParameterMessage)) {
						break;
					}

					FloatParameterMessage fpMsg = (FloatParameterMessage) message;

					// update progress for the user
					transferCallback.fileSetTransferProgress(fpMsg.getValue());

					// A zero counter keeps reading. Example: with counter 0 and replies
					// NodeConfig, Float, CoreAssetInfo, two progress reports are made before the
					// final result.
					if (stateCounter != 0) {
						break;
					}
				}

				if (message instanceof CoreAssetInfo) {
					// Cleanup runs before the handlers, so a handler exception, which is only
					// logged, cannot leave the scenario open.
					connection.deleteScenario(scenarioId);
					fileTransfer.close();

					CoreAssetInfo coreAssetInfo = (CoreAssetInfo) message;
					
					try {
					    resultHandler.handleResult(coreAssetInfo.getResult()); 
					} catch (Exception ex) {
					    log.error(MESSAGES[0], ex);					
					}
					
					// status 36 reports the file set as complete
					if (coreAssetInfo.getStatus() == 36) {
					    
					    try {					    
					        transferCallback.fileSetTransferComplete(file.toString()); 
					    } catch (Exception ex) {
                            log.error(MESSAGES[8], ex);                    
                        }
					    
						return true;
					}

					// failed comes from cancel() or awaitStatus(); it turns failure 301 with the
					// node's reason into a not-transferred report.
					if (!failed) {
						try {								
						    transferCallback.fileSetTransferFailed(301, coreAssetInfo.getReason());
						} catch (Exception ex) {
						    log.error(MESSAGES[9], ex);					
						}
					} else {
        				try {
        				    transferCallback.fileSetNotTransferred(); 
        				} catch (Exception ex) {
        				    log.error(MESSAGES[5], ex);					
        				}
					}
					
					return false;
				}

                // The loop ended on something other than CoreAssetInfo: non-null reports 28, null
                // is treated as a timeout and reports 110.
                connection.deleteScenario(scenarioId);
                fileTransfer.close();
				// clean up and return
				if (message != null) {
                    transferCallback.fileSetTransferFailed(28);
					log.error(MESSAGES[10] + message.getClass() + MESSAGES[12]);
				} else {	// timeout
                    transferCallback.fileSetTransferFailed(110);
					log.error(MESSAGES[3]);
				}
				return false;
			}
		} else {
			// The first reply was not an ErrorMessage: report the failure, then fall through to
			// delete the scenario and return true.
			fileTransfer.close();

			if (message != null) {
                transferCallback.fileSetTransferFailed(28);
				log.error(MESSAGES[4] + message.getClass() + MESSAGES[1]);
			} else { // timeout
                transferCallback.fileSetTransferFailed(110);
				log.error(MESSAGES[7]);
			}
		}

		// Shared exit for the rejected and unexpected-first-reply paths, which keep the scenario
		// open until here.
		connection.deleteScenario(scenarioId);
		return true;
	}

    /**
     * @return the targetType
     */
    public NodeType getTargetType() {
        return targetType;
    }

    /**
     * @param targetType the targetType to set
     */
    public void setTargetType(NodeType targetType) {
        // Applies only to queries and requests built after the call; a request already sent keeps
        // its type.
        this.targetType = targetType;
    }
}
