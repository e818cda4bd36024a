/*
 * Runs a software install scenario's transfer on a ScenarioThread and tears the scenario down when
 * the thread finishes. execute hands the work to the scenario's runTransfer, and whatever that
 * returns becomes the thread result. cleanup then deletes the scenario on the connection, clears
 * its running flag and logs an error if the result is false or the transfer threw.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import java.util.concurrent.ExecutionException;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class SoftwareManagementWorker extends ScenarioThread{

    final SoftwareInstallScenario scenario;

    SoftwareManagementWorker(SoftwareInstallScenario scenario){
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.runTransfer();
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
        try {
            // The result is cast to Boolean, so runTransfer is expected to return one. An
            // exception thrown inside execute comes back here wrapped in an ExecutionException,
            // and its cause is added to the log line.
            if (!(Boolean) getResult()){
                scenario.log.error(decode(""));
            }
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            scenario.log.error(decode("") + cause);
        }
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
        // Each character is XORed with one of five masks, chosen by its index mod 5, so running
        // the same pass twice gives back the input. The result is interned.
        for (int i = 0; i < len; i++) {
            int offset = i % 5;
            int mask;

            switch (offset) {
                default:
                    mask = 0x31;
                    break;
                case 3:
                    mask = 0x7a;
                    break;
                case 2:
                    mask = 0x38;
                    break;
                case 1:
                    mask = 0x32;
                    break;
                case 0:
                    mask = 0x6a;
            }
            cArray[i] = (char) (cArray[i] ^ mask);
        }
        message = new String(cArray).intern();
        return message;
    }
}
