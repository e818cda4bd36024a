/*
 * When fired, it cancels the owning measurement task; the event itself is ignored, so any source
 * that fires it ends the measurement.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends a measurement when its interval is over.
 */
class RescheduleListener implements ActionListener
{
    private final BtsScenarioTask owner;

    RescheduleListener(BtsScenarioTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.cancel();
    }
}
