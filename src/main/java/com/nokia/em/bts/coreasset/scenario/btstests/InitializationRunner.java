/*
 * A worker thread that runs the owner's runInitialization and passes the owner's ended as its
 * second action; it adds no logic of its own.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

/**
 * Runs the initialization and reset phases of an initialization scenario.
 */
class InitializationRunner extends WorkerThread
{
    InitializationRunner(BtsInitializationScenario owner)
    {
        super(owner::runInitialization, owner::ended);
    }
}
