/*
 * Converts every row struct into a Record as soon as it is constructed, so a later size or get
 * does no further conversion.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The records of a node, made from the structs the server sends, each as
 * loadItems makes it.
 */
public class ItemList {
  /**
   * Each row must be a Hashtable, otherwise a ClassCastException is thrown here. An empty Vector
   * gives an empty list.
   */
  public ItemList(Vector rows) {
    for (int i = 0; i < rows.size(); i++) {
      records.addElement(CoreAssetClient.toRecord((Hashtable) rows.elementAt(i)));
    }
  }

  public int size() {
    return records.size();
  }

  public Record get(int index) {
    return (Record) records.elementAt(index);
  }

  private final Vector records = new Vector();
}
