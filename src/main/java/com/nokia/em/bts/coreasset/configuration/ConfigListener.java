/*
 * Receives record changes and the outcome of a unit's configuration; onError and onSuccess end a
 * configuration attempt.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Listens to the changes of a configuration record and to the result of a unit's configuration.
 */
public interface ConfigListener
{
    /** The record has changed. */
    void apply(Configurable changed);

    void onReset();

    /**
     * Receives a first/last pair.
     */
    void onBounds(int first, int last);

    /** A record of the given id and kind was added. */
    void onStatus(int id, int kind);

    /** The unit's configuration failed with the given code (85 offline, 28 unexpected reply, else the BTS's code). */
    void onError(int code);

    /** The BTS configured the unit. */
    void onSuccess();
}
