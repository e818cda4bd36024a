/*
 * A listener for a self-test run: the runner calls it through initialization at a test level,
 * reset, testing and restoring, and it also receives results read back from stored data. The
 * nested enums give the level values sent to the BTS and the states written into the snapshot.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the course of a BTS self-test: initialization at a test level,
 * reset, testing and the restoring of the BTS.
 */
public interface ScenarioStates
{
    /** The test levels of the BTS; OFF turns the test level off. */
    enum TestLevel
    {
        /**
         * Each constant carries its level number, from 0 for OFF up to 3.
         */
        OFF(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3);

        private final int level;

        TestLevel(int level)
        {
            this.level = level;
        }

        /** The id of the level. */
        public int getTestLevel()
        {
            return level;
        }

        /** The level as the BTS names it in a test level request. */
        public String getTestLevelString()
        {
            // The constant's name, for example LEVEL_2 for level 2.
            return name();
        }

        /** The value of the tech-log parameter 427 that the level sets. */
        public long getParamValue()
        {
            // The same number as getTestLevel, widened to long, so LEVEL_3 gives 3.
            return level;
        }
    }

    /** The states of a self-test run, as written into the snapshot. */
    enum ScenarioState
    {
        /**
         * The states follow the run's phases, and initializing, resetting and testing each have a
         * started, stopped, failed and completed state.
         */
        NOT_STARTED, INITIALIZING_STARTED, INITIALIZING_STOPPED, INITIALIZING_FAILED, INITIALIZING_COMPLETED,
        RESETTING_STARTED, RESETTING_STOPPED, RESETTING_FAILED, RESETTING_COMPLETED, TESTING_STARTED,
        TESTING_STOPPED, TESTING_FAILED, TESTING_COMPLETED, REST_OR_ATION_FAILED
    }

    /** An error code: 68 no answer, 28 unexpected reply, 30 restoring failed, else the code of the BTS. */
    void reportError(int code);

    void startInitialization();

    void completeInitialization();

    void failInitialization(int code);

    void startReset();

    void failReset(int code);

    /** A node of the BTS, read from the stored data. */
    void addNode(int nodeId, String nodeType);

    /** The BTS node, read from the stored data. */
    void setBtsNode(String btsNode);

    /** The result, state and code read from the stored data. */
    void setResult(String result, ScenarioState state, int code);

    void startSave();

    void reset();

    void startTesting();

    /**
     * The progress of one node, identified by nodeId.
     */
    void reportProgress(int nodeId, int progress);

    /** The test ended on the BTS with the given code. */
    void reportTerminated(int code);

    /** A status of the test that the BTS reported and did not withdraw. */
    void reportStatus(int status);

    void stopTesting();

    void completeTesting();
}
