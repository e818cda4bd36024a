/*
 * Runs one licence request for a LicenceScenario on its own ScenarioThread. When offline, execute
 * loads stored licences. Otherwise it creates a scenario on the connection, sends a
 * LicenceRequestMessage, waits for one reply and deletes the scenario again. The reply's status
 * decides whether licences go to the scenario's listener or a numeric failure code is reported.
 * All state sits in the shared scenario object, whose scenarioId, response and listener fields
 * this task writes or calls, and cleanup clears started so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.coreasset.message.LicenceResponseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class LicenceRequestTask extends ScenarioThread {
    final LicenceScenario scenario;

    // XOR-encoded message texts
    private static final String[] TEXTS;

    static {
        String[] encoded = new String[] { "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXTS[i] = decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, so position 7 uses the
     * remainder-2 key; interning returns the pooled instance of the result.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    LicenceRequestTask(LicenceScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {

        // Offline mode never touches the connection; loadLicences reports success or failure to
        // the listener itself, so TRUE here only means the task finished.
        if (CoreAssetSettings.isOffline()) {
            scenario.log.debug(TEXTS[4]);
            scenario.loadLicences();
            return Boolean.TRUE;
        }

        try {
            // The id is stored on the scenario rather than locally so that cancel can interrupt it
            // and cleanup can delete it.
            scenario.scenarioId = scenario.connection.createScenario();
            // Send first message
            LicenceRequestMessage msg = new LicenceRequestMessage(scenario.scenarioId, scenario.requestData,
                    scenario.timeout, scenario.nodeType);
            scenario.connection.sendToBTS(msg);

            // Receive message
            BtsMessage ret = scenario.connection.receiveFromBTS(scenario.scenarioId, LicenceScenario.RECEIVE_TIMEOUT);
            // The scenario is deleted before the reply is inspected, so every branch below runs
            // with the id already released.
            scenario.connection.deleteScenario(scenario.scenarioId);

            if (ret instanceof LicenceResponseMessage) {
                LicenceResponseMessage message = (LicenceResponseMessage) ret;
                int responseStatus = message.getResponseStatus();
                // Only status 36 counts as success; 77, 78 and 83 map to failure codes 1, 2 and 8,
                // and any other status falls through to code 5.
                if (responseStatus == 36) {
                    LicenceEntry[] licences = message.getLicences();
                    // Registering here undoes the unregister done in LicenceScenario.start, and
                    // response is stored before the listener is told, so getResponse already
                    // returns the new content inside licencesReceived.
                    CoreAssetSettings.register(scenario);
                    scenario.response = message.getContent();
                    scenario.listener.licencesReceived(licences);
                    return Boolean.TRUE;
                } else if (responseStatus == 77) {
                    scenario.listener.scenarioFailed(1);
                    return Boolean.FALSE;
                } else if (responseStatus == 78) {
                    scenario.listener.scenarioFailed(2);
                    return Boolean.FALSE;
                } else if (responseStatus == 83) {
                    scenario.listener.scenarioFailed(8);
                    return Boolean.FALSE;
                }

                else {
                    scenario.log.debug(TEXTS[3] + responseStatus);
                    scenario.listener.scenarioFailed(5);
                    return Boolean.FALSE;
                }

            } else {
                // All other messages are just interpreted as unknown failures
                scenario.listener.scenarioFailed(5);
                // ret may be null, so its class is logged as null instead of being dereferenced.
                scenario.log.debug(TEXTS[2] + (ret == null ? null : ret.getClass()) + TEXTS[1]);
                return Boolean.FALSE;
            }
        } catch (Exception ex) {
            // Any exception from creating, sending, receiving or parsing ends here with failure
            // code 9 after logging.
            scenario.log.error(TEXTS[0], ex);
            scenario.listener.scenarioFailed(9);
            return Boolean.FALSE;
        }

    }

    @Override
    protected void cleanup() {
        // Runs after execute; clearing started is what lets LicenceScenario.start accept another
        // call.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }
}
