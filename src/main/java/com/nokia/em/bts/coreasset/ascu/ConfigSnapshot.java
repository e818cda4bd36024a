/*
 * Immutable pairing of a node struct with its record list. Both are kept as given, without
 * copying.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The node and its records as the server sent them on refreshConfig.
 */
public class ConfigSnapshot {
  public ConfigSnapshot(Hashtable node, Vector records) {
    this.node = node;
    this.records = records;
  }

  public Hashtable getNode() {
    return node;
  }

  public Vector getRecords() {
    return records;
  }

  private final Hashtable node;
  private final Vector records;
}
