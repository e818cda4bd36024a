/*
 * Requests a software package transfer from a BTS node and, when the reply enables it, sets up a
 * file transfer for that package and sends back a one-entry file list. start launches a
 * SoftwareManagementWorker around this object; runTransfer is the blocking step, waiting up to 240
 * seconds for the reply. Every outcome goes to the FileSetHandle held in fileTransferCallback, and
 * cancel swaps that handle, interrupts the BTS scenario and aborts any transfer.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetFileTransferMessage;
import com.nokia.em.bts.coreasset.message.SoftwareRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallbackImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.FileListMessage;

import org.apache.log4j.Logger;

/**
 * Software management scenario.
 * Requests a software transfer from the BTS and, when the BTS enables it,
 * starts the file transfer and sends the file list.
 */
public class SoftwareInstallScenario implements Scenario{

    private FileSetHandle fileTransferCallback;
    BtsConnection connection;
    
    public SoftwareInstallScenario(BtsConnection connection, FileSetHandle fileTransferCallback){
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransferCallback = fileTransferCallback;
    }

    public SoftwareInstallScenario(BtsConnection connection, FileSetHandle fileTransferCallback, NodeType target) {
        this(connection, fileTransferCallback);
        this.target = target;
    }

    boolean running = false;
    Logger log;
    private FileTransferHandler fileTransfer;
    int scenarioId;    
    private static final int TIMEOUT_MS = 240000;
    private NodeType target = NodeType.BTS;

    @Override
    public void start(){
        // A second start throws instead of launching another worker; this class never sets running
        // back to false.
        if (running){ throw new IllegalStateException(decode("")); }
        running = true;
        new SoftwareManagementWorker(this).start();
    }


    /**
     * Sends software management request towards BTS.
     * BTS will respond either with a file transfer message or error.
     * @return true unless the BTS sent an unexpected response or the transfer could not be set up
     */
    protected Object runTransfer(){
        // When offline, nothing reaches the BTS: the code 85 goes as text where a file name
        // otherwise goes, and true is returned.
        if (CoreAssetSettings.isOffline()) {
            log.debug(decode(""));
            fileTransferCallback.fileTransferFailed(String.valueOf(85));
            return true;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new SoftwareRequestMessage(scenarioId, target));
        BtsMessage response = connection.receiveFromBTS(scenarioId, TIMEOUT_MS);

        // Any other reply, null included, ends at the fileSetTransferFailed(37) report and the
        // false at the bottom.
        if (response instanceof CoreAssetFileTransferMessage){
            CoreAssetFileTransferMessage msg = (CoreAssetFileTransferMessage) response;
            FileEntry transferPackageInfo = msg.getTransferInfo();
            String fileName = transferPackageInfo.getName();
            if (msg.isEnabled()){
                try {
                    fileTransfer = connection.getFileTransferFactory().createFileTransfer();
                    fileTransfer.setFile(transferPackageInfo);
                    // The wrapper turns per-file events into file-set events and keeps this handle
                    // even if cancel swaps the field later.
                    fileTransfer.setCallback(new SoftwareTransferCallback(fileTransferCallback));
                } catch (FileTransferException e) {
                    log.error(decode("") + e.toString());
                    fileTransferCallback.fileTransferFailed(fileName);
                    return false;
                }

                connection.sendToBTS(new FileListMessage(scenarioId, new String[] {transferPackageInfo.getName()}));
               
                // Only a zero stateCounter ends in success here; any other value falls to the
                // failure report below, although the file list has already gone out.
                if (FileTransferScenario.stateCounter == 0) {
                     return true;
                }
            }

            // Reached when the BTS disabled the transfer or stateCounter was non-zero: the package
            // name is reported failed and true is returned.
            log.debug(decode(""));
            fileTransferCallback.fileTransferFailed(fileName);
            return true;
        }
        fileTransferCallback.fileSetTransferFailed(37);
        return false;        
    }

    @Override
    public boolean cancel(){
        // Swapped first, so later reports from runTransfer reach the replacement instead of the
        // caller's handle.
        fileTransferCallback = new FileTransferCallbackImpl();
        if (connection != null){
            log.debug(decode(""));
            // Uses whatever id is stored, which starts as 0 before runTransfer assigns one.
            connection.interruptScenario(scenarioId);
        }
        if (fileTransfer != null) {
            fileTransfer.abort();
        }
        return true;
    }

    /**
     * Decodes an obfuscated string.
     * @param encoded - encoded string
     * @return decoded string
     */
    private static String decode(String encoded) {
        String message = "";
        char[] cArray = encoded.toCharArray();
        int len = 1 > cArray.length ? 0 : cArray.length;
        for (int i = 0; i < len; i++) {
            int offset = i % 5;
            int mask;

            // The mask depends on position modulo 5: position 6 gives offset 1 and mask 0x67, and
            // position 9 gives offset 4 and the default 0x0f.
            switch (offset) {
                default:
                    mask = 0x0f;
                    break;
                case 3:
                    mask = 0x04;
                    break;
                case 2:
                    mask = 0x5c;
                    break;
                case 1:
                    mask = 0x67;
                    break;
                case 0:
                    mask = 0x69;
            }
            cArray[i] = (char) (cArray[i] ^ mask);
        }
        message = new String(cArray).intern();
        return message;
    }

}
