/*
 * Runs a TechLogHeaderScenario as a ScenarioThread. execute returns whatever the scenario's own
 * execute returns. cleanup logs a fixed debug message, deletes the scenario from its connection by
 * scenarioId, and then clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TechLogBtsThread extends ScenarioThread {

    /**
     * The scenario this thread drives; cleanup reads its logger, connection, scenarioId and
     * started fields directly.
     */
    final TechLogHeaderScenario scenario;

    TechLogBtsThread(TechLogHeaderScenario scenario) {
        super();
        this.scenario = scenario;
    }

    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.logger.debug(TechLogBtsThread.strings);
        // The deletion runs before started is reset, so the flag stays true until the connection
        // call has returned.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }

    private static final String strings;

    static {
        // decoded by xor with a five-value key
        char[] chars = "".toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // Position modulo 5 picks the key, so the keys repeat every five characters; for
            // example, position 7 leaves remainder 2 and uses 92.
            switch (position % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // The interned result is the message that cleanup passes to the debug log.
        strings = new String(chars).intern();
    }
}
