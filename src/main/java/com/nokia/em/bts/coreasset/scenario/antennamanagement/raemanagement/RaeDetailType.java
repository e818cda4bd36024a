package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the outcome of a RAE detail scenario.
 */
public interface RaeDetailType extends RaeTarget {
}
