// Stand-in for the master RP framework's timeout marker reply.
package com.nokia.em.bts.rp.master.message;

public class TimeoutMessage extends BtsMessage {

    public TimeoutMessage(int scenarioId) {
        super(scenarioId);
    }
}
