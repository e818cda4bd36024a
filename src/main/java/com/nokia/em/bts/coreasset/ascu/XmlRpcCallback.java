/*
 * Handles the reply to an asynchronous XML-RPC request for one item. When the first reply matches
 * the expected acknowledgement, it polls the server through the given handler for that item's
 * state, waiting two seconds before each poll, until a terminal state appears. It then notifies
 * the ClientListener list. A non-matching first reply, an XML-RPC fault or any other exception
 * ends with requestFailed, while handleError reports a transport error through stateChanged.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * 
 *         <p>
 *         Callback of an asynchronous request.
 *         </p>
 *         <p>
 *         Polls the server for the state of the request and notifies all
 *         listeners on the state.
 *         </p>
 * 
 */
public class XmlRpcCallback implements AsyncCallback {
  public XmlRpcCallback(String itemName, List listeners, XmlRpcHandler client) {
    this.itemName = itemName;
    this.listeners = listeners;
    this.client = client;
  }

  public void handleResult(Object result, URL url, String method) {
    String resultStatus = STRINGS[3];
    // The cast assumes a String reply; any other type throws ClassCastException out of this method
    // before any listener is told.
    String response = (String) result;
    if (STRINGS[0].equalsIgnoreCase(response)) {
      Vector params = new Vector();
      params.addElement(itemName);
      try {
        // The first poll also waits RETRY_DELAY_MS; an interrupted sleep is logged and polling
        // goes on.
        Thread.sleep(RETRY_DELAY_MS);
      } catch (Exception e) {
        log.error(e);
      }
      // resultStatus is reassigned from each poll. Besides this test, the loop ends only through
      // the returns below.
      while (!(STRINGS[10].equalsIgnoreCase(resultStatus))) {
        try {
          // Each poll calls the same method with the item name as its only parameter and expects a
          // Vector of Hashtables back.
          Object r = client.execute(STRINGS[11], params);
          log.debug(STRINGS[13] + r.toString());
          Vector list = (Vector) r;
          Hashtable hit = findRecord(list);
          Vector states = (Vector) hit.get(STRINGS[9]);
          // The state is the first element of the matched record's state Vector; an empty Vector
          // throws and is reported as failure -1.
          resultStatus = (String) states.elementAt(0);

          // Any state other than these four ends the polling.
          if (!STRINGS[2].equalsIgnoreCase(resultStatus) && !STRINGS[7].equalsIgnoreCase(resultStatus)
              && !STRINGS[5].equalsIgnoreCase(resultStatus) && !STRINGS[4].equalsIgnoreCase(resultStatus)) {
            notifyLoad(resultStatus);
            return;
          }
          // Reached only for one of the four continuing states. A match here stops polling as
          // done; otherwise the loop sleeps and polls again.
          if (STRINGS[8].equalsIgnoreCase(resultStatus)) {
            notifyDone();
            return;
          }
        } catch (XmlRpcException exception) {
          // XML-RPC faults pass the server's fault code on to listeners, while other exceptions
          // use -1.
          log.error(STRINGS[6] + Integer.toString(exception.code) + STRINGS[12], exception);
          notifyFailure(exception.code, exception.toString());
          return;
        } catch (Exception exception) {
          log.error(exception);
          notifyFailure(-1, exception.toString());
          return;
        }

        try {
          Thread.sleep(RETRY_DELAY_MS);
        } catch (Exception e) {
          log.error(STRINGS[1], e);
        }
      }
    } else {
      // A first reply other than the acknowledgement becomes the failure message, with code -1.
      notifyFailure(-1, (String) result);
    }
  }

  /**
   * Transport errors go to stateChanged rather than requestFailed, with the exception text as the
   * detail.
   */
  public void handleError(Exception exception, URL url, String method) {
    for (int i = 0; i < listeners.size(); i++)
      ((ClientListener) listeners.get(i)).stateChanged(itemName, STRINGS[14], exception.toString());
  }

  /**
   * Matches the first Hashtable that holds the item name as any value, not under a specific key,
   * and returns null when none does.
   */
  private Hashtable findRecord(Vector list) {
    Hashtable hit = null;
    for (int j = 0; j < list.size(); j++) {
      hit = (Hashtable) list.elementAt(j);
      if (hit.containsValue(itemName)) {
        return hit;
      }
    }
    return null;
  }

  private void notifyLoad(String status) {
    for (int i = 0; i < listeners.size(); i++)
      ((ClientListener) listeners.get(i)).stateChanged(itemName, status, STRINGS[15]);
  }

  private void notifyDone() {
    for (int i = 0; i < listeners.size(); i++) {
      ((ClientListener) listeners.get(i)).requestDone(itemName);
    }
  }

  private void notifyFailure(int code, String message) {
    for (int i = 0; i < listeners.size(); i++)
      ((ClientListener) listeners.get(i)).requestFailed(code, message);
  }

  private String itemName = "";
  /**
   * Replaced by the constructor's list, which is used as given and never copied.
   */
  private List listeners = new Vector();
  private XmlRpcHandler client = null;

  /**
   * Pause in milliseconds before the first poll and between polls.
   */
  private static final int RETRY_DELAY_MS = 2000;
  private Logger log = Logger.getLogger(getClass());
  private static final String[] STRINGS;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
      STRINGS[n] = decode(encoded[n]);
  }

  /** Reverses the XOR applied to the string table. */
  private static String decode(String text) {
    // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
    // repeats every five characters; an empty input stays empty.
    char[] chars = text.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 73;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 105;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
