/*
 * Wraps one int so that it prints as plain decimal text inside a request; a value of 40 becomes
 * the element text 40.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * A setting of a RAE measurement, such as its report period or TTI.
 */
public final class RaeMeasure {

    private final int value;

    public RaeMeasure(int value) {
        this.value = value;
    }

    /** The value as the request carries it. */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
