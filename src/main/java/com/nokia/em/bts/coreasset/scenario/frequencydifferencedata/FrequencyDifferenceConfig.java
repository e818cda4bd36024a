/*
 * Callback for starting a frequency difference measurement, plus three small value holders for the
 * mode, range and options that FrequencyDifferenceFlow copies into its request.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;

/**
 * Told whether the BTS started the frequency difference measurement:
 * succeeded(), or failed(code) with the BTS's code, 85 offline, 68, 28 or 87.
 */
public interface FrequencyDifferenceConfig extends RequestScenario.Callback {

	/** The measurement mode, by the BTS's code. */
	class Mode {
		final int code;

		public Mode(int code) {
			this.code = code;
		}
	}

	/** The range of the measurement. */
	class Range {
		/**
		 * Stored as given, with no ordering check between from and to.
		 */
		final int from;
		final int to;

		public Range(int from, int to) {
			this.from = from;
			this.to = to;
		}
	}

	/** The options of the measurement, as the BTS's flags. */
	class Options {
		/**
		 * Optional in the flow: a null Options is sent as flags 0.
		 */
		final int flags;

		public Options(int flags) {
			this.flags = flags;
		}
	}
}
