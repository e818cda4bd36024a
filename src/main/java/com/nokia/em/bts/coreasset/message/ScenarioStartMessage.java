/*
 * Outgoing BtsMessage that may carry a ScenarioCallbackListener; describe renders that listener,
 * or nothing when none was supplied.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Objects;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start a scenario, for the given listener where there is one.
 */
public class ScenarioStartMessage extends BtsMessage {

    private final ScenarioCallback.ScenarioCallbackListener listener;

    public ScenarioStartMessage(int scenarioId, NodeType nodeType) {
        // Passes a null listener, which describe later turns into an empty string.
        this(scenarioId, null, nodeType);
    }

    public ScenarioStartMessage(int scenarioId, ScenarioCallback.ScenarioCallbackListener listener, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.listener = listener;
    }

    @Override
    protected String describe() {
        // Objects.toString returns the fallback for null, so a message without a listener never
        // throws here.
        return Objects.toString(listener, "");
    }
}
