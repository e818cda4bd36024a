/*
 * Runs one test scenario over a base station connection and reports its progress. Each constructor
 * goes through init, then fixes scenarioName and builds a description from its arguments. start
 * hands the task to a TaskStarter, and runScenario creates the scenario, waits for the reply,
 * registers it with the session manager and the registry, and then loops over messages for that
 * scenario id. Stopping has two steps: handleTimeout sends a release and sets pending, and a later
 * config or result message makes abortIfReleased send the cancel and set waiting. The next status
 * message, or a null receive, then ends the loop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.message.ScenarioReleaseAckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReleaseMessage;
import com.nokia.em.bts.coreasset.message.TestResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ScenarioErrorMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BtsScenarioTask implements Scenario, StoppableScenario
{
  public static final String constantD;
  BtsConnection connection;
  BtsTest2 reporter;
  private BtsListener controller;
  private final String description;
  /**
   * Set from connection.createScenario in runScenario; it keys every receive, the registry removal
   * and the release and cancel messages.
   */
  int scenarioId;
  boolean started;
  /**
   * When positive and autoRestart is on, this is the period of the TimerService timer that drives
   * timeoutListener; zero or less only logs and schedules nothing.
   */
  private int periodSeconds;
  ActionListener timeoutListener;
  private ActionListener rescheduleTask;
  int instanceId;
  /**
   * Stays -1 unless the interval constructor supplies it; only a positive value schedules the
   * RescheduleListener.
   */
  private int intervalSeconds = -1;
  final String scenarioName;
  private ScenarioRegistry registry;
  private SessionManager sessionManager;
  private static final int MILLIS_PER_SECOND = 1000;
  private Logger log;
  public static final String constantA;
  /**
   * True once a cancel has been sent; the message loop acts on a ScenarioStatusMessage only while
   * this is set.
   */
  volatile boolean waiting;
  /**
   * Set by handleTimeout after a release is sent, and cleared by abortIfReleased once it has sent
   * the cancel.
   */
  private volatile boolean pending;
  /**
   * When false, handleTimeout sends a cancel straight away instead of a release, and no periodic
   * timer is scheduled.
   */
  private boolean autoRestart = true;
  private BtsMessage.NodeType nodeType = BtsMessage.NodeType.BTS;
  /**
   * Replaced on each startWatchdog call; the message loop stops it when the awaited status
   * arrives.
   */
  private Timer timeoutTimer;
  public static final String constantB;
  public static final String constantC;
  public static final String constantE;
  public static final String constantF;
  public static final String constantG;
  public static final String constantH;
  public static final String constantI;
  private static final String constantZ;
  /**
   * Indexed text pieces for scenario names, description parts and log messages; each constructor
   * reads its own set of indexes.
   */
  private static final String[] strings;

  /**
   * Runs once at class load, filling each constant and each table entry through decode.
   */
  static
  {
    constantE = decode("");
    constantC = decode("");
    constantF = decode("");
    constantZ = decode("");
    constantG = decode("");
    constantI = decode("");
    constantB = decode("");
    constantA = decode("");
    constantH = decode("");
    constantD = decode("");
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }

  // Decodes a literal that is XOR-encoded with a repeating five-value key.
  private static String decode(String encoded)
  {
    // toCharArray gives a fresh array, so the input string itself is never modified.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      // The key cycles on the position modulo five, so index 7 takes case 2 and is XORed with 63.
      switch (index % 5)
      {
      case 0:
        key = 20;
        break;
      case 1:
        key = 48;
        break;
      case 2:
        key = 63;
        break;
      case 3:
        key = 7;
        break;
      default:
        key = 37;
        break;
      }
      // XOR with the same key is its own inverse, so a second pass would restore the input.
      chars[index] = (char) (chars[index] ^ key);
    }
    // intern returns the pooled instance, so equal results share one object.
    return new String(chars).intern();
  }

  /**
   * No interval is given here, so init gets -1 and runScenario never schedules the reschedule
   * timer for this task.
   */
  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int value, int instanceId, String text, int periodSeconds)
  {
    init(connection, reporter, controller, instanceId, periodSeconds, -1);
    // scenarioName is final, so each constructor body must assign it after init has run.
    this.scenarioName = strings[76];
    StringBuffer buffer = new StringBuffer();
    buffer.append(strings[79] + value + strings[78]);
    buffer.append(strings[74] + instanceId + strings[73]);
    buffer.append(strings[75] + text + strings[77]);
    this.description = buffer.toString();
  }

  /**
   * Builds the task through the interval constructor, then replaces the default BTS node type.
   */
  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, int value, int intervalSeconds, long longValue, int periodSeconds, BtsMessage.NodeType nodeType)
  {
    this(connection, reporter, controller, instanceId, value, intervalSeconds, longValue, periodSeconds);
    this.nodeType = nodeType;
  }

  /**
   * This constructor, and the one that delegates to it, are the only ones that pass a real
   * intervalSeconds to init; longValue is used only in the description.
   */
  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, int value, int intervalSeconds, long longValue, int periodSeconds)
  {
    init(connection, reporter, controller, instanceId, periodSeconds, intervalSeconds);
    this.scenarioName = strings[28];
    StringBuffer buffer = new StringBuffer();
    buffer.append(strings[29] + instanceId + strings[30]);
    buffer.append(strings[32] + value + strings[27]);
    buffer.append(strings[33] + intervalSeconds + strings[34]);
    buffer.append(strings[35] + longValue + strings[31]);
    this.description = buffer.toString();
  }

  /**
   * Passes optionalValue -1, so the optional part of the description is left out.
   */
  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, String text, int value, int periodSeconds)
  {
    this(connection, reporter, controller, instanceId, text, value, periodSeconds, -1);
  }

  /**
   * The int -1 selects the optionalValue constructor; only nodeType is added afterwards.
   */
  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, String text, int value, int periodSeconds, BtsMessage.NodeType nodeType)
  {
    this(connection, reporter, controller, instanceId, text, value, periodSeconds, -1);
    this.nodeType = nodeType;
  }

  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, String text, int value, int periodSeconds, int optionalValue)
  {
    init(connection, reporter, controller, instanceId, periodSeconds, -1);
    this.scenarioName = strings[88];
    StringBuffer buffer = new StringBuffer();
    try
    {
      buffer.append(strings[85] + instanceId + strings[87]);
      buffer.append(strings[81] + text + strings[86]);
      buffer.append(strings[83] + value + strings[90]);
      buffer.append(strings[91] + periodSeconds + strings[82]);
      // -1 means that optionalValue is absent, and any other value adds its piece to the
      // description.
      if (optionalValue != -1)
        buffer.append(strings[84] + optionalValue + strings[89]);
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    this.description = buffer.toString();
    this.registry = ScenarioRegistry.getInstance();
  }

  /**
   * Reads every argument from the map by key. A missing Integer entry makes intValue throw
   * NullPointerException and a value of the wrong type throws ClassCastException, both before init
   * runs.
   */
  public BtsScenarioTask(BtsConnection connection, Map<String, Object> parameters)
  {
    BtsTest2 reporter = (BtsTest2)parameters.get(strings[51]);
    BtsListener controller = (BtsListener)parameters.get(strings[48]);
    int instanceId = ((Integer)parameters.get(strings[40])).intValue();
    String text = (String)parameters.get(strings[60]);
    int value = ((Integer)parameters.get(strings[56])).intValue();
    int periodSeconds = ((Integer)parameters.get(strings[57])).intValue();
    // As in the positional constructor, -1 here leaves the optional description piece out.
    int optionalValue = ((Integer)parameters.get(strings[39])).intValue();
    int secondValue = ((Integer)parameters.get(strings[38])).intValue();
    int thirdValue = ((Integer)parameters.get(strings[58])).intValue();
    init(connection, reporter, controller, instanceId, periodSeconds, -1);
    this.scenarioName = strings[41];
    StringBuffer buffer = new StringBuffer();
    try
    {
      buffer.append(strings[44] + instanceId + strings[43]);
      buffer.append(strings[45] + text + strings[52]);
      buffer.append(strings[47] + value + strings[55]);
      buffer.append(strings[46] + periodSeconds + strings[50]);
      buffer.append(strings[37] + secondValue + strings[42]);
      buffer.append(strings[54] + thirdValue + strings[53]);
      if (optionalValue != -1)
        buffer.append(strings[59] + optionalValue + strings[49]);
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    this.description = buffer.toString();
    this.registry = ScenarioRegistry.getInstance();
  }

  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, String text, int value, int periodSeconds, int optionalValue, BtsMessage.NodeType nodeType)
  {
    this(connection, reporter, controller, instanceId, text, value, periodSeconds, optionalValue);
    this.nodeType = nodeType;
  }

  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, String text, int value, int periodSeconds, int optionalValue, boolean flag, int firstSetting, int secondSetting, int thirdSetting, int fourthSetting, String extra)
  {
    // Builds a description whose extra settings appear only for one particular text value; with
    // any other text they are accepted but ignored.
    init(connection, reporter, controller, instanceId, periodSeconds, -1);
    this.scenarioName = strings[5];
    StringBuffer buffer = new StringBuffer();
    try
    {
      buffer.append(strings[4] + instanceId + strings[23]);
      buffer.append(strings[20] + text + strings[24]);
      buffer.append(strings[3] + value + strings[9]);
      buffer.append(strings[22] + periodSeconds + strings[21]);
      // text must not be null, since equals is called on it; on a match, all six extra values go
      // into the description.
      if (text.equals(strings[11]))
      {
        buffer.append(strings[15] + optionalValue + strings[19]);
        buffer.append(strings[10] + flag + strings[26]);
        buffer.append(strings[6] + firstSetting + strings[2]);
        buffer.append(strings[16] + secondSetting + strings[7]);
        buffer.append(strings[14] + thirdSetting + strings[12]);
        buffer.append(strings[25] + fourthSetting + strings[8]);
      }
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    try
    {
      // equals is called on the constant, so a null extra does not throw; it fails the match and
      // is appended as the text "null".
      if (!strings[17].equals(extra))
        buffer.append(strings[13] + extra + strings[18]);
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    this.description = buffer.toString();
    this.registry = ScenarioRegistry.getInstance();
  }

  public BtsScenarioTask(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, String text, int value, int periodSeconds, int optionalValue, boolean flag, int firstSetting, int secondSetting, int thirdSetting, int fourthSetting, String extra, BtsMessage.NodeType nodeType)
  {
    this(connection, reporter, controller, instanceId, text, value, periodSeconds, optionalValue, flag, firstSetting, secondSetting, thirdSetting, fourthSetting, extra);
    this.nodeType = nodeType;
  }

  /**
   * Setup shared by every constructor path. The TimeoutListener it creates reads this task's
   * fields each time it fires, so it sends whatever scenarioId is current.
   */
  private void init(BtsConnection connection, BtsTest2 reporter, BtsListener controller, int instanceId, int periodSeconds, int intervalSeconds)
  {
    // getClass names the logger after the runtime class, which may be a subclass.
    this.log = Logger.getLogger(getClass());
    this.connection = connection;
    this.reporter = reporter;
    this.controller = controller;
    this.periodSeconds = periodSeconds;
    this.instanceId = instanceId;
    this.intervalSeconds = intervalSeconds;
    this.registry = ScenarioRegistry.getInstance();
    this.sessionManager = SessionManager.getInstance();
    this.timeoutListener = new TimeoutListener(this);
  }

  @Override
  public void start()
  {
    try
    {
      // A second call throws IllegalStateException, so a task runs at most once; started is set
      // before TaskStarter.start is called.
      if (this.started)
        throw new IllegalStateException(strings[80]);
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    this.started = true;
    new TaskStarter(this).start();
  }

  /**
   * Synchronized with abortIfReleased, so the pending and waiting flags are set and read under the
   * same lock.
   */
  final synchronized void handleTimeout()
  {
    // An entry for this instance and scenario name is in the registry only between a successful
    // create and the end of the loop, which removes it.
    if (this.registry.find(this.instanceId, this.scenarioName) != null)
    {
      BtsTest entry = this.registry.find(this.instanceId, this.scenarioName);
      try
      {
        if (entry == null)
          return;
      }
      catch (IllegalStateException exception)
      {
        throw exception;
      }
      int id = entry.getId();
      try
      {
        if (!this.autoRestart)
        {
          // With autoRestart off there is no release step: the cancel is sent at once and waiting
          // is set.
          sendAbort(id);
          return;
        }
      }
      catch (IllegalStateException exception)
      {
        throw exception;
      }
      try
      {
        // Clearing waiting and setting pending makes the next config or result message send the
        // cancel through abortIfReleased.
        this.waiting = false;
        this.pending = true;
        // Two specific scenario names get a release ack instead of a plain release.
        if ((!this.scenarioName.equals(strings[97])) && (!this.scenarioName.equals(strings[93])))
        {
          this.log.debug(strings[92]);
          this.connection.sendToBTS(new ScenarioReleaseMessage(id));
        }
        else
        {
          this.log.debug(strings[99]);
          this.connection.sendToBTS(new ScenarioReleaseAckMessage(id));
        }
      }
      catch (IllegalStateException exception)
      {
        throw exception;
      }
    }
    else
    {
      try
      {
        // Reached when no entry is registered. A started task only logs the error; a task that
        // never started also reports instance state 1.
        if (this.started)
        {
          this.log.error(strings[94] + this.instanceId + strings[98] + this.scenarioId);
        }
        else
        {
          reportCode(34);
          this.log.error(strings[96] + this.instanceId + strings[95] + this.scenarioId);
        }
      }
      catch (IllegalStateException exception)
      {
        throw exception;
      }
    }
  }

  public void setAutoRestart(boolean autoRestart)
  {
    this.autoRestart = autoRestart;
  }

  /**
   * Removes the periodic timeoutListener from TimerService before releasing, then returns true
   * whatever handleTimeout did.
   */
  @Override
  public boolean cancel()
  {
    try
    {
      if (this.timeoutListener != null)
        TimerService.getInstance().cancel(this.timeoutListener);
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    handleTimeout();
    return true;
  }

  /**
   * Maps a creation result code to a scenario state. For example, 42 gives 6, 58 gives 10 and 105
   * gives 15; any code not listed reports -1.
   */
  private void reportStatus(int status)
  {
    try
    {
      switch (status)
      {
      case 42:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 6);
        break;
      case 58:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 10);
        break;
      case 59:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 11);
        break;
      case 60:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 12);
        break;
      case 61:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 13);
        break;
      case 62:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 14);
        break;
      case 105:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 15);
        break;
      case 106:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 16);
        break;
      case 107:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 17);
        break;
      case 108:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 18);
        break;
      default:
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, -1);
        break;
      }
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
  }

  /**
   * Maps a final status to an instance state: 34 gives 1, 39 gives 2, 58 gives 10 and 59 gives 11,
   * and anything else gives -1.
   */
  private void reportCode(int status)
  {
    try
    {
      switch (status)
      {
      case 34:
        this.reporter.reportInstanceState(this.instanceId, 1);
        break;
      case 39:
        this.reporter.reportInstanceState(this.instanceId, 2);
        break;
      case 58:
        this.reporter.reportInstanceState(this.instanceId, 10);
        break;
      case 59:
        this.reporter.reportInstanceState(this.instanceId, 11);
        break;
      default:
        this.reporter.reportInstanceState(this.instanceId, -1);
        break;
      }
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
  }

  private void scheduleTimeout()
  {
    this.rescheduleTask = new RescheduleListener(this);
    // The delay is intervalSeconds times 1000, so 30 becomes 30000 ms; the int product fits only
    // up to 2147483 seconds.
    TimerService.getInstance().schedule(this.rescheduleTask, this.intervalSeconds * MILLIS_PER_SECOND, 1);
  }

  private void handleConfig(CoreAssetConfigMessage message)
  {
    // Two scenario names each have their own controller target. An inactive config clears it and
    // an active one updates it, and any other name ignores the message.
    if (this.scenarioName.equals(strings[1]))
    {
      if (!message.isActive())
      {
        this.controller.clearResult(this.instanceId);
      }
      else
      {
        this.controller.updateResult(this.instanceId, -1, message.getRatio(), message.getOffset(), message.isEnabled(), message.getTimestamp(), message.getStartTime(), message.getDuration(), message.getPeriod(), message.getCount());
      }
    }
    else if (this.scenarioName.equals(strings[0]))
    {
      if (!message.isActive())
      {
        this.controller.clearReport(this.instanceId);
      }
      else
      {
        this.controller.updateReport(this.instanceId, message.getRatio(), message.getWeight(), message.isFlag(), message.getTimestamp(), message.getStartTime(), message.getIndex(), message.getLevel());
      }
    }
    // Each config message is a chance to send a pending cancel.
    abortIfReleased();
  }

  private void handleResult(TestResultMessage message)
  {
    try
    {
      // Only two scenario names forward results, one as gain values and one as counters; other
      // names drop the message.
      if (this.scenarioName.equals(strings[62]))
      {
        this.controller.addGainResult(message.getLabel(), this.instanceId, message.getGainValue(), message.getLengthFirst(), message.getLengthSecond(), message.getOffsetFirst(), message.getOffsetSecond());
      }
      else if (this.scenarioName.equals(strings[61]))
      {
        this.controller.addCounterResult(message.getLabel(), this.instanceId, message.getGainValueB(), message.getGainValueC(), message.getCounterFirst(), message.getCounterSecond(), message.getCounterThird(), message.getCounterFourth());
      }
    }
    catch (Exception exception)
    {
      this.log.error(strings[63], exception);
    }
    abortIfReleased();
  }

  // Takes the flags under the lock that handleTimeout holds on the timer thread.
  private synchronized void abortIfReleased()
  {
    // Does nothing unless handleTimeout has marked a release. It also waits while a cancel is
    // outstanding, and clears pending after sending, so later messages do not send the cancel
    // again.
    if (!this.pending)
      return;
    if (!this.waiting)
    {
      sendAbort(this.scenarioId);
      this.pending = false;
    }
  }

  private void sendAbort(int id)
  {
    // The watchdog is started before waiting is set, so by the time the loop sees waiting as true,
    // timeoutTimer already exists.
    this.connection.sendToBTS(new CancelScenarioMessage(id, this.scenarioName));
    this.log.debug(strings[36]);
    startWatchdog();
    this.waiting = true;
  }

  private void startWatchdog()
  {
    // Makes a one-shot Swing Timer of 200000 ms (200 s) that fires WatchdogListener on the event
    // dispatch thread.
    this.timeoutTimer = new Timer(200000, null);
    this.timeoutTimer.addActionListener(new WatchdogListener(this));
    this.timeoutTimer.setRepeats(false);
    this.timeoutTimer.start();
  }

  protected Object runScenario()
  {
    try
    {
      // In offline mode the task reports state 85 and succeeds without touching the connection.
      if (CoreAssetSettings.isOffline())
      {
        this.log.debug(strings[71]);
        this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 85);
        return Boolean.TRUE;
      }
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    this.scenarioId = this.connection.createScenario();
    CreateScenarioMessage createMessage = new CreateScenarioMessage(this.scenarioId, this.scenarioName, this.description, this.nodeType);
    this.connection.sendToBTS(createMessage);
    // Waits up to 200000 ms for the creation reply. An error reply reports state 68, and any other
    // or null reply logs and reports 28.
    BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 200000L);
    if (!(response instanceof CreateScenarioResponse))
    {
      try
      {
        if (response instanceof ScenarioErrorMessage)
        {
          this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 68);
        }
        else
        {
          this.log.error(strings[64]);
          this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 28);
        }
      }
      catch (IllegalStateException exception)
      {
        throw exception;
      }
      return Boolean.FALSE;
    }
    CreateScenarioResponse createResponse = (CreateScenarioResponse)response;
    try
    {
      // Only result code 34 counts as success; any other code is mapped through reportStatus and
      // the method returns FALSE.
      if (createResponse.getResultCode() != 34)
      {
        reportStatus(createResponse.getResultCode());
        return Boolean.FALSE;
      }
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    // Registration happens only after a successful reply, so a failed create leaves no session or
    // registry entry.
    this.sessionManager.register(this, this.scenarioId);
    BtsTest entry = new BtsTest(this.scenarioName, this.scenarioId, true, this.instanceId);
    try
    {
      this.registry.register(entry);
      this.reporter.reportScenarioState(this.scenarioName, this.instanceId, 1);
      if (this.intervalSeconds > 0)
        scheduleTimeout();
    }
    catch (IllegalStateException exception)
    {
      throw exception;
    }
    // The periodic release timer starts only with both a positive period and autoRestart; for
    // example, 60 seconds gives a 60000 ms period.
    if (this.periodSeconds > 0)
    {
      if (this.autoRestart)
        TimerService.getInstance().schedulePeriodic(System.currentTimeMillis(), this.timeoutListener, this.periodSeconds * MILLIS_PER_SECOND, false, 0, true);
    }
    else
    {
      this.log.debug(strings[70] + this.instanceId + strings[69] + this.periodSeconds);
    }
    // Blocks on messages for scenarioId. It returns only on a final status after a cancel, or on a
    // null message.
    while (true)
    {
      BtsMessage message = this.connection.receiveFromBTS(this.scenarioId);
      // A status that arrives while no cancel is outstanding matches none of the later checks and
      // is dropped.
      if ((message instanceof ScenarioStatusMessage) && (this.waiting))
      {
        this.log.debug(strings[68]);
        ScenarioStatusMessage statusMessage = (ScenarioStatusMessage)message;
        try
        {
          if (this.timeoutListener != null)
            TimerService.getInstance().cancel(this.timeoutListener);
        }
        catch (IllegalStateException exception)
        {
          throw exception;
        }
        // waiting is set only by sendAbort, which creates timeoutTimer first, so it is non-null
        // here.
        this.timeoutTimer.stop();
        reportCode(statusMessage.getStatus());
        this.sessionManager.reportStatus(this.scenarioId, statusMessage.getStatus());
        // Statuses 34 and 39 are final: the entry is removed and the loop ends with TRUE.
        if ((statusMessage.getStatus() == 34) || (statusMessage.getStatus() == 39))
        {
          this.log.debug(strings[72] + this.instanceId + strings[67] + this.scenarioId);
          this.registry.remove(this.scenarioId);
          return Boolean.TRUE;
        }
        // Any other status means the scenario goes on: the entry is registered again, waiting is
        // cleared and the periodic timer is scheduled again.
        this.log.debug(strings[66] + this.instanceId + strings[65] + this.scenarioId);
        this.registry.register(entry);
        this.waiting = false;
        if ((this.periodSeconds > 0) && (this.autoRestart))
          TimerService.getInstance().schedulePeriodic(System.currentTimeMillis(), this.timeoutListener, this.periodSeconds * MILLIS_PER_SECOND, false, 0, true);
        continue;
      }
      if (message instanceof CoreAssetConfigMessage)
      {
        handleConfig((CoreAssetConfigMessage)message);
        continue;
      }
      if (message instanceof TestResultMessage)
      {
        handleResult((TestResultMessage)message);
        continue;
      }
      // A null receive ends the scenario as status 34 would: the timer is removed, the entry is
      // dropped and instance state 1 is reported.
      if (message == null)
      {
        try
        {
          if (this.timeoutListener != null)
            TimerService.getInstance().cancel(this.timeoutListener);
        }
        catch (IllegalStateException exception)
        {
          throw exception;
        }
        this.registry.remove(this.scenarioId);
        this.reporter.reportInstanceState(this.instanceId, 1);
        return Boolean.TRUE;
      }
    }
  }

  /**
   * runScenario reads nodeType into CreateScenarioMessage, so setMode only has an effect before
   * the scenario is created.
   */
  public BtsMessage.NodeType getMode()
  {
    return this.nodeType;
  }

  public void setMode(BtsMessage.NodeType nodeType)
  {
    this.nodeType = nodeType;
  }

  /**
   * Closing behaves exactly like cancel: the timer is removed, then the scenario is released or
   * cancelled.
   */
  @Override
  public void close()
  {
    cancel();
  }
}
