package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TechLogBtsThread extends ScenarioThread {

    final TechLogBtsScenario outer;

    TechLogBtsThread(TechLogBtsScenario tbts) {
        super();
        outer = tbts;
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
        do {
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
        } while (position < chars.length);
        strings = new String(chars).intern();
    }
}
