/*
 * Read-only catalogue item exposing its text fields, three float measures and child items, and
 * accepting ResourceListeners.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

/**
 * Read-only view of an item of the server's catalogue.
 */
public interface NamedItem {
  Vector getChildren();

  String getCode();

  String getDescription();

  String getGroup();

  String getName();

  String getNote();

  String getTitle();

  String getUrl();

  float getHeight();

  float getWidth();

  float getWeight();

  void addListener(ResourceListener listener);

  void removeListener(ResourceListener listener);
}
