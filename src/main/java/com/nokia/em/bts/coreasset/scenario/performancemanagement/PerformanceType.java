package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;

/**
 * Told the outcome of one performance data collection: it succeeds once the
 * files the BTS lists have been collected.
 */
public interface PerformanceType extends RequestScenario.Callback {
}
