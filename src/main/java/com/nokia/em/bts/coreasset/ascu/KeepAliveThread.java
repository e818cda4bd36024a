/*
 * Daemon thread that calls owner.getStateCode once per interval until it is shut down or a check
 * fails. On a negative code it clears owner.running, tells every owner listener connectionFailed,
 * and ends. It writes those owner fields directly, so it must share a package with
 * CoreAssetClient.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * <p>
 * Checks the server's state every interval while the session is open. When
 * the check fails, the session ends and the listeners are told.
 * </p>
 */
class KeepAliveThread extends Thread {
  KeepAliveThread(CoreAssetClient owner, XmlRpcClient client, int interval) {
    this.owner = owner;
    this.interval = interval;
    // As a daemon thread it does not keep the JVM alive on its own.
    setDaemon(true);
  }

  public void run() {
    while (!stopped) {
      try {
        synchronized (this) {
          // checkNow, set by setInterval, skips the wait once. wait(0) waits until notified, so an
          // interval of 0 gives no periodic checks.
          if (!checkNow)
            wait(interval);
          checkNow = false;
        }
      } catch (InterruptedException e) {
        return;
      }
      // shutdown may arrive between waits, when there is no wait left to interrupt.
      if (stopped)
        return;
      int state = owner.getStateCode();
      if (state < 0) {
        owner.running = false;
        for (int i = 0; i < owner.listeners.size(); i++)
          ((ClientListener) owner.listeners.elementAt(i)).connectionFailed(state, "keep-alive check failed");
        return;
      }
    }
  }

  /** Sets the period and starts the next check now. */
  synchronized void setInterval(int interval) {
    this.interval = interval;
    checkNow = true;
    notifyAll();
  }

  void shutdown() {
    // stopped is set before interrupting so that the loop ends whether the thread is waiting or
    // busy checking.
    stopped = true;
    interrupt();
  }

  private final CoreAssetClient owner;
  private int interval;
  private boolean checkNow = false;
  private volatile boolean stopped = false;
}
