package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for its tech-log configuration.
 */
public class ScenarioWorker extends BtsMessage {

    public ScenarioWorker(int scenarioId) {
        super(scenarioId);
    }

    public ScenarioWorker(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
