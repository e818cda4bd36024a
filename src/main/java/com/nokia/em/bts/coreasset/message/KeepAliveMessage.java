/*
 * Carries only the scenario id through BtsMessage's one-argument constructor and adds no fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Keeps a BTS scenario alive; the BTS sends it too, with no content.
 */
public class KeepAliveMessage extends BtsMessage {

    public KeepAliveMessage(int scenarioId) {
        super(scenarioId);
    }
}
