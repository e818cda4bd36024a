package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Runs the test sequence of a reset test scenario.
 */
class ResetTestScenarioWorker extends TestWorker
{
    ResetTestScenarioWorker(ResetTestScenario owner)
    {
        super(owner::runTestSequence, owner::ended);
    }
}
