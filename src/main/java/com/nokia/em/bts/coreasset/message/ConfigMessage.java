/*
 * Carries one unit id; describe renders it as plain decimal text, so unit 12 gives "12".
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to configure a unit.
 */
public class ConfigMessage extends BtsMessage {

    private final int unitId;

    public ConfigMessage(int scenarioId, int unitId) {
        super(scenarioId);
        this.unitId = unitId;
    }

    @Override
    protected String describe() {
        return String.valueOf(unitId);
    }
}
