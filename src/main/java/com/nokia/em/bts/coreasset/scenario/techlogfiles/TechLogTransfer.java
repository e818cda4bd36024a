package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The kind of a tech-log file transfer.
 */
public enum TechLogTransfer {

	/** The tech-log files. */
	TECHLOG,

	/** The tech-log variable files. */
	TECHLOGVAR
}
