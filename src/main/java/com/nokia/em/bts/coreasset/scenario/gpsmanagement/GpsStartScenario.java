/*
 * Sends one start request with a mode, a keep-alive flag and a source node type over a
 * BtsConnection on a separate thread, and reports the result to a ScenarioCallback. start hands
 * the scenario to a StartThread. execute gets a scenario id, sends a GpsStartMessage, waits up to
 * RESPONSE_TIMEOUT_MS for the reply and maps it to succeeded or failed with a code. cancel marks
 * the run as cancelled and interrupts the wait so that no failure is reported. Construction also
 * changes static state shared with GpsResetScenario.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.GpsStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import org.apache.log4j.Logger;

public class GpsStartScenario implements Scenario {
  BtsConnection connection;
  /**
   * Volatile because cancel reads it on another thread while execute writes it; it is 0 until
   * createScenario returns.
   */
  volatile int scenarioId;
  private ScenarioCallback callback;
  boolean started;
  private Logger logger;
  private static final int RESPONSE_TIMEOUT_MS = 60000;
  private volatile boolean cancelled;
  private int mode;
  private boolean keepAlive;


  /**
   * Defaults to BTS; only the five-argument constructor replaces it, after the four-argument
   * constructor has run.
   */
  private BtsMessage.NodeType source = BtsMessage.NodeType.BTS;

  public GpsStartScenario(BtsConnection connection, ScenarioCallback callback, int mode, boolean keepAlive) {
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.callback = callback;
    this.mode = mode;
    this.keepAlive = keepAlive;
    started = false;

    // Each construction while GpsResetScenario.nestingDepth is nonzero flips the global stateFlag,
    // so two such constructions leave it unchanged. That flag in turn decides whether a
    // GpsResetScenario constructor raises nestingDepth.
    if (GpsResetScenario.nestingDepth != 0)
      CoreAssetSettings.stateFlag = !CoreAssetSettings.stateFlag;
  }

  public GpsStartScenario(BtsConnection connection, ScenarioCallback callback, int mode, boolean keepAlive, BtsMessage.NodeType source) {
    // Delegating runs the field setup and the stateFlag flip exactly once before the source is
    // overridden.
    this(connection, callback, mode, keepAlive);
    this.source = source;
  }

  @Override
  public void start() {
    // The guard allows one run per instance, because started is never reset.
    if (started)
      throw new IllegalStateException(messages[7]);

    started = true;
    cancelled = false;

    ScenarioThread scenarioThread = new StartThread(this);
    scenarioThread.start();
  }

  protected Object execute() {
    // In offline mode the run fails immediately with code 85, and no message is sent.
    if (CoreAssetSettings.isOffline()) {
      logger.debug(messages[4]);
      callback.failed(85);

      return null;
    }

    scenarioId = connection.createScenario();
    // A cancel that lands during id creation stops the run before the send; later cancels depend
    // on interruptScenario ending the receive.
    if (cancelled) return null;

    GpsStartMessage startMessage = new GpsStartMessage(scenarioId, mode, keepAlive, source);

    connection.sendToBTS(startMessage);

    // Returns null if RESPONSE_TIMEOUT_MS, 60000 ms, passes or the wait is interrupted.
    BtsMessage response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);

    // A success flag inside an ErrorMessage means success; otherwise the message's own error code
    // is forwarded.
    if (response instanceof ErrorMessage) {
      ErrorMessage errorMsg = (ErrorMessage) response;

      if (errorMsg.isSuccess()) {
        logger.debug(messages[6]);
        callback.succeeded();
        return null;
      }

      int errorCode = errorMsg.getErrorCode();

      logger.debug(messages[5] + errorCode);
      callback.failed(errorCode);
      return null;
    } else if (response instanceof ErrorMessage2) {
      logger.debug(messages[3]);
      callback.failed(68);
      return null;
    } else if (response != null) {
      logger.error(messages[2]);
      callback.failed(28);
      return null;
    } else if (cancelled) {
      logger.debug(messages[0]);
      return null;
    }

    // A null reply without a cancel fails with code 87.
    logger.debug(messages[1]);
    callback.failed(87);

    return null;
  }

  @Override
  public boolean cancel() {
    // Calling cancel before start changes nothing, and it reports true either way.
    if (started) {
      cancelled = true;
      this.connection.interruptScenario(this.scenarioId);
    }

    return true;
  }

  private static final String[] messages;

  // decodes the obfuscated message table
  static {
    // Builds eight slots. Each pass XORs the working string against a five-character key cycled by
    // index and interns the result. The switch on extra then stores it at cur and advances cur.
    // The default branch fills slot 0, and case 6 fills slot 7, then publishes the array as
    // messages and exits the loop.
    String[] masks = new String[8];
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
      if (len > 0) {
        int i = tt[3],j = tt[2];
        while (j-- != 0) {
          int k = ch[i];
          int l = i %5;
          char c = 'p';
          if (l != 0)
            if (l == 1)
                c = 'd';
            else if (l == 2)
                c = 'K';
            else if (l == 3)
                c = 'b';
            else
                c = '=';
          // The key is chosen from i mod 5, so characters 0, 5, 10 and so on share a key; applying
          // the same mask twice gives back the input.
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
            tmp = masks;
            str = "";
            cur = 7;
            extra = 6;
            continue;

        case 6:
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
