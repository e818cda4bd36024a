/*
 * WorkerThread for GPS scenarios. For a GpsStartScenario, the done step deletes the BTS scenario
 * and clears started. The two-argument constructor lets ResetThread supply its own work and done
 * step.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.scenario.WorkerThread;

import java.util.concurrent.Callable;

/**
 * Runs a GPS scenario's work, then closes its scenario on the BTS.
 */
class StartThread extends WorkerThread {

  StartThread(GpsStartScenario scenario) {
    this(scenario::execute, () -> {
      scenario.connection.deleteScenario(scenario.scenarioId);
      scenario.started = false;
    });
  }

  StartThread(Callable<Object> work, Runnable done) {
    super(work, done);
  }
}
