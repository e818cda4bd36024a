/*
 * Runs a BTS test scenario on a ScenarioThread in one of two modes, chosen by the constructor.
 * Built from a ScenarioRunner, execute creates the scenario and sends a CreateScenarioMessage. It
 * then reads one reply, maps it to listener statuses or a transferred file, and cleanup deletes
 * the scenario and clears the runner's started flag. Built from explicit fields with a null
 * runner, execute loops on receiveFromBTS and dispatches progress, ready, status and file messages
 * to a BtsTest2 callback, while a TimerService listener sends aborts as long as the loop runs.
 * sendCancelAndWait blocks on lock until handleStatus or cleanup calls notifyWaiter.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ResultFileMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReadyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
*
* ScenarioWorker for CoreAsset BTS test
*/
public class ScenarioWorker extends ScenarioThread {
	
	/**
	 * Null only when the public constructor is used; execute and cleanup test it to pick their
	 * branch.
	 */
	final ScenarioRunner runner;
	
	// string table, each entry XOR-encoded with a five-value key
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Same per-index XOR scheme as the runner's decode, with its own five keys.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	ScenarioWorker(ScenarioRunner scenarioRunner) {
		this.runner = scenarioRunner;
	}

	protected Object execute() {
		// A null runner selects the message loop instead of the one-shot create flow; this branch
		// always returns null.
		if (runner == null) {
			receiveLoop();
			return null;
		}
		
		// When offline, nothing is sent; the listener gets status 85 and the run returns true.
		if (CoreAssetSettings.isOffline()) {
			runner.logger.debug(STRINGS[7]);
			runner.listener.onStatus(85);
			
			return true;
		}
		
		if(runner.connection != null) 
		{	
			//create scenario on BTS and register for it
			runner.scenarioId = runner.connection.createScenario();
			
			// The id is stored on the runner first so that runner.cancel and cleanup address the
			// same scenario.
			CreateScenarioMessage create = new CreateScenarioMessage(runner.scenarioId, this.runner.filePath, this.runner.mode, runner.origin);
			
			//send scenario to BTS
			runner.connection.sendToBTS(create);
			
			// Notified after the create message goes out and before the receive.
			runner.listener.onScenarioRequested();
			
			//get a response from BTS for the created scenario
			BtsMessage btsMessage = runner.connection.receiveFromBTS(runner.scenarioId);
			
			// Only one reply is read; anything but a ResultFileMessage, including null, is logged
			// and ends the run with status -1.
			if(btsMessage instanceof ResultFileMessage)
			{
				final ResultFileMessage message = (ResultFileMessage)btsMessage;
				
				// Types 41 and 42 map to listener statuses 5 and 8, type 34 carries a file, and
				// any other type reports -1 yet still returns true.
				switch (message.getMessageType()) {
					case 41:						
						runner.listener.onStatus(5);
						break;
					case 42:
						runner.listener.onStatus(8);
						break;
					case 34:
					{
						File file;
						
						try 
						{
							FileEntry entry = message.getFileTransfer();
							
							//build the file to be transferred
							if(entry == null || entry.getName().equals(STRINGS[4]) || entry.getPath().equals(STRINGS[6])) {
								entry = ScenarioFactory.getFileTransferSessionCopy();
								entry.setPath(runner.filePath);
								
								FileTransferHandler handler = runner.connection.getFileTransferFactory().createHandler();
								handler.setFileEntry(entry);
								file = handler.getFile();
							
							} else {
								// A usable entry is fetched as given and its name is then sent to
								// the BTS in a FileListMessage.
								FileTransferHandler handler = runner.connection.getFileTransferFactory().createHandler();
								handler.setFileEntry(entry);
								file = handler.getFile();
								
								//send the file name to BTS
								String fileName[] = {entry.getName()};
								FileListMessage fileListMessage = new FileListMessage(runner.scenarioId, fileName);
		
								runner.connection.sendToBTS(fileListMessage);
							}

						}
						catch (Exception e2) {
							// Any exception while building or fetching the file reports status 7
							// and returns false.
							runner.listener.onStatus(7);
							runner.logger.error(STRINGS[2]);
							
							return false;
						}
						
						// A handler that returns no file is handled like an exception.
						if(file != null)
						{
							runner.listener.onFileReady(file);
						}
						else
						{
							runner.listener.onStatus(7);
							runner.logger.error(STRINGS[5]);
							
							return false;
						}
						
						break;
					}
					default:
						runner.listener.onStatus(-1);
						break;
				}
			}
			else
			{
				runner.logger.error(STRINGS[0] + btsMessage + STRINGS[3]);
				
				runner.listener.onStatus(-1);
				
				return false;
			}	
		}
		else
		{
			runner.logger.error(STRINGS[1]);
			
			runner.listener.onStatus(-1);
			
			return false;
		}
		
		return true;
	}

	@Override
	protected void cleanup() {
		// Loop mode has nothing to delete; setting answered here lets a caller blocked in
		// sendCancelAndWait return once the loop is over.
		if (runner == null) {
			notifyWaiter();
			return;
		}
		
		// Deletes the scenario id stored by execute, then clears started so the runner can be
		// started again.
		if (runner.connection != null) {
			runner.connection.deleteScenario(runner.scenarioId);
		}
		
		runner.started = false;
	}

    
    /**
     * These fields serve only loop mode; the runner constructor leaves them at their defaults.
     */
    private BtsConnection connection;
    private int scenarioId;
    private String label;
    private int delayMillis;
    private int timeoutMs;
    private BtsTest2 callback;
    private ScenarioRegistry registry;
    
    
    /**
    * Creates a new ScenarioWorker
    * 
    * @param connection - connection for communication
    * @param callback   - receives the callbacks of the BTS test
    */
    public ScenarioWorker(BtsConnection connection,
                          BtsTest2 callback,
                          int scenarioId,
                          String label,
                          int delayMillis,
                          int timeoutMs){
        this.runner = null;
        this.connection = connection;
        // The entry for scenarioId is removed in handleReady.
        registry = ScenarioRegistry.getInstance();
        this.callback = callback;
        this.scenarioId = scenarioId;
        this.label = label;
        this.delayMillis = delayMillis;
        this.timeoutMs = timeoutMs;
        deleteRequested = false;
        // sendCancelAndWait and notifyWaiter both synchronize on this object.
        lock = new Object();
        // When the timer fires while the loop runs, an abort is sent; once running is false the
        // listener unregisters itself.
        timerListener = new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                if(running){
                    sendAbort();
                    
                }else{
                    TimerService.getInstance().removeListener(timerListener);
                }
            }
        };
    }
    /**
    * Loop threaded.
    */
    private void receiveLoop() {
        
        logger.debug(strings[9]);
        // The abort timer is armed before the first receive; the loop ends only when a handler
        // calls stopLoop.
        TimerService.getInstance().addListener(timerListener, delayMillis);
        while(running){
            BtsMessage btsMessage = connection.receiveFromBTS(scenarioId);
            dispatch(btsMessage);
        }
        logger.debug(strings[10]);
    }
    /**
    * Sends a cancel scenario message and waits for CoreAssetStatusMessage or the end of the loop
    * 
    * @param label - text sent with the cancel message
    * @return True if the reported status was successful; False otherwise.
    */
    public boolean sendCancelAndWait(String label){
        // answered is reset and the message sent inside the lock, so a status handled on the loop
        // thread cannot set answered before this thread starts waiting.
        if(connection != null){
            CancelScenarioMessage message = new CancelScenarioMessage(scenarioId,
                                                                      label);
            synchronized(lock){
                answered = false;
                connection.sendToBTS(message);
                try{
                    while(running && !answered){
                        lock.wait();
                    }
                }catch (InterruptedException ex) {
                // An interrupt restores the thread's interrupt flag and returns false instead of
                // result.
                logger.error(ex);
                Thread.currentThread().interrupt();
                return false;
                }
            }
        }else{
            logger.error(strings[8]);
            
        }
        // result holds the value from the latest handleStatus; without a connection or a reply it
        // keeps its earlier value, initially false.
        return result;
    }
    
    /**
     * Cleared by the first ready message; handleFileMessage throws if a result file arrives while
     * it is still true.
     */
    private boolean pending = true;
    private boolean running = true;
    /**
     * Progress value at which the abort timer is removed.
     */
    private static final int STATUS_LIMIT = 100;
    /**
     * Set by any status message; the next ready message then ends the run instead of starting the
     * scenario again.
     */
    private boolean deleteRequested;
    private Logger logger;
    private ActionListener timerListener = null;
    private Object lock;
    private boolean answered;
    private boolean result = false;
    {
        // Instance initializer, so the logger exists for both constructors.
        logger = Logger.getLogger(getClass());
    }
    
    private void sendAbort(){
        AbortScenarioMessage abortScenarioMessage = new AbortScenarioMessage(scenarioId);
        connection.sendToBTS(abortScenarioMessage);
        
    }
    /**
    * Handles dispatch of incoming message
    * 
    * @param btsMessage - incoming message
    */
    private void dispatch(BtsMessage btsMessage){
        
        
        // A null from receiveFromBTS is logged and ends the loop.
        if(btsMessage == null){
            logger.error(strings[0]);
            stopLoop();
            
        }else if(btsMessage instanceof ScenarioProgressMessage){
            handleProgress(btsMessage);
            
        }else if(btsMessage instanceof ScenarioReadyMessage){
            handleReady(btsMessage);
            
        }else if(btsMessage instanceof ScenarioStatusMessage){
            handleStatus(btsMessage);
            
        }else if (btsMessage instanceof ResultFileMessage) {
            handleFileMessage(btsMessage);
            
        }
        else{
            // Unknown message types are logged with their class and reported as error 28 without
            // stopping the loop.
            logger.error(strings[2] + btsMessage.getClass() + strings[1]);
            callback.reportError(28);
        }
        
    }
    
    private void handleProgress(BtsMessage btsMessage){
        
        ScenarioProgressMessage progressMessage = (ScenarioProgressMessage)btsMessage;
        // Values below 100 are forwarded; exactly 100 is forwarded and also removes the timer;
        // above 100 nothing happens. For example, 99 only reports, 100 reports and disarms, and
        // 101 is dropped.
        if(progressMessage.getProgress() < STATUS_LIMIT){
            callback.reportProgress(progressMessage.getProgress());
        }
        
        if(progressMessage.getProgress() == STATUS_LIMIT){
            callback.reportProgress(progressMessage.getProgress());
            TimerService.getInstance().removeListener(timerListener);
        }
    }
    
    private void handleReady(BtsMessage btsMessage){
        //cancel Timer
        
        
        pending = false;
        // The timer and registry entry are released before the result is reported.
        TimerService.getInstance().removeListener(timerListener);
        registry.remove(scenarioId);
        ScenarioReadyMessage readyMessage = (ScenarioReadyMessage)btsMessage;
        callback.reportStatus(readyMessage.getResult());
        // After a status message, ready stops the loop and deletes the scenario; otherwise it
        // sends a StartScenarioMessage with label and timeoutMs.
        if(deleteRequested){
            stopLoop();
            connection.deleteScenario(scenarioId);
            
        }else{
            StartScenarioMessage startMessage = new StartScenarioMessage(scenarioId,
                                                                         label,
                                                                         timeoutMs);
            connection.sendToBTS(startMessage);
        }
    }
    
    private void stopLoop(){
        running = false;
    }
    
    private void handleFileMessage(BtsMessage btsMessage){    
        // Any result file ends the loop; one that arrives before a ready message throws after
        // running is already false.
        stopLoop();
        if(pending){
            throw new IllegalStateException(strings[5]);
        }
        
        ResultFileMessage fileMsg = (ResultFileMessage)btsMessage;
        
        // The scenario is deleted before the file is handled, whatever the message type.
        connection.deleteScenario(scenarioId);
        
        File errorLogFile = null;
        
        // Type 34 carries a log file; types 41 and 42 become errors 5 and 8, and anything else
        // becomes -1.
        if (fileMsg.getMessageType() == 34) {
 
            try {
                FileEntry tranferFile = fileMsg.getFileTransfer();
                
                // An entry whose file name and directory differ from two table strings is fetched
                // and its name sent back; otherwise a session copy with directory set to label is
                // fetched.
                if ((tranferFile != null) &&
                    !tranferFile.getFileName().equals(strings[6]) &&
                    !tranferFile.getDirectory().equals(strings[7])){  
                    
                    
                    FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
                    handler.setFileEntry(tranferFile);
                    errorLogFile = handler.receiveFile();
                    connection.sendToBTS(new FileListMessage(scenarioId,
                          new String[]{tranferFile.getFileName()}));
                }else{
                    FileEntry logFile = ScenarioFactory.getFileTransferSessionCopy();
                    logFile.setDirectory(this.label);
                    FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
                    handler.setFileEntry(logFile);
                    errorLogFile = handler.receiveFile();
                }
                
            } catch (Exception ex) {
                                
               // Failures are only logged here; the still-null file then reports error 7 below.
               logger.error(strings[3], ex);  
            }
            if (errorLogFile != null) {
                callback.handleLogFile(errorLogFile);
            }else{
                logger.error(strings[4]);
                callback.reportError(7);
            }
        }else{
            switch(fileMsg.getMessageType()){
                    
                case 41 :
                    callback.reportError(5);
                    break;
                    
                case 42 :
                    callback.reportError(8);
                    break;
                    
                default :
                    callback.reportError(-1);
            }
            
        }
    }
    
    private void handleStatus(BtsMessage btsMessage){
        ScenarioStatusMessage statusMessage = (ScenarioStatusMessage)btsMessage;
        // Any status makes the next ready message the last one.
        deleteRequested = true;
        // Status 34 gives callback status 1 and result true; 39 and 40 give 2 and 3, and anything
        // else gives -1, all with result false.
        switch(statusMessage.getStatus()){
            case 34:
                callback.reportStatus(1);
                result = true;
                break;
            case 39:
                callback.reportStatus(2);
                result = false;
                
                break;
            case 40:
                callback.reportStatus(3);
                result = false;
                break;
            default:
                callback.reportStatus(-1);
                result = false;
                
        }
        // Wakes a caller in sendCancelAndWait after result is set.
        notifyWaiter();
    }
    /**
     * Wakes the thread waiting in sendCancelAndWait.
     */
    private void notifyWaiter(){
        synchronized(lock) {
            // The waiter's loop checks this flag, so it stays in wait until this runs or the loop
            // stops.
            answered = true;
            lock.notify();
        }
    }
    
    /**
     * Filled once by the static block; loop-mode methods use all eleven indexes.
     */
    private static final String[] strings;
    
    static
    {
        String[] tmp = new String[11];
        tmp[0] = decode2("");
        tmp[1] = decode2("");
        tmp[2] = decode2("");
        tmp[3] = decode2("");
        tmp[4] = decode2("");
        tmp[5] = decode2("");
        tmp[6] = decode2("");
        tmp[7] = decode2("");
        tmp[8] = decode2("");
        tmp[9] = decode2("");
        tmp[10] = decode2("");
        strings = tmp;
    }
    
    /**
     * Reverses the XOR masking applied to the stored strings.
     */
    private static String decode2(String value){
        // Each character is XORed with one of five masks chosen by its index modulo 5.
        char[] chars = value.toCharArray();
        for(int index = 0; index < chars.length; index++){
            int mask;
            switch(index % 5){
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 17;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[index] = (char)(chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
