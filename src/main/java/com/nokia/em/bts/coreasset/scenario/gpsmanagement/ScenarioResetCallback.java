/*
 * Outcome callback of a GPS reset: resetSucceeded on success, resetFailed with a cause code
 * otherwise.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Told whether the BTS reset the GPS: resetFailed(code) with the BTS's code,
 * 85 offline, 28 unexpected reply or 87 no reply.
 */
public interface ScenarioResetCallback {
  void resetFailed(int errorCode);

  void resetSucceeded();
}
