/*
 * The request message that AcNonOpBackhaulParamsScenario sends. It carries only the scenario id,
 * and its describe text is a constant decoded once at class load.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class AcNonOpBackhaulQueryMessage extends BtsMessage {

    // Stored XOR-encoded and decoded once at class load.
    private static final String value = decode("");
    
    public AcNonOpBackhaulQueryMessage(int scenarioId) {
        super(scenarioId);
    }

    protected String describe() {
        return value;
    }

    /**
     * Uses the same scheme as the other message classes but with its own five keys: each character
     * is XORed with the key selected by index % 5, and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
