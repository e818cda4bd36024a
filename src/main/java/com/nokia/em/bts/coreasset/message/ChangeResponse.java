package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to a hardware change request.
 */
public class ChangeResponse extends ReplyMessage {

    private final int resultCode;

    public ChangeResponse(int type, Node node) throws Exception {
        super(type, node);
        resultCode = (int) number("resultCode");
    }

    /**
     * @return 36 when changed, else the BTS's code; -1 when absent
     */
    public int getResultCode() {
        return resultCode;
    }
}
