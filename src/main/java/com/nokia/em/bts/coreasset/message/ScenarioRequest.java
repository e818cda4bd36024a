/*
 * Outgoing BtsMessage whose two constructors each flatten their arguments into one space-separated
 * body string, which describe returns unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to run a service command, or to run a tech-log scenario on a file for the given instances.
 */
public class ScenarioRequest extends BtsMessage {

    private final String body;

    public ScenarioRequest(int scenarioId, int serviceTag, int service, int command) {
        super(scenarioId);
        // Numbers join with single spaces, so tag 3, service 7 and command 1 give the body "3 7
        // 1".
        body = serviceTag + " " + service + " " + command;
    }

    public ScenarioRequest(int scenarioId, String fileName, NodeType nodeType, List<Integer> instanceIds) {
        super(scenarioId, nodeType);
        body = fileName + " " + instanceIds;
    }

    @Override
    protected String describe() {
        return body;
    }
}
