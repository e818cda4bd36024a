package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the outcome of a typed RAE query.
 */
public interface RaeType extends RaeTarget {
}
