/*
 * Adds nothing to ResultCodeMessage: the reply's resultCode element is its whole content.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to a hardware change request.
 */
public class ChangeResponse extends ResultCodeMessage {

    public ChangeResponse(int type, Node node) throws Exception {
        super(type, node);
    }
}
