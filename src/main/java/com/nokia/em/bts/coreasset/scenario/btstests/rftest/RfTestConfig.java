package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * Receives the course of an RF test.
 */
public interface RfTestConfig {

    /** The kind of RF test; the BTS scenario is named after it. */
    enum Mode { TX, RX }

    /** The BTS accepted and started the test. */
    void testStarted();

    /** A status the BTS reported for the running test; 34 finished, 39 cancelled. */
    void testStatus(int status);

    /** The test could not run: the code of the BTS, 68 no answer, 28 unexpected reply, 85 offline. */
    void testFailed(int code);
}
