/*
 * Incoming reply that reads the "result" number once, after ReplyMessage has parsed the node, and
 * exposes it through several getters.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's report that a scenario is ready or has stopped, with its status.
 */
public class ScenarioReadyMessage extends ReplyMessage {

    private final int result;

    public ScenarioReadyMessage(int type, Node node) throws Exception {
        super(type, node);
        result = (int) number("result");
    }

    /**
     * @return the status the BTS reports, -1 when absent
     */
    public int getResult() {
        return result;
    }

    /**
     * getErrorCode, getX and getStatus return the very same field as getResult, so all four always
     * agree.
     */
    public int getErrorCode() {
        return result;
    }

    public int getX() {
        return result;
    }

    public int getStatus() {
        return result;
    }
}
