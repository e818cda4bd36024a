package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.util.function.Supplier;

/**
 * Runs a GPS scenario's work, then closes its scenario on the BTS.
 */
class StartThread extends ScenarioThread {
  private final Supplier<Object> work;
  private final Runnable done;

  StartThread(GpsStartScenario scenario) {
    this(scenario::execute, () -> {
      scenario.connection.deleteScenario(scenario.scenarioId);
      scenario.started = false;
    });
  }

  StartThread(Supplier<Object> work, Runnable done) {
    this.work = work;
    this.done = done;
  }

  @Override
  protected Object execute() {
    return work.get();
  }

  @Override
  protected void cleanup() {
    done.run();
  }
}
