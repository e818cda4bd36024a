/*
 * Runs a TechLogScenario's execute on a ScenarioThread and tears the scenario down afterwards.
 * cleanup takes the scenario lock and, if a receive is still marked waiting, waits up to
 * WAIT_TIMEOUT_MS (30 s). This gives waitForResponse the chance to clear waiting and notify before
 * the scenario is deleted. It then deletes the scenario on the connection and clears started, so
 * start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TechLogWorker extends ScenarioThread {

    final TechLogScenario scenario;
    /**
     * Decoded once when the class loads and used as the log text for an interrupted wait in
     * cleanup.
     */
    private static final String messages = decode("");

    TechLogWorker(TechLogScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        synchronized (scenario.lock) {
            if (scenario.waiting) {
                try {
                    scenario.lock.wait(TechLogScenario.WAIT_TIMEOUT_MS);
                } catch (InterruptedException ex) {
                    scenario.log.debug(messages, ex);
                }
            }
        }
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }

    /**
     * Decodes an obfuscated string.
     * @param message - encoded string
     * @return decoded string
     */
    private static String decode(String message) {
        String m = "";
        char[] cArray = message.toCharArray();
        // Each character is XORed with a mask chosen by its index mod 5. The result is interned.
        int len = 0 > cArray.length ? 0 : cArray.length;
        for (int i = 0; i < len; i++) {
            int offset = i % 5;
            int mask;

            switch (offset) {
                default:
                    mask = 0x6b;
                    break;
                case 3:
                    mask = 0x46;
                    break;
                case 2:
                    mask = 0x52;
                    break;
                case 1:
                    mask = 0x71;
                    break;
                case 0:
                    mask = 0x3a;
            }
            cArray[i] = (char) (cArray[i] ^ mask);
        }
        m = new String(cArray).intern();
        return m;
    }
}
