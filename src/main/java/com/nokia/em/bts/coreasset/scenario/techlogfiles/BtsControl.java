package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Listener of the tech-log requests {@link TechLogResultScenario} and
 * {@link TechLogDataScenario}.
 */
public interface BtsControl {

	/** The result of a tech-log request: the BTS's result code, 28, 68, 85 or -1 (nothing sent). */
	void reportResult(int result);

	/** The tech-log data the BTS sent. */
	void process(String payload);

	/** The tech-log data request failed: 28 (unexpected reply), 68 (timeout) or 85 (offline). */
	void setStatus(int status);
}
