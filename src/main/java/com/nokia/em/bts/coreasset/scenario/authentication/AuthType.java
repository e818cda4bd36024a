package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;

/**
 * Told whether the BTS accepted the user's credentials: succeeded(), or
 * failed(code) with the BTS's code, 85 offline, 68, 28 or 87.
 */
public interface AuthType extends RequestScenario.Callback {
}
