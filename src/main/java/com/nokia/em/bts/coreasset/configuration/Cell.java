/*
 * A Configurable cell, identified by name, that can unlink configuration items from itself.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * A cell of the site; its id is its state.
 */
public interface Cell extends Configurable
{
    String getName();

    /** Unlinks the configuration item from this cell. */
    void removeConfiguration(ConfigItem item);
}
