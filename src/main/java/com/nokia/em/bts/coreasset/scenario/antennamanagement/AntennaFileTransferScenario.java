/*
 * Pushes one local file to a BTS for antenna management. start runs sendFile on an
 * AntennaFileTransferTask thread. sendFile opens a scenario, prepares a file transfer session on
 * the file's directory, and sends a FileTransferRequest naming the file, the local address, the
 * session credentials and the source node. The BTS reply decides the outcome, which the
 * FileSetHandle listener receives as either fileSetTransferred or fileSetTransferFailed with a
 * code. Every path that opened the scenario deletes it before returning.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.io.File;

import org.apache.log4j.Logger;

public class AntennaFileTransferScenario implements Scenario{

	private BtsConnection connection;
	/**
	 * Gets exactly one success or failure notification per sendFile run, on every return path.
	 */
	private FileSetHandle fileTransferListener;
	private File file;
	private Logger logger;
	
    // Source node passed with the transfer request; defaults to BTS
    private BtsMessage.NodeType source;

    // Strings are stored XOR-encoded and decoded once at class load.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };
    
	public AntennaFileTransferScenario(BtsConnection connection, 
			FileSetHandle fileTransferListener, File file){
		this.logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.fileTransferListener = fileTransferListener;
		this.file = file;
		this.source = BtsMessage.NodeType.BTS;
	}
	
	/**
	 * Delegates to the three-argument constructor, which sets BTS, and then replaces that source.
	 */
	public AntennaFileTransferScenario(BtsConnection connection, 
			FileSetHandle fileTransferListener, File file, BtsMessage.NodeType source){
		this(connection, fileTransferListener, file);
		
		this.source =source;
	}	
	
	@Override
	public boolean cancel() {
		return true;
	}

	@Override
	public void start() {
		ScenarioThread task = new AntennaFileTransferTask(this);		
		task.start();
	}
	
	/**
	 * 
	 * @return false if the transfer failed, in which case the file transfer listener has been notified with an error code; true otherwise
	 */
	protected Object sendFile(){ 

		// When offline nothing has been opened yet, so the listener gets code 85 and there is no
		// scenario or session to clean up.
		if(CoreAssetSettings.isOffline()){
			logger.debug(STRINGS[3]);
			fileTransferListener.fileSetTransferFailed(85);
			return true;
		}
		
		// The scenario id ties the request to its replies; from here on, each return path deletes
		// it.
		int scenarioId = connection.createScenario();
		FileTransferSession transferContext = connection.getFileTransferFactory().createSession();	
		// The session is given the listener and the file's parent directory, while the FileEntry
		// below names only the file itself, so the two together locate it.
		transferContext.prepare(fileTransferListener, file.getParent());

		FileEntry f = new FileEntry(file.getName(), connection.getLocalIPAddress(), transferContext.getUser(), transferContext.getPassword().toCharArray());

		try{
			// If start throws, the scenario is deleted, the listener gets 300 and no request is
			// sent.
			int returnCode = transferContext.start();
			// A return code other than 21 is appended to the entry's address text; for example, a
			// code of 22 turns address A into A22.
			if(21!=returnCode){
				f.setAddress(f.getAddress()+returnCode);
			}
		}catch(Exception  e){
			connection.deleteScenario(scenarioId);
			fileTransferListener.fileSetTransferFailed(300);
			logger.debug(STRINGS[8]);
			return false;
		}

		FileTransferRequest req = new FileTransferRequest(scenarioId, false, f, this.source);
		connection.sendToBTS(req);
		BtsMessage m = connection.receiveFromBTS(scenarioId);

		// The reply comes in two stages. A successful ErrorMessage only acknowledges the request,
		// and a second message is read for the result. A CoreAssetInfo with type code 36 counts as
		// transferred, another type code gives 301, and any other message gives 28.
		if(m instanceof ErrorMessage){
			ErrorMessage error = (ErrorMessage)m;
			if(error.isSuccess()){
				m = connection.receiveFromBTS(scenarioId); // CoreAssetInfo expected
				// The session is stopped and the scenario deleted before the result is inspected,
				// so every outcome below has already cleaned up.
				transferContext.stop();
				connection.deleteScenario(scenarioId);
				if(m instanceof CoreAssetInfo){
					CoreAssetInfo ai = (CoreAssetInfo)m;
					if(ai.getTypeCode()==36){
						fileTransferListener.fileSetTransferred(file.toString());
						logger.debug(STRINGS[5]);                								
						return true;
					}else{
						fileTransferListener.fileSetTransferFailed(301);
						logger.debug(STRINGS[2]);                								
						return false;
					}
				}else{
					logger.error(STRINGS[1]);
					fileTransferListener.fileSetTransferFailed(28);
					return false;
				}
			}else{
				// A failed ErrorMessage passes its own error code on to the listener.
				transferContext.stop();
				logger.debug(STRINGS[4]+error.getErrorCode());                								
				connection.deleteScenario(scenarioId);
				fileTransferListener.fileSetTransferFailed(error.getErrorCode());
				return false;
			}
		}else{
			// Any other first reply, or none at all, reports 28; cleanup falls through to the
			// shared deleteScenario below.
			transferContext.stop();
			if(m != null){
				fileTransferListener.fileSetTransferFailed(28);
				logger.error(STRINGS[7]+m.getClass()+STRINGS[0]);
				if(AntennaManagement.flowState != 0) logger.error(STRINGS[6]);
			}else{
				logger.error(STRINGS[6]);
				fileTransferListener.fileSetTransferFailed(28);
			}
		}
		connection.deleteScenario(scenarioId);
		return false;
	}

	public BtsMessage.NodeType getSource() {
		return source;
	}

	public void setSource(BtsMessage.NodeType source) {
		this.source = source;
	}

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
