/*
 * Wraps the Vector stored in a struct under entry 51 of CoreAssetClient.STRINGS, and hands out its
 * elements as AlarmRecords.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A list of alarms: the structs under the list member of the given struct, as
 * sendAlarmBatch writes it.
 */
public class AlarmList {
  public AlarmList(Hashtable values) {
    // Hashtable.get returns null if the member is missing, and then getSize and get throw
    // NullPointerException.
    list = (Vector) values.get(CoreAssetClient.STRINGS[51]);
  }

  public int getSize() {
    return list.size();
  }

  public Vector getList() {
    return list;
  }

  public AlarmRecord get(int index) {
    // Wraps the element in a new AlarmRecord on every call; nothing is cached.
    return new AlarmRecord((Hashtable) list.elementAt(index));
  }

  private final Vector list;
}
