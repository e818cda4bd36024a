package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Listener of {@link TechLogKeyScenario}, which monitors the tech-log
 * configuration until it is cancelled.
 */
public interface TechLogKey {

	/** The tech-log configuration. */
	void setStatus(List<Flags> files);

	/** The monitoring failed: the BTS's error code, 28, 68 or 85. */
	void setStatus(int errorCode);

	/** The measurements that came with the configuration. */
	void setDetail(List<Measurement> measurements);

	/** The same error code as {@link #setStatus(int)}. */
	void setDetail(int errorCode);

	/** The tech-log files, each time the BTS reports them. */
	void setFiles(List<TechLogFile> files);
}
