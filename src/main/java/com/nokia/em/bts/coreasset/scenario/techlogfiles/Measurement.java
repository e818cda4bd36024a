/*
 * Immutable pair of a measurement type and its double value; it exposes no accessors.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A measurement the BTS reports: its type and value.
 */
public class Measurement {

    private final String type;
    private final double value;

    public Measurement(String type, double value) {
        this.type = type;
        this.value = value;
    }
}
