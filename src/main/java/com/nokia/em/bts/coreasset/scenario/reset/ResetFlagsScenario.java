/*
 * Supplies ResetScenario with its reset message: createMessage packs the given scenario id, the
 * inherited btsType and the three flags stored at construction.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ResetMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Scenario resetting the BTS with three flags in the reset message.
 */
public class ResetFlagsScenario extends ResetScenario
{
    /**
     * Fixed per instance, so every message this object builds carries the same three flag values.
     */
    private final boolean type;
    private final boolean enabled;
    private final boolean lab;

    public ResetFlagsScenario(BtsConnection connection, BtsTarget listener, BtsMessage.NodeType btsType,
            boolean type, boolean enabled, boolean lab)
    {
        super(connection, listener, btsType);
        this.type = type;
        this.enabled = enabled;
        this.lab = lab;
    }

    @Override
    protected ResetMessage createMessage(int scenarioId)
    {
        return new ResetMessage(scenarioId, btsType, type, enabled, lab);
    }
}
