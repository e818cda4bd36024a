/*
 * Read-only view of one alarm struct. Each getter looks up a member named by an entry of
 * CoreAssetClient.STRINGS and casts it.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;

/**
 * Value object of one alarm, read from its struct under the members
 * sendAlarmBatch writes.
 */
public class AlarmRecord {
  public AlarmRecord(Hashtable values) {
    // Keeps the caller's table without copying it, so later changes to that table show through the
    // getters.
    this.values = values;
  }

  public String getId() {
    return (String) values.get(CoreAssetClient.STRINGS[50]);
  }

  public String getMessage() {
    return (String) values.get(CoreAssetClient.STRINGS[46]);
  }

  public String getDescription() {
    return (String) values.get(CoreAssetClient.STRINGS[41]);
  }

  public String getState() {
    return (String) values.get(CoreAssetClient.STRINGS[40]);
  }

  public Date getTime() {
    // Returns null if the member is absent, and throws ClassCastException if it holds something
    // other than a Date.
    return (Date) values.get(CoreAssetClient.STRINGS[44]);
  }

  public String getSeverity() {
    return (String) values.get(CoreAssetClient.STRINGS[48]);
  }

  private final Hashtable values;
}
