/*
 * Holds one static int shared across the program; the private constructor keeps the class from
 * being instantiated.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * State switch of the antenna file transfer; nothing sets it.
 */
public final class AntennaManagement {

    public static int flowState;

    private AntennaManagement() {
    }
}
