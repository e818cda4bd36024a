/*
 * Runs a TechLogKeyScenario as a ScenarioThread. execute returns the scenario's own result.
 * cleanup logs a fixed debug message, marks the scenario inactive through setActive(false), and
 * then deletes it from its connection by scenarioId.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TechLogNodeThread extends ScenarioThread {

    final TechLogKeyScenario scenario;

    TechLogNodeThread(TechLogKeyScenario scenario) {
        super();
        this.scenario = scenario;
    }

    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.logger.debug(TechLogNodeThread.strings);
        // The scenario is marked inactive before it is deleted, which is the opposite order to the
        // header thread's cleanup.
        scenario.setActive(false);
        scenario.connection.deleteScenario(scenario.scenarioId);
    }

    private static final String strings;

    static {
        // decoded by xor with a five-value key
        char[] chars = "".toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // Position modulo 5 selects among the five keys; for example, position 12 leaves
            // remainder 2 and takes 22.
            switch (position % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 127;
                    break;
            }
            // Each char is replaced in place, so the same array is then wrapped by new String to
            // form the logged message.
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        strings = new String(chars).intern();
    }
}
