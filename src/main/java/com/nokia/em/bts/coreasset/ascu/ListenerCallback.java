/*
 * AsyncCallback for an alarm batch. On either outcome it tells every listener in the shared
 * Vector, on the thread that runs the callback.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Callback of an alarm batch sent asynchronously: tells the listeners whether
 * the server took it.
 */
class ListenerCallback implements AsyncCallback {
  /**
   * Holds the caller's Vector itself, so listeners added after the send are also told.
   */
  ListenerCallback(Vector listeners) {
    this.listeners = listeners;
  }

  public void handleResult(Object result, URL url, String method) {
    for (int i = 0; i < listeners.size(); i++)
      ((ClientListener) listeners.elementAt(i)).onAlarmSent();
  }

  public void handleError(Exception exception, URL url, String method) {
    // The server's error code when the failure is an XmlRpcException, otherwise -1; toString
    // supplies the message.
    int code = exception instanceof XmlRpcException ? ((XmlRpcException) exception).code : -1;
    for (int i = 0; i < listeners.size(); i++)
      ((ClientListener) listeners.elementAt(i)).onAlarmSendFailed(code, exception.toString());
  }

  private final Vector listeners;
}
