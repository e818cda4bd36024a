/*
 * When fired, it wakes one thread waiting on the owner's lock. notify must be called while holding
 * that monitor, hence the synchronized block.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wakes the caller waiting for a cancelled BTS test when its time is over.
 */
class TimeoutAction implements ActionListener
{
    private final BtsScenarioTest owner;

    TimeoutAction(BtsScenarioTest owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        synchronized (owner.lock)
        {
            owner.lock.notify();
        }
    }
}
