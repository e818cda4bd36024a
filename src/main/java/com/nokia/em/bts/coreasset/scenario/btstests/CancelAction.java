/*
 * When fired, it sends an abort through the owning test, but only while that test's running flag
 * is set, so a finished test gets no abort.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Aborts a BTS test that is not ready within its wait time.
 */
class CancelAction implements ActionListener
{
    private final BtsScenarioTest owner;

    CancelAction(BtsScenarioTest owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (owner.running)
        {
            owner.sendAbort();
        }
    }
}
