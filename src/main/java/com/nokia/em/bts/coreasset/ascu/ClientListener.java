/*
 * Callback contract of a CoreAssetClient: one method per session event, and a success/failure pair
 * for each kind of request. Callers go through the listener Vector in order and call each listener
 * on their own thread.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import com.nokia.em.bts.rp.master.alarm.Alarm;

/**
 * Told by a CoreAssetClient what happens on its session and its requests.
 */
public interface ClientListener {
  void connected();

  /**
   * KeepAliveThread calls this with the negative state code it read; no further checks follow
   * after that.
   */
  void connectionFailed(int code, String message);

  void onStarted();

  void onStopped();

  void onDisconnected();

  void onDisconnectFailed(int code, String message);

  void requestDone(String item);

  void requestFailed(int code, String message);

  void stateChanged(String item, String state, String detail);

  void onDataPosted();

  void onDataPostFailed(int code, String message);

  /**
   * ListenerCallback calls this pair when an asynchronous alarm batch completes. The failure code
   * is -1 unless the error was an XmlRpcException.
   */
  void onAlarmSent();

  void onAlarmSendFailed(int code, String message);

  void onReadFailed(int code, String message);

  /**
   * Poller calls this pair about every two seconds for the path it polls.
   */
  void onValuesReceived(String path, Vector values);

  void onValuesReadFailed(int code, String message);

  void onConfigReceived(ConfigSnapshot snapshot);

  void onConfigRefreshFailed(int code, String message);

  void onHardwareReceived(AlarmList hardware);

  void onHardwareRefreshFailed(int code, String message);

  void onNodeReceived(NodeInfo node);

  void onNodeRefreshFailed(int code, String message);

  void onItemsReceived(ItemList items);

  void onItemsRefreshFailed(int code, String message);

  void onAlarm(Alarm alarm);
}
