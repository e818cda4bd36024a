/*
 * Static factory for the two record orderings; it cannot be instantiated.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * The orders of configuration records.
 */
public final class Comparators
{
    private Comparators()
    {
    }

    /** Orders records by kind (index), then by id (state). */
    @SuppressWarnings("unchecked")
    public static Comparator<Object> bySequence()
    {
        // Returns a new comparator on every call, so callers never share an instance.
        return new OrderComparator();
    }

    /** Orders configuration items by their configuration id. */
    @SuppressWarnings("unchecked")
    public static Comparator<Object> byValue()
    {
        return new ValueComparator();
    }
}
