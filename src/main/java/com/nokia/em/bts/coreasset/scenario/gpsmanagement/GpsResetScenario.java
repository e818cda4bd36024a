/*
 * Runs one reset request over a BtsConnection on a separate thread and reports the outcome through
 * a ScenarioResetCallback. start hands the scenario to a ResetThread. execute does the exchange:
 * it gets a scenario id from the connection, sends a ScenarioResetMessage with the mode, waits for
 * the reply and maps it to resetSucceeded or resetFailed with a code. cancel sets a volatile flag
 * and interrupts the pending wait, so execute returns without reporting a failure.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ScenarioResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class GpsResetScenario implements Scenario {
  BtsConnection connection;
  /**
   * Volatile because cancel reads it on the caller's thread while execute assigns it on the worker
   * thread; until createScenario returns it holds 0.
   */
  volatile int scenarioId;
  private ScenarioResetCallback callback;
  boolean started;

  private Logger logger;

  private volatile boolean cancelled;
  private int mode;

  /**
   * Static counter shared with GpsStartScenario, whose constructor flips
   * CoreAssetSettings.stateFlag while this is nonzero; here it only grows, by one per construction
   * made while stateFlag is true.
   */
  public static int nestingDepth = 0;

  public GpsResetScenario(BtsConnection connection, ScenarioResetCallback callback, int mode) {
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.callback = callback;
    this.mode = mode;
    this.started = false;

    if (CoreAssetSettings.stateFlag) nestingDepth += 1;
  }

  @Override
  public void start() {
    // An instance runs only once: started is never cleared, so a second start throws even after
    // the first run has finished.
    if (this.started) {
      throw new IllegalStateException(messages[6]);
    }

    this.started = true;
    this.cancelled = false;

    ScenarioThread thread = new ResetThread(this);
    thread.start();
  }

  protected Object execute() {
    // In offline mode the run fails at once with code 85, before a scenario id exists or anything
    // is sent.
    if (CoreAssetSettings.isOffline()) {
      logger.debug(messages[0]);
      callback.resetFailed(85);

      return null;
    }

    scenarioId = connection.createScenario();
    // A cancel that arrives while the id is being created skips the send; a later cancel relies on
    // interruptScenario to end the receive below.
    if (cancelled) return null;

    ScenarioResetMessage message = new ScenarioResetMessage(this.scenarioId, this.mode);
    connection.sendToBTS(message);

    // Blocks for up to 60000 ms; a null result comes from a timeout or an interruption, and the
    // cancelled flag below tells the two apart.
    BtsMessage response = connection.receiveFromBTS(this.scenarioId, 60000L);

    // An ErrorMessage whose isSuccess is true means success; any other ErrorMessage passes its own
    // error code to the callback.
    if (response instanceof ErrorMessage) {
      ErrorMessage errorMsg = (ErrorMessage) response;

      if (errorMsg.isSuccess()) {
        logger.debug(messages[5]);
        callback.resetSucceeded();
        return null;
      }

      int errorCode = errorMsg.getErrorCode();

      logger.debug(messages[3] + errorCode);
      callback.resetFailed(errorCode);
      return null;
    } else if (response != null) {
      logger.error(messages[2]);
      callback.resetFailed(28);
      return null;
    } else if (cancelled) {
      logger.debug(messages[4]);
      return null;
    }

    // A null reply without a cancel fails with code 87.
    logger.debug(messages[1]);
    callback.resetFailed(87);

    return null;
  }

  @Override
  public boolean cancel() {
    // Before start there is nothing to interrupt, so only the return happens; true is returned in
    // both cases.
    if (started) {
      cancelled = true;
      connection.interruptScenario(this.scenarioId);
    }

    return true;
  }

  private static final String[] messages;

  // decodes the obfuscated message table
  static {
    // Fills the seven slots in order. Each pass XORs every character of the working string with a
    // key picked by its index mod 5 and interns the result. It stores the string at cur, and the
    // switch on extra then moves cur to the next slot. extra starts at -1, so the default branch
    // fills slot 0, and case 5 fills slot 6, publishes the array as messages and leaves the loop.
    String[] masks = new String[7];
    String[] tmp = masks;
    int cur = 0;
    String str = "";
    int extra = -1;
    while (true) {
      String inner = str;
      char cc[] = inner.toCharArray();
      int len = cc.length;
      int[] counters = new int[4];
      counters[2] = len;
      counters[3] = 0;
      int[] tt = counters;
      char ch[] = cc;
      if ( len > 0 ) {
        int i = tt[3],j = tt[2];
        while (j-- != 0) {
          int k = ch[i];
          int l = i %5;
          char c = '!';
          if (l != 0)
            if (l == 1)
                c = 'W';
            else if (l == 2)
                c = ' ';
            else if (l == 3)
                c = '\034';
            else
                c = 'p';
          // XOR with the same index-keyed mask is its own inverse, so running the same loop again
          // restores the input characters.
          ch[i] = c = (char) (k ^ c);
          i++;
        }
      }
      str = new String(ch);
      str = str.intern();
      tmp = masks;
      switch(extra)
      {
        case 0:
            tmp[cur] = str;
            tmp = masks;
            str = "";
            cur = 2;
            extra = 1;
            continue;
        case 1:
            tmp[cur] = str;
            tmp = masks;
            str = "";
            cur = 3;
            extra = 2;
            continue;

        case 2:
            tmp[cur] = str;
            tmp = masks;
            str = "";
            cur = 4;
            extra = 3;
            continue;

        case 3:
            tmp[cur] = str;
            tmp = masks;
            str = "";
            cur = 5;
            extra = 4;
            continue;

        case 4:
            tmp[cur] = str;
            tmp = masks;
            str = "";
            cur = 6;
            extra = 5;
            continue;

        case 5:
            tmp[cur] = str;
            messages = masks;
            break;

        default:
            tmp[cur] = str;
            tmp = masks;
            str = "";
            cur = 1;
            extra = 0;
            continue;
      }
      break;
    }
  }
}
