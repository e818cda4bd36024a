/*
 * Package-wide static tally, raised in ResetRequestScenario's constructor.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

/**
 * Counter of the retry reset scenarios; it counts only while CoreAssetSettings.enabled is set.
 */
class ResetCounter {
    static int count;
}
