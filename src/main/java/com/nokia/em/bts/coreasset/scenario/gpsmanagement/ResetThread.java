/*
 * StartThread for a GPS reset: it runs the scenario's execute, and its done step deletes the BTS
 * scenario and clears the started flag.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Runs a GpsResetScenario, then closes its scenario on the BTS.
 */
class ResetThread extends StartThread {

  ResetThread(GpsResetScenario scenario) {
    super(scenario::execute, () -> {
      scenario.connection.deleteScenario(scenario.scenarioId);
      scenario.started = false;
    });
  }
}
