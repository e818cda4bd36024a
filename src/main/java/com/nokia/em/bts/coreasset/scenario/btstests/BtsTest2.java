package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the states and results of a BTS test. Codes: 1 running or
 * finished, 2 stopped, 3 status 40, 4/6 creation refused (27/42), 5/8 result
 * 41/42, 7 file transfer failed, 10-18 BTS reason codes, 28 unexpected reply,
 * 68 no answer, 85 offline, -1 unknown.
 */
public interface BtsTest2
{
    /** A state of the named scenario run for the given instance. */
    void reportScenarioState(String scenarioName, int instanceId, int state);

    /** A state of the given instance. */
    void reportInstanceState(int instanceId, int state);

    /** A result or error code of the test. */
    void reportError(int code);

    /** The progress of the test in percent. */
    void reportProgress(int progress);

    /** A status of the test. */
    void reportStatus(int status);

    /** The result file fetched from the BTS. */
    void handleLogFile(File file);

    /** The BTS created the test scenario. */
    void scenarioCreated();
}
