/*
 * Carries the forced switch and a target string; describe joins them with a space, so forced with
 * target "abc" gives "true abc".
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to create a hardware scenario on a target, forced or not.
 */
public class HwCreateScenarioMessage extends BtsMessage {

    private final boolean forced;
    private final String target;

    public HwCreateScenarioMessage(int scenarioId, boolean forced, String target, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.forced = forced;
        this.target = target;
    }

    @Override
    protected String describe() {
        return forced + " " + target;
    }
}
