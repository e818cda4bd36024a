package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Receives the outcome of one performance data collection.
 */
public interface PerformanceType {

    /** The files were collected and their values handed to the target. */
    void collectionCompleted();

    /** The collection failed with the given code. */
    void collectionFailed(int code);
}
