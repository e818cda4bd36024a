package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the outcome of a RAE query by index.
 */
public interface RaeIndex extends RaeTarget {
}
