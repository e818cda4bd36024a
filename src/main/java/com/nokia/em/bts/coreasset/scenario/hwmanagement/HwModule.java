package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that configures a HW module (HwModuleScenario).
 */
public interface HwModule extends HwTarget {
}
