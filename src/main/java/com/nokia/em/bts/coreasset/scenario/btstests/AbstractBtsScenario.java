/*
 * Base for BTS scenarios that talk to the station over a BtsConnection. Each private send step
 * creates a fresh scenario id, sends one request and waits up to 60000 ms for a reply on that id.
 * It then maps the reply to true or false. runTechLogScenario runs the test-level OFF step before
 * the tech-log step and skips the second if the first fails. scenarioId holds the id of the latest
 * step, which ended() deletes. running and stopRequested each have their own lock, so another
 * thread can query them while a run is in progress.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.message.TechLogReplyMessage;
import com.nokia.em.bts.coreasset.message.SetTestLevelMessage;
import com.nokia.em.bts.coreasset.message.TestLevelReplyMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates.TestLevel;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioEntry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AbstractBtsScenario {


  /**
   * Read and written only through setRunning and isRunning, under runningLock.
   */
  private boolean running = false;
  private Object runningLock = new Object();
  /**
   * Read and written only through setStopRequested and isStopRequested, under stopLock.
   */
  private boolean stopRequested = false;
  private Object stopLock = new Object();
	
  protected static final long TECH_LOG_ID = 427;
  protected static final String label;
  protected BtsConnection connection;
  protected ScenarioStates progressReporter;
  protected String name;
  /**
   * Overwritten by every sendTurnOff and sendTechLog call, so after runTechLogScenario it names
   * the tech-log scenario and no longer the turn-off one.
   */
  protected int scenarioId;
  
  protected Logger log;

  private static final String[] MESSAGES;

  // Messages are stored XOR-encoded and decoded at class initialization.
  static {
    label = decode("");
    MESSAGES = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }

  /**
   * Each character is XORed with a key picked by its index modulo 5, so indexes 0, 5 and 10 share
   * one key and indexes 4 and 9 fall to the default key; the result is interned.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 60;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 65;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  protected AbstractBtsScenario(BtsConnection connection, ScenarioStates progressReporter, String name) {
    // The logger is created for the runtime class, so subclasses log under their own class name.
    this.log = Logger.getLogger(this.getClass());
    this.connection = connection;
    this.progressReporter = progressReporter;
    this.name = name;
  }
  
  protected boolean turnOff() {
	  return sendTurnOff(false);
  }
  
  /**
   * Returns false without sending the tech-log request when the turn-off step fails; reportErrors
   * is passed unchanged to both steps.
   */
  protected boolean runTechLogScenario(long logId, boolean reportErrors) {
    if (!sendTurnOff(reportErrors)) {
      return false;
    }
    return sendTechLog(logId, reportErrors);	  
  }
  
  protected void setStopRequested(boolean stopRequested) {
	  synchronized(this.stopLock) {
		  this.stopRequested = stopRequested;
	  }
  }
  
  protected boolean isStopRequested() {
	  synchronized(this.stopLock) {
		  return this.stopRequested;
	  }
  }
  
  protected void setRunning(boolean running) {
	  synchronized(this.runningLock) {
	  	  this.running = running;
	  }
  }
  
  protected boolean isRunning() {
	  synchronized(this.runningLock) {
		  return this.running;
	  }
  }

  /** Ends a run: deletes its last scenario on the BTS and allows a new start. */
  final void ended() {
	  this.connection.deleteScenario(this.scenarioId);
	  setRunning(false);
  }

  /**
   * An ErrorMessage2 reply reports error 68, and a reply of any other type than
   * TestLevelReplyMessage reports 30. A TestLevelReplyMessage whose result code is not 36 also
   * reports 30. Failures are always logged, but reach progressReporter only when reportErrors is
   * true.
   */
  private boolean sendTurnOff(boolean reportErrors) {
    this.scenarioId = this.connection.createScenario();
    SetTestLevelMessage turnOff =
      new SetTestLevelMessage(this.scenarioId, TestLevel.OFF.getTestLevelString());
    this.connection.sendToBTS(turnOff);
    BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId, 60000);
    if (reply instanceof ErrorMessage2) {
      this.log.debug(MESSAGES[6]);
      if (reportErrors == true) {
    	  this.progressReporter.reportError(68);
      }
      return false;
    } else if (!(reply instanceof TestLevelReplyMessage)) {
      this.log.error(MESSAGES[7]);
      if (reportErrors == true) {
        this.progressReporter.reportError(30);
      }
      return false;
    } else if (((TestLevelReplyMessage) reply).getResultCode() != 36) {
      this.log.error(MESSAGES[8]);
      if (reportErrors == true) {
        this.progressReporter.reportError(30);
      }
      return false;
    }
    this.log.debug(MESSAGES[5]);
    return true;
  }
  
  /**
   * Sends a single-entry tech-log request built from TECH_LOG_ID, the caller's logId and the
   * scenario name. It checks the reply with the same three cases and error codes as sendTurnOff,
   * but expects a TechLogReplyMessage.
   */
  private boolean sendTechLog(long logId, boolean reportErrors) {
    this.scenarioId = this.connection.createScenario();
    ScenarioEntry entry = new ScenarioEntry(TECH_LOG_ID, logId, this.name);

    List<ScenarioEntry> entries = new ArrayList<ScenarioEntry>();
    entries.add(entry);
    TechLogRequest request =
      new TechLogRequest(this.scenarioId, this.name, MESSAGES[4], entries);
    this.connection.sendToBTS(request);
    BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId, 60000);
    if (reply instanceof ErrorMessage2) {
      this.log.debug(MESSAGES[2]);
      if (reportErrors == true) {
        this.progressReporter.reportError(68);
      }
      return false;
    } else if (!(reply instanceof TechLogReplyMessage)) {
      this.log.error(MESSAGES[0]);
      if (reportErrors == true) {
        this.progressReporter.reportError(30);
      }
      return false;
    } else if (((TechLogReplyMessage) reply).getResultCode() != 36) {
      this.log.error(MESSAGES[3]);
      if (reportErrors == true) {
        this.progressReporter.reportError(30);
      }
      return false;
    }
    this.log.debug(MESSAGES[1]);
    return true;
  }

}
