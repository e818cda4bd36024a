/*
 * Compile-time false constants; TechLogDataScenario reads debug to decide whether handled replies
 * fall through.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * Debug switches of the tech-log scenarios; nothing sets them, all stay off.
 */
final class DebugFlags {

	static final boolean enabled = false;

	static final boolean debug = false;

	static final boolean verbose = false;

	private DebugFlags() {
	}
}
