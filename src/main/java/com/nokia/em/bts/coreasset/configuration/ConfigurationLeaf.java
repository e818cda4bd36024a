/*
 * Leaf record with a label, sequence, offset and weight. CellConfiguration.apply copies exactly
 * these four.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * A configuration record without children, ordered by its sequence.
 */
public interface ConfigurationLeaf extends Configurable
{
    String getLabel();

    int getSequence();

    int getOffset();

    int getWeight();
}
