package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.Map;
import java.util.Set;

/**
 * Receives the outcome of a RAE scenario.
 */
public interface RaeTarget {

    /** The entries the BTS answered with, by index; empty when it answered with none. */
    void entriesReceived(Map<Integer, Set<AntennaEntry>> entries);

    /** The scenario failed with the given error code. */
    void failed(int errorCode);
}
