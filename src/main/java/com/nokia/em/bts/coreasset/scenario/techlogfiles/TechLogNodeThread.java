package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TechLogNodeThread extends ScenarioThread {

    final TechLogNodeScenario outer;

    TechLogNodeThread(TechLogNodeScenario tlnScenario) {
        super();
        outer = tlnScenario;
    }

    protected Object execute() {
        return outer.execute();
    }

    @Override
    protected void cleanup() {
        outer.logger.debug(TechLogNodeThread.strings);
        outer.setActive(false);
        outer.connection.deleteScenario(outer.scenarioId);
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
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        strings = new String(chars).intern();
    }
}
