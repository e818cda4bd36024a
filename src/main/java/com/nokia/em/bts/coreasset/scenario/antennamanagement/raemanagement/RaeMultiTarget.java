package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the outcome of a RAE measurement.
 */
public interface RaeMultiTarget extends RaeTarget {
}
