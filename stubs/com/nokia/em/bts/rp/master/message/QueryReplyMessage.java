// Stand-in for the master RP framework's BTS query reply marker reply.
package com.nokia.em.bts.rp.master.message;

public class QueryReplyMessage extends BtsMessage {

    public QueryReplyMessage(int scenarioId) {
        super(scenarioId);
    }
}
