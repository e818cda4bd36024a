/*
 * When fired, it asks the connection to interrupt the owner's scenario by its current id, ending
 * that scenario's wait for the BTS. It does not check whether the measurement has already ended.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops waiting for the final status of a cancelled measurement that the BTS
 * does not confirm in time.
 */
class WatchdogListener implements ActionListener
{
    private final BtsScenarioTask owner;

    WatchdogListener(BtsScenarioTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.connection.interruptScenario(owner.scenarioId);
    }
}
