/*
 * Two-method outcome callback. failed carries either the BTS's own code or one of the fixed local
 * codes.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Told whether the BTS started the GPS: failed(code) with the BTS's code,
 * 85 offline, 68 error reply, 28 unexpected reply or 87 no reply.
 */
public interface ScenarioCallback {
  void failed(int errorCode);

  void succeeded();
}
