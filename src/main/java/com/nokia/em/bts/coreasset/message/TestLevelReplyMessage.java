package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to a test level request.
 */
public class TestLevelReplyMessage extends ReplyMessage {

    private final int resultCode;

    public TestLevelReplyMessage(int type, Node node) throws Exception {
        super(type, node);
        resultCode = (int) number("resultCode");
    }

    /**
     * @return 36 when set, else the BTS's code; -1 when absent
     */
    public int getResultCode() {
        return resultCode;
    }

    public int getResult() {
        return resultCode;
    }
}
