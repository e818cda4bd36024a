/*
 * Holds a compile-time false, so code testing fallThrough never takes the true branch.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Switch of {@link TechLogScenario}; nothing sets it, it stays off.
 */
final class TechLogFlags {

	static final boolean fallThrough = false;

	private TechLogFlags() {
	}
}
