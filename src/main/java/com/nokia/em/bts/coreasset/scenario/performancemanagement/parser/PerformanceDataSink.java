package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/**
 * Receives the counter values that the performance XML parser reads.
 */
public interface PerformanceDataSink {

    /**
     * One counter value.
     *
     * @param date   time of the measurement
     * @param node   the node measured
     * @param cellId the cell measured
     * @param name   the counter
     * @param value  its value
     */
    void addValue(Date date, String node, String cellId, String name, String value);
}
