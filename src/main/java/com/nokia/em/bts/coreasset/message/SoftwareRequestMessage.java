/*
 * Outgoing BtsMessage carrying only a scenario id and a node type, with no describe override.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for the software package to transfer.
 */
public class SoftwareRequestMessage extends BtsMessage {

    public SoftwareRequestMessage(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
