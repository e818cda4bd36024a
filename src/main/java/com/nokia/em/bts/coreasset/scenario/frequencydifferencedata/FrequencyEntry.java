/*
 * Immutable holder for one frequency difference item. Every field is final and set once by the
 * constructor. The fields are package-private, so code in this package reads them directly.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * A frequency difference data item as read from a data file; -1 or null
 * where the file gives no value.
 */
public class FrequencyEntry implements FrequencyItem {

	final Float frequencyDifference;
	final int frequencyTuning;
	final int temperatureCompensation;
	final Date date;
	final Float referenceLevel;
	final int pathLoss;
	final int btsReferenceLevel;
	final Float antennaGain;
	/**
	 * The map is stored as passed, not copied, so later changes the caller makes to it show
	 * through this item.
	 */
	final Map<String, Integer> pathLossMap;

	public FrequencyEntry(Float frequencyDifference, int frequencyTuning, int temperatureCompensation, Date date,
			Float referenceLevel, int pathLoss, int btsReferenceLevel, Float antennaGain,
			Map<String, Integer> pathLossMap) {
		this.frequencyDifference = frequencyDifference;
		this.frequencyTuning = frequencyTuning;
		this.temperatureCompensation = temperatureCompensation;
		this.date = date;
		this.referenceLevel = referenceLevel;
		this.pathLoss = pathLoss;
		this.btsReferenceLevel = btsReferenceLevel;
		this.antennaGain = antennaGain;
		this.pathLossMap = pathLossMap;
	}
}
