/*
 * Outgoing BtsMessage holding a name and a timeout; describe prints them joined by a space.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start a created scenario once it is ready, with its time limit.
 */
public class StartScenarioMessage extends BtsMessage {

    private final String name;
    private final int timeout;

    public StartScenarioMessage(int scenarioId, String name, int timeout) {
        // Without a node type the message targets NodeType.BTS.
        this(scenarioId, name, timeout, NodeType.BTS);
    }

    public StartScenarioMessage(int scenarioId, String name, int timeout, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.name = name;
        this.timeout = timeout;
    }

    @Override
    protected String describe() {
        // A name of scan with timeout 30 gives "scan 30".
        return name + " " + timeout;
    }
}
