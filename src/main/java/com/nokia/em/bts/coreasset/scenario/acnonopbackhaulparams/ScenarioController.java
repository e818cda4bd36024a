package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * Receives the outcome of an AC non-operational backhaul parameters scenario.
 */
public interface ScenarioController {

    /** The parameters the BTS reported. */
    void paramsReceived(BackhaulParams params);

    /** The scenario failed with the given error code. */
    void scenarioFailed(int errorCode);
}
