/*
 * Outgoing BtsMessage built from a scenario id alone, adding no fields or describe text.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to cancel a tech-log transfer scenario.
 */
public class TechLogTransferCancelMessage extends BtsMessage {

    public TechLogTransferCancelMessage(int scenarioId) {
        super(scenarioId);
    }
}
