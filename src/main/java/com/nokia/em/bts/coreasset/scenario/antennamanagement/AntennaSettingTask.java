package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * The task executed in interest of antenna setting.
 */
class AntennaSettingTask extends ScenarioThread {
    
    /**
     * The scenario
     */
    final AntennaSettingScenario scenario;
    
    /**
     * Error log text, stored masked and decoded when the class is loaded.
     */
    private static final String MESSAGE = decode("");

    /**
     * Construct
     */
    AntennaSettingTask(AntennaSettingScenario sc) {
        scenario = sc;
    }

    /**
     * Removes the XOR mask from a stored text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        try {
            finish();
        } catch (Exception e) { //NOPMD
            scenario.logger.error(MESSAGE, e);
        }
        scenario.running = false;
    }
}
