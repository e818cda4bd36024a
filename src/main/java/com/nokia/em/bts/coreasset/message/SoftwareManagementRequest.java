/*
 * Outgoing BtsMessage built from a scenario id and a node type, adding no fields of its own.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start a software management scenario.
 */
public class SoftwareManagementRequest extends BtsMessage {

    public SoftwareManagementRequest(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
