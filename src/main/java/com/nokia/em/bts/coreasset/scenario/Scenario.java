package com.nokia.em.bts.coreasset.scenario;

/**
 * A scenario run against the BTS: started once, it reports to the listener
 * it was created with.
 */
public interface Scenario {

    /** Starts the scenario; it runs on its own thread. */
    void start();

    /** Asks the scenario to stop; false when it can't be cancelled. */
    boolean cancel();
}
