/*
 * Changes an antenna's gain and tilt as a scenario that carries out its own request round trip,
 * while AntennaSettingTask only runs execute and cleanup on its behalf. start refuses to run twice
 * at once, sets running and launches the task; the task's cleanup releases scenarioId and clears
 * running. execute opens a scenario id, sends the message from createRequest, waits for the reply
 * with that id and tells the listener of success or failure. An ErrorMessage is the expected
 * reply: its success flag selects settingSucceeded, otherwise its own error code is forwarded,
 * while any other or missing reply reports code 28. createRequest is protected, so a subclass can
 * send a different message through the same flow.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.AntennaSettingMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

/**
 * Trigger a change of antenna settings
 */
public class AntennaSettingScenario implements Scenario {
    BtsConnection connection;
    
    private AntennaPort listener;
    
    boolean running = false;
    
    /**
     * Created in the constructor from the runtime class, so a subclass logs under its own class
     * name.
     */
    Logger logger;

    /**
     * Package-private because AntennaSettingTask.cleanup reads it to delete the same scenario.
     */
    int scenarioId;

    private int antennaId;
    
    private float gain;
    
    private float tilt;
    
    /**
     * Stays BTS unless the six-argument constructor or setTarget replaces it.
     */
    private NodeType target = NodeType.BTS;

    /**
     * Log and exception texts, stored masked and decoded when the class is loaded.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    public AntennaSettingScenario(BtsConnection connection, AntennaPort listener, int antennaId, float gain, float tilt) {
        logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;
        this.antennaId = antennaId;
        this.gain = gain;
        this.tilt = tilt;
    }
    
    public AntennaSettingScenario(BtsConnection connection, AntennaPort listener, int antennaId, float gain, float tilt, NodeType target) {
        this(connection, listener, antennaId, gain, tilt);
        this.target = target;
    }

    /**
     * Removes the XOR mask from a stored text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Five masks repeat along the text, e.g. index 8 gives 8 % 5 = 3 and mask 122.
            switch (index % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    @Override
    public void start() {
        if (running) {
            // A start while an earlier task has not yet run its cleanup is refused.
            throw new IllegalStateException(MESSAGES[0]);
        }
        running = true;
        AntennaSettingTask task = new AntennaSettingTask(this);
        task.start();
    }
    
    @Override
    public boolean cancel() {
        // Reports success without stopping the task or clearing the running flag.
        return true;
    }
    
    protected Object execute() {
        // Returns before creating a scenario id, reporting the same code 85 as the query flow.
        if (CoreAssetSettings.isOffline()) {
            logger.debug(MESSAGES[3]);
            listener.settingFailed(85, antennaId);
            return true;
        }
        // Must come before createRequest, which embeds the scenarioId field in the message.
        scenarioId = connection.createScenario();
        BtsMessage request = createRequest();
        connection.sendToBTS(request);
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        
        if (response instanceof ErrorMessage) {
            ErrorMessage em = (ErrorMessage) response;

            // A successful ErrorMessage is the confirmation that the setting was applied.
            if (em.isSuccess()) {
                logger.debug(MESSAGES[2]);
                listener.settingSucceeded(antennaId);
            } else {
                logger.debug(MESSAGES[6]);
                // Unlike the other failure paths, this forwards the code carried in the reply
                // instead of a fixed one.
                listener.settingFailed(em.getErrorCode(), antennaId);
            }
        } else if (response != null) {
            // A reply of any other type is logged with its class and reported with code 28.
            logger.debug(MESSAGES[5] + response.getClass() + MESSAGES[1]);
            listener.settingFailed(28, antennaId);
        } else {
            // A null reply is reported with the same code 28 as a reply of the wrong type.
            logger.debug(MESSAGES[4]);
            listener.settingFailed(28, antennaId);
        }

        return true;
    }

    /** The request this scenario sends, on the scenario it has created. */
    protected BtsMessage createRequest() {
        // Reads scenarioId, gain, tilt and target at call time, so it gives a usable id only after
        // execute has set scenarioId.
        return new AntennaSettingMessage(scenarioId, antennaId, gain, tilt, target);
    }

	/**
	 * @return the target
	 */
	public NodeType getTarget() {
		return target;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(NodeType target) {
		// Takes effect for requests built after the call, since createRequest reads the field when
		// it runs.
		this.target = target;
	}
}
