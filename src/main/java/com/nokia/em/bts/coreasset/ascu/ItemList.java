package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The records of a node, made from the structs the server sends (width and
 * precision come as tenths).
 */
public class ItemList {
  public ItemList(Vector rows) {
    for (int i = 0; i < rows.size(); i++) {
      Hashtable row = (Hashtable) rows.elementAt(i);
      Record record = new Record((String) row.get("name"), "", (String) row.get("group"),
          (Integer) row.get("width") / 10f, (Integer) row.get("precision") / 10f, (String) row.get("tooltip"));
      record.setTitle((String) row.get("title"));
      records.addElement(record);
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
