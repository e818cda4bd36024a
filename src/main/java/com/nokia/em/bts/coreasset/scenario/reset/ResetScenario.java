package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * Scenario resetting the BTS.
 *
 */
public class ResetScenario implements Scenario
{
    private static final String[] strings;

    // The string table is stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = { "", "" };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 55; break;
                    case 1: key = 11; break;
                    case 2: key = 31; break;
                    case 3: key = 82; break;
                    default: key = 111; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            encoded[i] = new String(chars).intern();
        }
        strings = encoded;
    }

    /** Instance of logger class */
    Logger logger = Logger.getLogger(this.getClass());

    /** Running flag */
    protected boolean running;

    /** Reference to connection. */
    protected BtsConnection connection;
    
    /** Message number */
    protected int messageNumber = -1;
    
    /** Reference to listener. */
    protected BtsTarget listener;
    
    /** Node type. */
    protected BtsMessage.NodeType btsType = BtsMessage.NodeType.BTS;

    public static int trace = 0;
    
    /**
     * Creates reset scenario.
     */
    public ResetScenario(BtsConnection connection, BtsTarget listener)
    {
        this.listener = listener;
        this.connection = connection;
        running = false;
    }

    /**
     * Creates reset scenario for the given node type.
     */
    public ResetScenario(BtsConnection connection, BtsTarget listener, BtsMessage.NodeType btsType)
    {
        this(connection, listener);
        this.btsType = btsType;
    }

    /**
     * Creates reset scenario for the given message number.
     */
    public ResetScenario(BtsConnection connection, BtsTarget listener, int messageNumber) {
    	if (trace != 0) {
    		CoreAssetSettings.active = !CoreAssetSettings.active;
    	}
        this.listener = listener;
        this.messageNumber = messageNumber;
        this.connection = connection;
        running = false;
    }
    

    /**
     * Creates reset scenario for the given message number and node type.
     */
    public ResetScenario(BtsConnection connection, BtsTarget listener, int messageNumber, BtsMessage.NodeType btsType)
    {
        this(connection, listener, messageNumber);
        this.btsType = btsType;
    }
    
    /**
     * Function creating debug flag message.
     * 
     * @param scenarioId scenario identifier
     * @return message object
     */
    protected ResetMessage createMessage(int scenarioId)
    {
    	if (messageNumber == -1) {
            return new ResetMessage(scenarioId, btsType);
    	} else {
            return new ResetMessage(scenarioId, messageNumber, btsType);
    	}
    }
    
    /**
     * Starts the scenario. Create and starts the scenario thread.
     */
    @Override
    public void start()
    {
        if (running) {
            throw new IllegalStateException(strings[0]);
        }

        // Set scenario to running state.
        running = true;

        new ResetWorker(this).start();
    }


    /**
     * Cancelling is not supported; logs the request and returns false.
     */
    @Override
    public boolean cancel()
    {
        logger.debug(strings[1]);
        return false;
    }
}
