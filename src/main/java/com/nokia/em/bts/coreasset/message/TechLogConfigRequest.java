/*
 * Outgoing BtsMessage with no fields, built either from a scenario id alone or with an explicit
 * node type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for its tech-log configuration.
 */
public class TechLogConfigRequest extends BtsMessage {

    public TechLogConfigRequest(int scenarioId) {
        super(scenarioId);
    }

    public TechLogConfigRequest(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
