/*
 * Runs an antenna settings query as a scenario that holds the connection, listener, antenna id and
 * target node, and hands the work to an AntennaQueryTask that reads these fields directly. start
 * sets the running flag and launches the task, and the task's cleanup clears the flag again, so
 * one scenario runs one query at a time.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

import org.apache.log4j.Logger;

/**
 * Trigger an antenna settings query operation
 */
public class AntennaQueryScenario implements Scenario {
    /**
     * Package-private so that AntennaQueryTask can reach the connection, listener and antenna id
     * without accessors.
     */
    BtsConnection connection;
    
    AntennaPort listener;
    
    int antennaId;
    
    /**
     * Set by start and cleared only by AntennaQueryTask.cleanup, so it stays true from launch
     * until the task has finished cleaning up.
     */
    boolean running = false;
    
    /**
     * Exception text, stored masked and decoded when the class is loaded.
     */
    private static final String MESSAGE = decode("");

    Logger logger = Logger.getLogger(this.getClass());
    
    /**
     * Stays BTS unless the six-argument constructor or setTarget replaces it.
     */
    NodeType target = NodeType.BTS;

    public AntennaQueryScenario(BtsConnection connection, AntennaPort listener, int antennaId) {
        super();
        this.connection = connection;
        this.listener = listener;
        this.antennaId = antennaId;
    }
    
    public AntennaQueryScenario(BtsConnection connection, AntennaPort listener, int antennaId, NodeType target) {
        // Chains to the three-argument constructor so the shared fields are set in one place, then
        // replaces the default target.
        this(connection, listener, antennaId);
        this.target = target;
    }

    /**
     * Removes the XOR mask from a stored text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters, so for example the character at index 7
            // gives 7 % 5 = 2 and is XORed with 113.
            switch (index % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the pooled instance for equal text.
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // A second start before the previous task's cleanup has run is refused rather than opening
        // a second query.
        if (running) {
            throw new IllegalStateException(MESSAGE);
        }
        running = true;
        AntennaQueryTask task = new AntennaQueryTask(this);
        task.start();
    }

    @Override
    public boolean cancel() {
        // Reports success without touching the task or the running flag.
        return true;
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
		// The task reads the target when it builds its message, so a new value only affects
		// queries whose message has not yet been built.
		this.target = target;
	}
}
