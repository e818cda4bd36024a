package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener of the scenario that configures the HW units (HwUnitScenario).
 */
public interface HwUnit extends HwTarget {
}
