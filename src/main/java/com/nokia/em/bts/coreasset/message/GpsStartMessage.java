/*
 * Carries a GPS mode number and the keep-alive switch; describe joins them with a space, so mode 2
 * kept alive gives "2 true".
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start its GPS receiver in the given mode, kept alive or not.
 */
public class GpsStartMessage extends BtsMessage {

    private final int mode;
    private final boolean keepAlive;

    public GpsStartMessage(int scenarioId, int mode, boolean keepAlive, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.mode = mode;
        this.keepAlive = keepAlive;
    }

    @Override
    protected String describe() {
        return mode + " " + keepAlive;
    }
}
