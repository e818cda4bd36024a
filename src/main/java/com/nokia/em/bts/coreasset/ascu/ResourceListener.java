package com.nokia.em.bts.coreasset.ascu;

/**
 * Registered on a catalogue item (NamedItem.addListener).
 */
public interface ResourceListener {
}
