/*
 * Performs one antenna query round trip for its AntennaQueryScenario and reports the outcome to
 * the scenario's listener. In offline mode it reports failure code 85 at once; otherwise it opens
 * a scenario id on the connection, sends an AntennaQueryMessage under that id and waits for the
 * response with the same id. The response type decides the outcome: flag, error and unexpected
 * responses each report a different failure code, and only an AntennaQueryResponse delivers gain
 * and tilt. cleanup then releases the scenario id, calls finish and clears the scenario's running
 * flag so it can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.AntennaQueryMessage;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.message.AntennaQueryResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * The thread in interest of performing antenna query feature.
 */
class AntennaQueryTask extends ScenarioThread {
    /**
     * Set in execute and read again in cleanup to release the same id on the connection.
     */
    int scenarioId;

    final AntennaQueryScenario scenario;

    /**
     * Log texts, stored masked and decoded when the class is loaded.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Construct
     */
    AntennaQueryTask(AntennaQueryScenario sc) {
        scenario = sc;
    }

    /**
     * Removes the XOR mask from a stored text.
     */
    private static String decode(String encoded) {
        // Same cyclic XOR scheme as the scenario's decode, but with its own five masks, e.g. index
        // 6 gives 6 % 5 = 1 and mask 60.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    protected Object execute() {
        if (CoreAssetSettings.isOffline()) {
            // The offline case returns before any scenario id is created on the connection.
            scenario.listener.queryFailed(85, scenario.antennaId);
            return true;
        }
        
        scenarioId = scenario.connection.createScenario();
        AntennaQueryMessage query = new AntennaQueryMessage(scenarioId, scenario.antennaId, scenario.target);
        scenario.connection.sendToBTS(query);
        // The reply is matched by the scenario id, so it must be the id used in the message just
        // sent.
        BtsMessage response = scenario.connection.receiveFromBTS(scenarioId);

        // check if response is a flag message
        if (response instanceof FlagMessage) {
            // Flag responses are handled first and report code 40, before the error and query
            // checks.
            scenario.logger.debug(MESSAGES[3]);
            scenario.listener.queryFailed(40, scenario.antennaId);
            return true;
        }
        
        // check if response is an error message
        if (response instanceof ErrorMessage) {
            ErrorMessage errMsg = (ErrorMessage) response;
            // Logs the negation of isSuccess together with the error text; the listener gets the
            // fixed code 31 rather than the message's own code.
            scenario.logger.debug(MESSAGES[0] + !errMsg.isSuccess() 
                                + MESSAGES[4] + errMsg.getMessage());
            scenario.listener.queryFailed(31, scenario.antennaId);
            return true;
        }

        // check for the exact type of response
        if (response instanceof AntennaQueryResponse) {
            scenario.logger.debug(MESSAGES[2]);
            AntennaQueryResponse queryResponse = (AntennaQueryResponse) response;
            
            // push the value to the listener
            scenario.listener.valuesReceived(queryResponse.getGain(), queryResponse.getTilt(), scenario.antennaId);
        } else {
            // Also reached when the response is null, since instanceof is false for null, so a
            // missing reply reports code 28.
            scenario.logger.debug(MESSAGES[1]);
            scenario.listener.queryFailed(28, scenario.antennaId);
        }
        
        // Every path of execute returns true, whatever was reported to the listener.
        return true;
    }

    @Override
    protected void cleanup() {
        // Releases the id before finish, so it is freed even if finish throws.
        scenario.connection.deleteScenario(scenarioId);
        try {
            finish();
        } catch (Exception e) { //NOPMD
            // Exceptions from finish are logged and swallowed so that the running flag below is
            // still cleared.
            scenario.logger.error(MESSAGES[5], e);
        }
        // Cleared last, after the id is released, so a new start cannot begin while this task
        // still holds its scenario id.
        scenario.running = false;
    }
}
