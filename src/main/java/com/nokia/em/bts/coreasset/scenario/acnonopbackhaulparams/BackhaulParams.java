/*
 * Wraps the parameters text unchanged; asString gives back exactly what the constructor got, null
 * included.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/**
 * The AC non-operational backhaul parameters, as the BTS messages carry them.
 */
public class BackhaulParams {

    /** Switch of the backhaul parameters scenarios; nothing sets it. */
    public static int flowState;

    /**
     * Set once in the constructor and never changed.
     */
    private final String value;

    public BackhaulParams(String value) {
        this.value = value;
    }

    /** The parameters as the request to the BTS carries them. */
    public String asString() {
        return value;
    }
}
