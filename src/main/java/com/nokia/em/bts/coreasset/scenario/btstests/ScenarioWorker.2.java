package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.AbortScenarioMessage;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.NodeMessage06;
import com.nokia.em.bts.coreasset.message.NodeMessage10;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.Worker;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

/**
*
* ScenarioWorker for CoreAsset BTS test
*/
public class ScenarioWorker extends Worker{
    
    private final BtsConnection connection;
    private final int scenarioId;
    private final String label;
    private final int delayMillis;
    private final int extra;
    private final BtsTest2 btsTest;
    private final ScenarioRegistry registry;
    
    
    /**
    * Creates a new ScenarioWorker
    * 
    * @param connection - connection for communication
    * @param btsTest    - btsTest to enable BtsTest callbacks
    */
    public ScenarioWorker(BtsConnection connection,
                          BtsTest2 btsTest,
                          int scenarioId,
                          String label,
                          int delayMillis,
                          int extra){
        this.connection = connection;
        registry = ScenarioRegistry.getInstance();
        this.btsTest = btsTest;
        this.scenarioId = scenarioId;
        this.label = label;
        this.delayMillis = delayMillis;
        this.extra = extra;
        deleteRequested = false;
        lock = new Object();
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
    @Override
    public void run() {
        
        logger.debug(strings[9]);
        TimerService.getInstance().addListener(timerListener, delayMillis);
        while(running){
            BtsMessage btsMessage = connection.receiveFromBTS(scenarioId);
            dispatch(btsMessage);
        }
        logger.debug(strings[10]);
    }
    /**
    * Sends a cancel scenario message and waits for CoreAssetStatusMessage
    * 
    * @param label - text sent with the cancel message
    * @return True if the reported status was successful; False otherwise.
    */
    public boolean sendCancelAndWait(String label){
        if(connection != null){
            CancelScenarioMessage message = new CancelScenarioMessage(scenarioId,
                                                                      label);
            connection.sendToBTS(message);
            synchronized(lock){
                try{
                    lock.wait();
                }catch (InterruptedException ex) {
                logger.error(ex);
                
                }
            }
        }else{
            logger.error(strings[8]);
            
        }
        return result;
    }
    
    private boolean pending = true;
    private boolean running = true;
    private static final int STATUS_LIMIT = 100;
    private boolean deleteRequested;
    private Logger logger;
    private ActionListener timerListener = null;
    private Object lock;
    private boolean result = false;
    {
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
        
        
        if(btsMessage == null){
            logger.error(strings[0]);
            stop();
            
        }else if(btsMessage instanceof NodeMessage10){
            handleReset(btsMessage);
            
        }else if(btsMessage instanceof NodeMessage06){
            handleNode06(btsMessage);
            
        }else if(btsMessage instanceof CoreAssetStatusMessage2){
            handleStatus(btsMessage);
            
        }else if (btsMessage instanceof CoreAssetMessage3) {
            handleFileMessage(btsMessage);
            
        }
        else{
            logger.error(strings[2] + btsMessage.getClass() + strings[1]);
            btsTest.reportError(28);
        }
        
    }
    
    private void handleReset(BtsMessage btsMessage){
        
        NodeMessage10 message10 = (NodeMessage10)btsMessage;
        if(message10.getProgress() < STATUS_LIMIT){
            btsTest.reportProgress(message10.getProgress());
        }
        
        if(message10.getProgress() == STATUS_LIMIT){
            btsTest.reportProgress(message10.getProgress());
            TimerService.getInstance().removeListener(timerListener);
        }
    }
    
    private void handleNode06(BtsMessage btsMessage){
        //cancel Timer
        
        
        pending = false;
        TimerService.getInstance().removeListener(timerListener);
        registry.scenarioAccepted(scenarioId);
        NodeMessage06 message06 = (NodeMessage06)btsMessage;
        btsTest.reportStatus(message06.getResult());
        if(deleteRequested){
            stop();
            connection.deleteScenario(scenarioId);
            
        }else{
            StartScenarioMessage message2 = new StartScenarioMessage(scenarioId,
                                                                         label,
                                                                         extra);
            connection.sendToBTS(message2);
        }
    }
    
    private void stop(){
        running = false;
    }
    
    private void handleFileMessage(BtsMessage btsMessage){    
        stop();
        if(pending){
            throw new IllegalStateException(strings[5]);
        }
        
        CoreAssetMessage3 fileMsg = (CoreAssetMessage3)btsMessage;
        
        connection.deleteScenario(scenarioId);
        
        File errorLogFile = null;
        
        if (fileMsg.getMessageType() == 34) {
 
            try {
                FileEntry tranferFile = fileMsg.getFileTransfer();
                
                if ((tranferFile != null) &&
                    !tranferFile.getFileName().equals(strings[6]) &&
                    !tranferFile.getDirectory().equals(strings[7])){  
                    
                    
                    FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
                    handler.setFileEntry(tranferFile);
                    errorLogFile = handler.receiveFile();
                    connection.sendToBTS(new FileListMessage(scenarioId,
                          new String[]{tranferFile.getFileName()}));
                }else{
                    FileEntry logFile = ScenarioFactory.createLogFileEntry();
                    logFile.setDirectory(this.label);
                    FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
                    handler.setFileEntry(logFile);
                    errorLogFile = handler.receiveFile();
                }
                
            } catch (Exception ex) {
                                
               logger.error(strings[3], ex);  
            }
            if (errorLogFile != null) {
                btsTest.handleLogFile(errorLogFile);
            }else{
                logger.error(strings[4]);
                btsTest.reportError(7);
            }
        }else{
            switch(fileMsg.getMessageType()){
                    
                case 41 :
                    btsTest.reportError(5);
                    break;
                    
                case 42 :
                    btsTest.reportError(8);
                    break;
                    
                default :
                    btsTest.reportError(-1);
            }
            
        }
    }
    
    private void handleStatus(BtsMessage btsMessage){
        if(!pending){    
            notifyWaiter();
            return;
        }
        CoreAssetStatusMessage2 statusMessage = (CoreAssetStatusMessage2)btsMessage;
        deleteRequested = true;
        switch(statusMessage.getStatus()){
            case 34:
                btsTest.reportStatus(1);
                result = true;
                break;
            case 39:
                btsTest.reportStatus(2);
                result = false;
                
                break;
            case 40:
                btsTest.reportStatus(3);
                result = false;
                break;
            default:
                btsTest.reportStatus(-1);
                result = false;
                
        }
        notifyWaiter();
    }
    /**
     * Wakes the thread waiting in sendCancelAndWait.
     */
    private void notifyWaiter(){
        synchronized(lock) {
            lock.notify();
        }
    }
    
    private static final String[] strings;
    
    static
    {
        String[] tmp = new String[11];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        tmp[5] = decode("");
        tmp[6] = decode("");
        tmp[7] = decode("");
        tmp[8] = decode("");
        tmp[9] = decode("");
        tmp[10] = decode("");
        strings = tmp;
    }
    
    /**
     * Reverses the XOR masking applied to the stored strings.
     */
    private static String decode(String value){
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
