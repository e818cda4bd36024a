package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the session file of a BTS session request and the results that a
 * long running measurement streams.
 */
public interface BtsListener
{
    /** The session file was requested from the BTS. */
    void onScenarioRequested();

    /** A status code of the session request. */
    void onStatus(int status);

    /** The session file has been fetched. */
    void onFileReady(File file);

    /** The measurement of the instance has no result any more. */
    void clearResult(int instanceId);

    /** A new result of the measurement of the instance. */
    void updateResult(int instanceId, int index, float ratio, float offset, boolean enabled, long timestamp,
            long startTime, long duration, long period, long count);

    /** The report of the instance has no values any more. */
    void clearReport(int instanceId);

    /** A new report of the instance. */
    void updateReport(int instanceId, float ratio, float weight, boolean flag, long timestamp, long startTime,
            int index, int level);

    /** A gain result of the instance. */
    void addGainResult(String label, int instanceId, float gain, long lengthFirst, long lengthSecond,
            long offsetFirst, long offsetSecond);

    /** A counter result of the instance. */
    void addCounterResult(String label, int instanceId, float gainB, float gainC, long counterFirst,
            long counterSecond, long counterThird, long counterFourth);
}
