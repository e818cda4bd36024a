/*
 * Called once for each index, in the map's order, before the main target gets the whole map.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import java.util.Set;

/**
 * Receives the details a RAE scenario got: the entries of each index.
 */
public interface RaeDetail {

    void detailsReceived(int index, Set<AntennaEntry> details);
}
