package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Told the progress of a cabinet test run.
 */
public interface CabinetTestCallback {

	/** The test could not run: the BTS's refusal (42, 60, 62, 27, else -1), 85 offline, 81 file transfer, 28, 62 cancelled. */
	void reportError(int errorCode);

	/** The test started: its duration as the BTS gives it and the test items. */
	void reportFiles(long duration, List<CabinetTestItem> items);

	/** A test item's result. */
	void reportItem(CabinetTestItem item);

	/** A status the BTS reports while the test runs. */
	void reportStatus(int status);

	/** The test ended with the BTS's code; 37 when the BTS stopped answering. */
	void reportStop(int code);
}
