// Stand-in for the master RP framework's BTS failure marker reply.
package com.nokia.em.bts.rp.master.message;

public class FailureMessage extends BtsMessage {

    public FailureMessage(int scenarioId) {
        super(scenarioId);
    }
}
