/*
 * Carries a configuration id, a command and a service, with a node type; describe joins the three
 * numbers with spaces.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to carry out a command (12 create, 13 notify) on a configuration, with its service.
 */
public class RequestMessage extends BtsMessage {

    private final int configurationId;
    private final int command;
    private final int service;

    public RequestMessage(int scenarioId, int configurationId, int command, int service) {
        // Without a node type the request targets NodeType.BTS.
        this(scenarioId, configurationId, command, service, NodeType.BTS);
    }

    public RequestMessage(int scenarioId, int configurationId, int command, int service, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.configurationId = configurationId;
        this.command = command;
        this.service = service;
    }

    @Override
    protected String describe() {
        // Configuration 7, command 12 and service 3 give "7 12 3".
        return configurationId + " " + command + " " + service;
    }
}
