/*
 * Sends one frequencyDifference request carrying the mode code, the range bounds and the option
 * flags. Reply handling and the callback calls come from RequestScenario. The shorter constructor
 * passes null options, which createRequest turns into flags 0.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Starts a frequency difference measurement on the BTS with the given mode,
 * range and options.
 */
public class FrequencyDifferenceFlow extends RequestScenario {

	private final FrequencyDifferenceConfig.Mode mode;
	private final FrequencyDifferenceConfig.Range range;
	private final FrequencyDifferenceConfig.Options options;

	public FrequencyDifferenceFlow(BtsConnection connection, FrequencyDifferenceConfig callback,
			FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range,
			FrequencyDifferenceConfig.Options options, BtsMessage.NodeType nodeType) {
		super(connection, callback, nodeType);
		this.mode = mode;
		this.range = range;
		this.options = options;
	}

	public FrequencyDifferenceFlow(BtsConnection connection, FrequencyDifferenceConfig callback,
			FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range, BtsMessage.NodeType nodeType) {
		// Delegates with null options, so createRequest sends 0 flags.
		this(connection, callback, mode, range, null, nodeType);
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		// mode and range are dereferenced without a null check, so both must be non-null when the
		// request is built. Example: mode 2, range 5..9 and no options give mode=2, from=5, to=9,
		// options=0.
		return new Request(scenarioId, nodeType, "frequencyDifference", "mode", mode.code, "from", range.from,
				"to", range.to, "options", options == null ? 0 : options.flags);
	}
}
