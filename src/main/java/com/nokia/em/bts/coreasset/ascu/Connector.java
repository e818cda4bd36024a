/*
 * Runs in the background to connect a CoreAssetClient. It builds the service URL from the owner's
 * host, port and path, creates an XML-RPC client and checks the owner's state code. It then starts
 * a keep-alive thread and tells each registered ClientListener the outcome. All reads and writes
 * of the owner's fields happen while holding the owner's monitor, so the client, worker and
 * running flag change together.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.comm.http.HttpUrlFactory;

/**
 * 
 *         <p>
 *         Opens a connection to the CoreAsset server in background and
 *         notifies the listeners about the result.
 *         </p>
 */
class Connector extends ScenarioThread {
  /**
   * Keeps the client whose fields this thread reads and replaces; the connection work happens
   * later, in execute.
   */
  Connector(final CoreAssetClient owner) {
    this.owner = owner;
  }

  protected Object execute() throws Exception {
    // Locking the owner serializes connectors on the same owner, so two of them cannot both pass
    // the running check and start two keep-alive workers.
    synchronized (owner) {

      String protocol = STRINGS[0];
      // The URL is rebuilt even when already running. Integer.parseInt throws
      // NumberFormatException here, outside the try, if the port is not numeric, so listeners are
      // not told.
      owner.serviceName = HttpUrlFactory.createUrl(protocol, owner.host, Integer.parseInt(owner.port), owner.url);

      // An owner already marked running is left as it is, so repeated calls do not reconnect.
      if (!owner.running) {
        try {

          owner.client = null;
          owner.client = new XmlRpcClient(owner.serviceName);

          int connectionStatus = owner.getStateCode();

          // A negative state code counts as failure: listeners get code -1, no worker is started
          // and running stays false.
          if (connectionStatus < 0) {
            for (int i = 0; i < owner.listeners.size(); i++)
              ((ClientListener) owner.listeners.elementAt(i)).connectionFailed(-1, STRINGS[1]);
            return null;
          }

          owner.running = true;
          // Any earlier worker is interrupted before it is replaced, so only the new one keeps the
          // connection alive.
          if (owner.worker != null)
            owner.worker.interrupt();
          owner.worker = new KeepAliveThread(owner, owner.client, CoreAssetClient.DEFAULT_TIMEOUT);
          owner.worker.start();

          for (int i = 0; i < owner.listeners.size(); i++)
            ((ClientListener) owner.listeners.elementAt(i)).connected();

        } catch (Exception exception) {
          owner.log.error(exception);
          for (int i = 0; i < owner.listeners.size(); i++)
            ((ClientListener) owner.listeners.elementAt(i)).connectionFailed(-1, exception.toString());
        }
      }
    }
    return null;
  }

  final CoreAssetClient owner;
  private static final String[] STRINGS;

  static {
    String[] encoded = { "", "" };
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
      STRINGS[n] = decode(encoded[n]);
  }

  /** Reverses the XOR applied to the string table. */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 27;
          break;
        case 1:
          key = 1;
          break;
        case 2:
          key = 60;
          break;
        case 3:
          key = 39;
          break;
        default:
          key = 11;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
