/*
 * Runs one reset request on the scenario thread. It sends a ResetMessage over the owning
 * ResetScenario's connection, waits for a single reply and reports the outcome to the scenario's
 * listener through resetStarted or resetFailed. cleanup deletes the scenario id on the connection,
 * releases the thread and clears the scenario's running flag, after which ResetScenario.start
 * accepts a new run.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Scenario thread class performing the reset.
 *
 */
class ResetWorker extends ScenarioThread
{
    private static final String[] strings;

    // The string table is stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = { "", "", "", "", "" };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 56; break;
                    case 1: key = 103; break;
                    case 2: key = 117; break;
                    case 3: key = 45; break;
                    default: key = 108; break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            encoded[i] = new String(chars).intern();
        }
        strings = encoded;
    }

    /** Reference to the scenario making the request. */
    final ResetScenario scenario;
    
    /** Scenario ID. */
    int scenarioId;

    /**
     * Constructor.
     * 
     * @param scenario Scenario object reference
     */
    ResetWorker(ResetScenario scenario)
    {
        this.scenario = scenario;
    }

    /**
     * Executes the scenario.
     * Waits for responses from BTS.
     */
    protected Object execute()
    {
    	// With trace off, each outcome makes exactly one listener call. With trace on, error and
    	// failure replies fall through, so resetFailed(28) is also called; a rejected ErrorMessage
    	// then gives resetFailed(code), resetStarted and resetFailed(28).
    	boolean trace = ResetScenario.trace != 0;
    	
        // In offline mode nothing is sent and no scenario id is created.
        if (CoreAssetSettings.isOffline()) {
            scenario.logger.debug(strings[1]);
            scenario.listener.resetFailed(85);
            return true;
        }
        
        // The id must exist before the message is built, because the message carries it and the
        // receive waits on it.
        scenarioId = scenario.connection.createScenario();
        ResetMessage message = scenario.createMessage(scenarioId);
        scenario.connection.sendToBTS(message);
        BtsMessage m = scenario.connection.receiveFromBTS(scenarioId, 480000L);

        // A successful ErrorMessage is how the start of a reset is acknowledged; otherwise its
        // error code goes to the listener.
        if (m instanceof ErrorMessage) {
            ErrorMessage em = (ErrorMessage) m;
            if (em.isSuccess()) {
                scenario.listener.resetStarted();
            } else {
                int errorCode = em.getErrorCode();
                scenario.listener.resetFailed(errorCode);
                if (trace) scenario.listener.resetStarted();
            }
            if (!trace) return true;
        }
        if (m instanceof FailureMessage) {
        	scenario.listener.resetFailed(68);
        	if (!trace) return true;
        }

        // Without trace, this is reached only for a reply of another type or for no reply (null).
        if (m != null) {
            scenario.logger.debug(strings[0] + m.getClass() + strings[3]);
            if (trace) scenario.logger.debug(strings[2]);
        } else {
            scenario.logger.debug(strings[2]);
        }
        scenario.listener.resetFailed(28);

        return true;
    }

    /** Called when scenario is finished. */
    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenarioId);
        
        try {
            release();
        } catch (Exception e) {
            // A failed release is logged and does not stop the running flag from being cleared.
            scenario.logger.error(strings[4], e);            
        }
        
        scenario.running = false;
    }
}
