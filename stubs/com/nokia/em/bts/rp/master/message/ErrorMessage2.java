// Stand-in for the master RP framework's BTS error or refusal marker reply.
package com.nokia.em.bts.rp.master.message;

public class ErrorMessage2 extends BtsMessage {

    public ErrorMessage2(int scenarioId) {
        super(scenarioId);
    }
}
