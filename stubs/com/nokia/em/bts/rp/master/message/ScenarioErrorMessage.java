// Stand-in for the master RP framework's scenario error marker reply.
package com.nokia.em.bts.rp.master.message;

public class ScenarioErrorMessage extends BtsMessage {

    public ScenarioErrorMessage(int scenarioId) {
        super(scenarioId);
    }
}
