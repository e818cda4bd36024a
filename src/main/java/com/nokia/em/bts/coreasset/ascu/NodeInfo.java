/*
 * View of a node struct. Each getter casts the member named by an entry of CoreAssetClient.STRINGS
 * to String.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * Value object of the node, read from the struct the server sends, under the
 * members sendConfig writes.
 */
public class NodeInfo {
  public NodeInfo(Hashtable values) {
    // Keeps the table without copying it. A missing member reads as null, and a value that is not
    // a String throws ClassCastException.
    this.values = values;
  }

  public String getId() {
    return (String) values.get(CoreAssetClient.STRINGS[98]);
  }

  public String getAddress() {
    return (String) values.get(CoreAssetClient.STRINGS[91]);
  }

  public String getAlias() {
    return (String) values.get(CoreAssetClient.STRINGS[97]);
  }

  public String getManufacturer() {
    return (String) values.get(CoreAssetClient.STRINGS[86]);
  }

  public String getModel() {
    return (String) values.get(CoreAssetClient.STRINGS[96]);
  }

  public String getSerialNumber() {
    return (String) values.get(CoreAssetClient.STRINGS[90]);
  }

  private final Hashtable values;
}
