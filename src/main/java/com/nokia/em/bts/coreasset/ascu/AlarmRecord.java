package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;

/**
 * Value object of one alarm, read from its struct.
 */
public class AlarmRecord {
  public AlarmRecord(Hashtable values) {
    this.values = values;
  }

  public String getId() {
    return (String) values.get("id");
  }

  public String getMessage() {
    return (String) values.get("message");
  }

  public String getDescription() {
    return (String) values.get("description");
  }

  public String getState() {
    return (String) values.get("state");
  }

  public Date getTime() {
    return (Date) values.get("time");
  }

  public String getSeverity() {
    return (String) values.get("severity");
  }

  private final Hashtable values;
}
