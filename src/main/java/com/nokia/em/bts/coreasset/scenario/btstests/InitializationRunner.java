package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Runs the initialization and reset phases of an initialization scenario.
 */
class InitializationRunner extends TestWorker
{
    InitializationRunner(BtsInitializationScenario owner)
    {
        super(owner::runInitialization, owner::ended);
    }
}
