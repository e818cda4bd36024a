package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The records of a node, made from the structs the server sends (width and
 * precision come as tenths), read under the members loadItems reads.
 */
public class ItemList {
  public ItemList(Vector rows) {
    for (int i = 0; i < rows.size(); i++) {
      Hashtable row = (Hashtable) rows.elementAt(i);
      Record record = new Record((String) row.get(CoreAssetClient.STRINGS[130]), "",
          (String) row.get(CoreAssetClient.STRINGS[127]), (Integer) row.get(CoreAssetClient.STRINGS[126]) / 10f,
          (Integer) row.get(CoreAssetClient.STRINGS[128]) / 10f, (String) row.get(CoreAssetClient.STRINGS[125]));
      record.setTitle((String) row.get(CoreAssetClient.STRINGS[129]));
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
