/*
 * Carries only the scenario id, recorded by BtsMessage's one-argument constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to cancel a tech-log node scenario.
 */
public class CancelMessage extends BtsMessage {

    public CancelMessage(int scenarioId) {
        super(scenarioId);
    }
}
