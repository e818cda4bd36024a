package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceDataSink;

/**
 * Receives the performance values that the collector reads from the BTS's files.
 */
public interface PerformanceTarget extends PerformanceDataSink {
}
