/*
 * Reuses the antenna setting scenario, with its reporting to the AntennaPort, for a request that
 * holds one antenna id and one boolean flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

/**
 * Trigger a change of an on/off setting of an antenna
 */
public class AntennaFlagScenario extends AntennaSettingScenario {

    private final int antennaId;

    private final boolean flag;

    public AntennaFlagScenario(BtsConnection connection, AntennaPort listener, int antennaId, boolean flag, NodeType target) {
        // Gain and tilt are fixed at 0f because the request built here carries neither.
        super(connection, listener, antennaId, 0f, 0f, target);
        this.antennaId = antennaId;
        this.flag = flag;
    }

    @Override
    protected BtsMessage createRequest() {
        // The boxed boolean is appended as the element text true or false.
        return new AntennaRequest(scenarioId, getTarget(), "antennaId", antennaId, "flag", flag);
    }
}
