/*
 * Narrows the backhaul parameters scenario to a check in which only the request differs: it
 * carries the given parameters, while reply handling and reporting stay in the base class.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Sends the given AC non-operational backhaul parameters to the BTS to check;
 * reports the parameters the BTS answers with, as AcNonOpBackhaulParamsScenario does.
 */
public class AcNonOpBackhaulCheckScenario extends AcNonOpBackhaulParamsScenario {

    private final BackhaulParams params;

    public AcNonOpBackhaulCheckScenario(BtsConnection connection, ScenarioController controller, BackhaulParams params) {
        // The third argument is fixed to false for every check.
        super(connection, controller, false);
        this.params = params;
    }

    @Override
    protected BtsMessage createRequest() {
        // Built anew on each call from the stored parameters and the base class's scenarioId.
        return new AcNonOpBackhaulInfoMessage(scenarioId, params);
    }
}
