/*
 * Daemon thread that calls the XML-RPC method named by entry 114 of CoreAssetClient.STRINGS with
 * one path, then sleeps two seconds, and repeats until shutdown. Each result or XmlRpcException is
 * passed to every listener in the shared Vector on this thread.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * <p>
 * Reads the values under a path periodically, as readValues does, and hands
 * them to the listeners until it is shut down.
 * </p>
 */
class Poller extends Thread {
  Poller(String path, Vector listeners, XmlRpcClient client) {
    this.path = path;
    this.listeners = listeners;
    this.client = client;
    setDaemon(true);
  }

  public void run() {
    // The single-argument parameter Vector is built once and reused for every call.
    Vector params = new Vector();
    params.addElement(path);
    while (!stopped) {
      try {
        Vector values = (Vector) client.execute(CoreAssetClient.STRINGS[114], params);
        for (int i = 0; i < listeners.size(); i++)
          ((ClientListener) listeners.elementAt(i)).onValuesReceived(path, values);
      } catch (XmlRpcException e) {
        // Server errors go to the listeners with the exception's code.
        log.error("poll of " + path + " failed", e);
        for (int i = 0; i < listeners.size(); i++)
          ((ClientListener) listeners.elementAt(i)).onValuesReadFailed(e.code, e.toString());
      } catch (Exception e) {
        // Any other failure, such as a result that is not a Vector, is only logged; listeners are
        // not told.
        log.error(e);
      }
      try {
        // The sleep comes after each call, so the first read happens as soon as the thread starts.
        // Calls run about 2000 ms apart plus the time each call takes.
        sleep(PERIOD_MS);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  void shutdown() {
    // interrupt breaks the sleep and run returns. If a call is in progress, the stopped check ends
    // the loop after that call.
    stopped = true;
    interrupt();
  }

  private static final int PERIOD_MS = 2000;
  private final String path;
  private final Vector listeners;
  private final XmlRpcClient client;
  private volatile boolean stopped = false;
  private Logger log = Logger.getLogger(getClass());
}
