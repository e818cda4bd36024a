/*
 * Holds one static int, mode, reached only through the class; the private constructor blocks
 * instances.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Switches of the antenna management scenarios; nothing sets them.
 */
public final class AntennaManagementSettings {

    public static int mode;

    private AntennaManagementSettings() {
    }
}
