// Stand-in for the master RP framework's BTS rejection marker reply.
package com.nokia.em.bts.rp.master.message;

public class RejectMessage extends BtsMessage {

    public RejectMessage(int scenarioId) {
        super(scenarioId);
    }
}
