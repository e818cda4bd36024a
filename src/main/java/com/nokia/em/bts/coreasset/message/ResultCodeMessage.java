/*
 * Reads resultCode once in the constructor, so every subclass such as ChangeResponse has it before
 * its own fields are set. getResult returns the same value as getResultCode.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A reply whose value is the BTS's result code, read from its resultCode element.
 */
public abstract class ResultCodeMessage extends ReplyMessage {

    private final int resultCode;

    protected ResultCodeMessage(int type, Node node) throws Exception {
        super(type, node);
        // A missing element gives -1, and the long is narrowed to int.
        resultCode = (int) number("resultCode");
    }

    /**
     * @return 36 when done, else the BTS's code; -1 when absent
     */
    public int getResultCode() {
        return resultCode;
    }

    public int getResult() {
        return resultCode;
    }
}
