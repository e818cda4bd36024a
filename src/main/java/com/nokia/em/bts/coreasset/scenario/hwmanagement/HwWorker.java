package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.concurrent.Callable;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread which runs the work of a HW management scenario, then marks the
 * scenario as no longer running, also after an early return.
 */
class HwWorker extends ScenarioThread {

	private final Callable<Object> work;

	private final Runnable done;

	HwWorker(Callable<Object> work, Runnable done) {
		this.work = work;
		this.done = done;
	}

	@Override
	protected Object execute() throws Exception {
		return work.call();
	}

	@Override
	protected void cleanup() {
		done.run();
	}
}
