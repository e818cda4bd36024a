package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Creates the scenario of a BTS test and waits until the test has ended.
 */
class StartTask extends TestWorker
{
    StartTask(BtsScenarioTest2 owner)
    {
        super(owner::execute, () -> { });
    }
}
