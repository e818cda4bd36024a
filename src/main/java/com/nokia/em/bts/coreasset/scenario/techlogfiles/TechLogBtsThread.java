package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TechLogBtsThread extends ScenarioThread {

    final TechLogHeaderScenario outer;

    TechLogBtsThread(TechLogHeaderScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object execute() {
        return outer.execute();
    }

    @Override
    protected void cleanup() {
        outer.logger.debug(TechLogBtsThread.strings);
        outer.connection.deleteScenario(outer.scenarioId);
        outer.started = false;
    }

    private static final String strings;

    static {
        // decoded by xor with a five-value key
        char[] chars = "".toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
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
        strings = new String(chars).intern();
    }
}
