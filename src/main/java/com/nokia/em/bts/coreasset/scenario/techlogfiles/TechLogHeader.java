package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Listener of {@link TechLogHeaderScenario} (the tech-log configuration) and
 * of {@link TechLogRequestScenario} (the tech-log files available).
 */
public interface TechLogHeader {

	/** The tech-log files the BTS reported. */
	void handleResponse(List<Flags> files);

	/** The files of a list the BTS answered with an unknown code. */
	void handleFailure(List<Flags> files);

	/** The request failed: the BTS's error code, 28 (unexpected reply), 68 (timeout) or 85 (offline). */
	void handleFailure(int errorCode);
}
