/*
 * Subclass that adds nothing, so its parsing and getters are exactly those of
 * CoreAssetConfigMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A BTS message the parser reads as a CoreAssetConfigMessage.
 */
public class SecondaryCoreAssetConfigMessage extends CoreAssetConfigMessage {

    public SecondaryCoreAssetConfigMessage(int type, Node node) throws Exception {
        super(type, node);
    }
}
