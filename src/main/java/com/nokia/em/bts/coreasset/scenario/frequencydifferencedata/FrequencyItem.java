package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * One frequency difference data item.
 */
public interface FrequencyItem {
}
