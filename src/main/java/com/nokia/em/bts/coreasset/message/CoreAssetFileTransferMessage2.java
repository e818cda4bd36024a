/*
 * Adds no state or behaviour: construction passes the type and node unchanged to
 * CoreAssetFileTransferMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A BTS message the parser reads as a CoreAssetFileTransferMessage.
 */
public class CoreAssetFileTransferMessage2 extends CoreAssetFileTransferMessage {

    public CoreAssetFileTransferMessage2(int type, Node node) throws Exception {
        super(type, node);
    }
}
