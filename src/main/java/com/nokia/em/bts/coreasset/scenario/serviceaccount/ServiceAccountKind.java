package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;

/**
 * Told whether the BTS set the service account: succeeded(), or failed(code)
 * with the BTS's code, 85 offline, 68, 28 or 87.
 */
public interface ServiceAccountKind extends RequestScenario.Callback {
}
