package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's final answer to a configuration request.
 */
public class AckMessage extends ReplyMessage {

    private final int resultCode;

    public AckMessage(int type, Node node) throws Exception {
        super(type, node);
        resultCode = (int) number("resultCode");
    }

    /**
     * @return 36 when done, else the BTS's code; -1 when absent
     */
    public int getResultCode() {
        return resultCode;
    }
}
