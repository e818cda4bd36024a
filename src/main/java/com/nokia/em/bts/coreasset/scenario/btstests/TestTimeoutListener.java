/*
 * When fired, it calls the owner's cancel regardless of the event, so firing it always requests
 * the test's cancel.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels a BTS test when its time is over.
 */
class TestTimeoutListener implements ActionListener
{
    private final BtsScenarioTest2 owner;

    TestTimeoutListener(BtsScenarioTest2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.cancel();
    }
}
