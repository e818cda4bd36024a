/*
 * Sends a carrier, a report period and a TTI as one RAE request; both RaeMeasure values print as
 * their ints, and a null one adds no element because AntennaRequest skips nulls.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Measures on a carrier with a report period and TTI; the details callback gets the measured entries of each index.
 */
public class RaeMultiScenario extends RaeScenario {

    public RaeMultiScenario(BtsConnection connection, RaeMultiTarget callback, int carrier, RaeDetail detailsCallback,
            RaeMeasure reportPeriod, RaeMeasure tti) {
        super(connection, callback, detailsCallback, "carrier", carrier, "reportPeriod", reportPeriod, "tti", tti);
    }
}
