package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * Value object of the node, read from the struct the server sends.
 */
public class NodeInfo {
  public NodeInfo(Hashtable values) {
    this.values = values;
  }

  public String getId() {
    return (String) values.get("id");
  }

  public String getAddress() {
    return (String) values.get("address");
  }

  public String getAlias() {
    return (String) values.get("alias");
  }

  public String getManufacturer() {
    return (String) values.get("manufacturer");
  }

  public String getModel() {
    return (String) values.get("model");
  }

  public String getSerialNumber() {
    return (String) values.get("serialNumber");
  }

  private final Hashtable values;
}
