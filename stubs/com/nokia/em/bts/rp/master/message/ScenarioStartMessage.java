// Stand-in for the master RP framework's request that starts a BTS scenario on a node.
package com.nokia.em.bts.rp.master.message;

public class ScenarioStartMessage extends BtsMessage {

    public ScenarioStartMessage(int scenarioId, NodeType target) {
        super(scenarioId, target);
    }
}
