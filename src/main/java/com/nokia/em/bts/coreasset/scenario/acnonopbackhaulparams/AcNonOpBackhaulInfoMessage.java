/*
 * Carries a BackhaulParams value as a BTS message under a scenario id. Its describe text wraps
 * params.asString() between two constant strings, which a private routine decodes when the class
 * loads.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class AcNonOpBackhaulInfoMessage extends BtsMessage {

    private BackhaulParams params;

    // Strings are stored XOR-encoded and decoded once at class load.
    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    public AcNonOpBackhaulInfoMessage(int scenarioId, BackhaulParams params) {
        super(scenarioId);
        this.params = params;
    }

    /**
     * Builds the text as the first constant, then params.asString(), then the second. params is
     * dereferenced here, so it must be non-null by the time describe runs.
     */
    protected String describe() {
        StringBuilder s = new StringBuilder();
        s.append(STRINGS[0]);
        s.append(params.asString());
	s.append(STRINGS[1]);
        return s.toString();
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5; for example,
     * index 7 uses the key for 7 % 5 = 2. The result is interned, so equal decoded strings share
     * one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
