package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.FileOperationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is responsible for sending FILE_OPERATION messages to target RPs and handling their response messages.
 * 
 */
public class FileOperationScenario implements Scenario
{
	final Logger logger;
	final BtsConnection connection;

    private FileOperationListener listener;
    private int operationType;
    protected List<String> fileNames;
    volatile boolean running = false;
	int scenarioNumber;
	private BtsMessage.NodeType target = BtsMessage.NodeType.BTS;
	/** How long to wait for the BTS's answer, in ms. */
	long timeout = 60000L;
	
	public FileOperationScenario(BtsConnection connection, FileOperationListener listener, int operationType, List<String> fileNames) {
        this.listener = listener;
        this.operationType = operationType;

        logger = Logger.getLogger(getClass());
		
		this.connection = connection;
		this.fileNames = fileNames;

    }

	public FileOperationScenario(BtsConnection connection, FileOperationListener listener, int operationType, List<String> fileNames, BtsMessage.NodeType target)
	{
		this(connection, listener, operationType, fileNames);
		this.target = target;
	}
	
	@Override
	public synchronized void start() {
		logger.trace(message[0]);
		if (running) {
			logger.debug(message[2]); //Don't start multiple FileOperationScenario'os
			throw new IllegalStateException(message[1]);
		}
		running = true;
		new FileOperationTask(this).start();
	}

	protected Object execute() {

		if (CoreAssetSettings.isOffline()) {
			logger.debug(message[3]);
			listener.onError(85);
			return false;
		}

		//Started
		running = true;

		scenarioNumber = connection.createScenario();
		//send FILE_OPERATION to master RP
		connection.sendToBTS(createRequest(scenarioNumber));
		//wait up to the timeout (60 seconds unless set) for the response
		return handleResponse(connection.receiveFromBTS(scenarioNumber, timeout));
	}

	/** The FILE_OPERATION request; a subclass sends its own values. */
	protected BtsMessage createRequest(int scenarioNumber) {
		return new FileOperationMessage(scenarioNumber, operationType, fileNames, target);
	}

	private Object handleResponse(BtsMessage response) {
		//check for error messages
		if (response instanceof ErrorMessage) {
			ErrorMessage em = (ErrorMessage) response;
			if (em.isSuccess()) {
				logger.debug(message[5]);
				listener.onSuccess();
				if (FileSetTransfer.sharedState != 0) {
					logger.error(message[7]);
					listener.onFailure(em.getMessage());// signal an error
				}
				return em.isSuccess();
			} else {
				logger.error(message[7]);
				listener.onFailure(em.getMessage()); // signal an error
			}
		} else if (response instanceof ErrorMessage2) { //Or another error message type
			logger.debug(message[6]);
			listener.onError(68);
		} else {
			// received some other type of message, signal an error
			logger.error(message[8]);
			listener.onError(28);
		}
		return false;
	}

	@Override
	public boolean cancel() {
        logger.debug(message[4]);
        return false;
	}

	public BtsMessage.NodeType getTarget()
	{
		return target;
	}

	public void setTarget(BtsMessage.NodeType target)
	{
		this.target = target;
	}

	private static final String[] message = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

    // XOR decoding of the obfuscated string constants
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
