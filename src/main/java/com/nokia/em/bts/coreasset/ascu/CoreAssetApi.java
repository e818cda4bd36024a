/*
 * The full set of operations a CoreAsset client offers. These are synchronous calls that return
 * server data, plus start/stop and refresh methods whose results arrive through ClientListener
 * callbacks.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The operations a client of the CoreAsset server offers.
 */
public interface CoreAssetApi {
  void sendConfig(NodeInfo node, ItemList items);

  Vector searchByName(String query);

  Vector listAll();

  /**
   * Takes a listener together with the port, so results of this subscription arrive as
   * ClientListener callbacks.
   */
  String subscribe(int port, ClientListener listener);

  String getVersion();

  void sendAlarmBatch(AlarmHeader header, AlarmList alarms);

  Vector fetchAlarms();

  void startWatching(String itemName);

  String readParameter(String name);

  String getDeviceId();

  String getBtsStatus();

  /**
   * KeepAliveThread treats any negative value as a failed check and closes the session.
   */
  int getStateCode();

  float readFloatParameter(String name);

  float writeFloatParameter(String name, float value);

  Date getServerTime();

  String syncServerTime(Date parameter);

  Vector listConfigs();

  Vector listChildren(String context);

  void refreshConfig();

  void refreshHardware();

  String getNodeName();

  void startPolling(String path);

  void stopPolling();

  Vector readValues(String path);

  void refreshAll();

  Vector getItemNames();

  NamedItem findItemByName(String name);

  /**
   * Registered listeners receive the ClientListener callbacks on the client's threads. In Example,
   * start2 is followed by waiting for "connected".
   */
  void addListener(ClientListener listener);

  void removeListener(ClientListener listener);

  Vector getItems();

  void start2();

  void stop();

  void startWorker(int interval);

  String raiseAlarm(Hashtable alarm);
}
