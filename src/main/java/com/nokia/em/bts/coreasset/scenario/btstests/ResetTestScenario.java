/*
 * Runs a reset test against the BTS on a worker thread and reports its course through
 * progressReporter and a ScenarioReport. runTestSequence sends a reset request and then reads
 * replies until the station sends a ScenarioReadyMessage. It finishes with the inherited turn-off
 * and tech-log steps. If an earlier step fails, those steps still run, but their errors are not
 * reported. start() refuses a second run while one is marked running. cancel() messages the
 * station only while the testing flag is set, then records a stop request that decides whether the
 * run ends as stopped or completed.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates.ScenarioState;
import com.nokia.em.bts.coreasset.message.NodeProgressMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReadyMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

public class ResetTestScenario extends AbstractBtsScenario implements Scenario {
	
	  /**
	   * Set between a successful reset and the end of result collection; cancel() reads it from
	   * another thread, hence stateLock.
	   */
	  private boolean testing = false;
	  private Object stateLock = new Object();
	  
	  private long logId = -1;
	  /**
	   * Counts non-34 status replies within awaitTestResults and is reset after the third one is
	   * reported.
	   */
	  private int retryCount = 0;

	  private ScenarioReport eventSink = ScenarioReport.create();
	  
	  /**
	   * Node type sent with the reset request; stays BTS unless the second constructor or
	   * setTestLevel replaces it.
	   */
	  private NodeType nodeType = NodeType.BTS;

	  private static final String[] MESSAGES;

	  // Messages are stored XOR-encoded and decoded at class initialization.
	  static {
		  MESSAGES = new String[] {
			  decode(""),
			  decode(""),
			  decode(""),
			  decode(""),
			  decode(""),
			  decode(""),
			  decode(""),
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
	   * Same scheme as the base class decode but with its own five keys; characters at index i and
	   * i+5 are XORed with the same key.
	   */
	  private static String decode(String encoded) {
		  char[] chars = encoded.toCharArray();
		  for (int i = 0; i < chars.length; i++) {
			  int key;
			  switch (i % 5) {
				  case 0:
					  key = 27;
					  break;
				  case 1:
					  key = 59;
					  break;
				  case 2:
					  key = 115;
					  break;
				  case 3:
					  key = 18;
					  break;
				  default:
					  key = 61;
					  break;
			  }
			  chars[i] = (char) (chars[i] ^ key);
		  }
		  return new String(chars).intern();
	  }

	  public ResetTestScenario(BtsConnection connection,
			  					ScenarioStates progressReporter,
			  					long logId,
			  					String name) {
	    super(connection, progressReporter, name);
	    this.logId = logId;
	  }
	  
	  public ResetTestScenario(BtsConnection connection,
			  					ScenarioStates progressReporter,
			  					long logId,
			  					String name,
			  					NodeType nodeType) {
		  // Delegating first sets logId and the base fields; nodeType then replaces the BTS
		  // default.
		  this(connection, progressReporter, logId, name);
		  this.nodeType = nodeType;
	  }

	  /**
	   * Returns Boolean.TRUE only when the reset, result collection and the reporting tech-log run
	   * all succeed. A stop request does not turn success into failure; it only selects the
	   * stopped state over the completed one.
	   */
	  final Object runTestSequence() {
	    this.progressReporter.reset();
	    this.eventSink.setState(ScenarioState.RESETTING_COMPLETED);
	    boolean success = sendResetRequest();
	    if (!success) {
	      this.eventSink.setState(ScenarioState.TESTING_FAILED);
	      // On this failure path the tech-log steps run with reportErrors false, so
	      // progressReporter receives only the reset failure.
	      runTechLogScenario(this.logId, false);
	      return Boolean.valueOf(success);
	    }
		// Set before waiting, so cancel() can send a cancel for this scenario id while replies are
		// collected.
		setTesting(true);
	    this.progressReporter.startTesting();
	    this.eventSink.setState(ScenarioState.TESTING_STARTED);
	    success = awaitTestResults();
	    if (!success) {
	      this.eventSink.setState(ScenarioState.TESTING_FAILED);
	      runTechLogScenario(this.logId, false);
	      return Boolean.valueOf(success);
	    }
	    setTesting(false);
	    // Only this tech-log run passes its errors on to progressReporter.
	    success = runTechLogScenario(this.logId, true);
	    if (!success) {
	      this.eventSink.setState(ScenarioState.REST_OR_ATION_FAILED);
	      return Boolean.valueOf(success);
	    }
	    try {
	    	if (this.isStopRequested()) {
	    		this.progressReporter.stopTesting();
	    		this.eventSink.setState(ScenarioState.TESTING_STOPPED);
	    	} else {
	    		this.progressReporter.completeTesting();
	    		this.eventSink.setState(ScenarioState.TESTING_COMPLETED);
	    	}
	    	return Boolean.valueOf(success);
	    } catch(IllegalStateException e) {
	    	throw e;
	    }
	  }
	  
	  /**
	   * Succeeds only on a CreateScenarioResponse with error code 34. An ErrorMessage2 reports 68
	   * and any other reply type reports 28. Any other error code is passed on as is, e.g. a code
	   * of 12 becomes reportError(12).
	   */
	  private boolean sendResetRequest() {
	    this.scenarioId = this.connection.createScenario();
	    CreateScenarioMessage resetMessage =
	      new CreateScenarioMessage(this.scenarioId, MESSAGES[3], this.nodeType);
	    this.connection.sendToBTS(resetMessage);
	    BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId, 60000);
	    try {
	    	if (reply instanceof ErrorMessage2) {
	    		this.log.debug(MESSAGES[0]);
	    		this.progressReporter.reportError(68);
	    		return false;
	    	}
	    	if (!(reply instanceof CreateScenarioResponse)) {
	    		this.log.error(MESSAGES[2]);
	    		this.progressReporter.reportError(28);
	    		return false;
	    	}
	    	CreateScenarioResponse confirm = (CreateScenarioResponse) reply;
	    	if (confirm.getErrorCode() != 34) {
	    		this.log.error(MESSAGES[4] + confirm.getErrorCode());
	    		this.progressReporter.reportError(confirm.getErrorCode());
	    		return false;
	    	}
	    } catch(IllegalStateException e) {
	    	throw e;
	    }
	    this.log.debug(MESSAGES[1]);
	    return true;
	  }
	  
	  /**
	   * Loops until a ScenarioReadyMessage arrives, which returns true, or an ErrorMessage2 or
	   * unknown reply type arrives, which returns false. Progress messages are forwarded and
	   * status messages drive cancel retries.
	   */
	  private boolean awaitTestResults() {
	    boolean completed = false;
	    while (true) {
	    	BtsMessage reply = this.connection.receiveFromBTS(this.scenarioId, 60000);
	    	if (reply instanceof ErrorMessage2) {
	    		this.log.debug(MESSAGES[12]);
	    		this.progressReporter.reportError(68);
	    		return false;
	    	}
	    	try {	    	
				if (reply instanceof NodeProgressMessage) {
					NodeProgressMessage progress = (NodeProgressMessage) reply;
					this.log.debug(
							MESSAGES[10] +
		    				progress.getNodeId() +
		    				MESSAGES[8] +
		    				progress.getProgress());
					// Once a status of 34 has set completed, later progress is only logged and is
					// neither recorded nor reported.
					if (completed == true) {
						this.log.debug(MESSAGES[14]);
					} else {
						this.eventSink.record(progress);
						this.progressReporter.reportProgress(progress.getNodeId(),
									     	 progress.getProgress());
					}
				} else if (reply instanceof ScenarioReadyMessage) {
					ScenarioReadyMessage term = (ScenarioReadyMessage) reply;
					this.log.debug(MESSAGES[9] + term.getErrorCode());
					this.eventSink.record(term);
					this.progressReporter.reportTerminated(term.getErrorCode());
					return true;
				} else if (reply instanceof ScenarioStatusMessage) {
					ScenarioStatusMessage status = (ScenarioStatusMessage) reply;
					this.log.debug(MESSAGES[13] + status.getStatus());
					// The first two non-34 statuses each send a cancel; the third is reported and
					// resets the counter. For example, statuses 5, 5, 5 give retryCount 1, then 2,
					// then reportStatus(5) and 0. The loop keeps waiting either way.
					if (status.getStatus() != 34) {
	    				this.log.error(MESSAGES[11] + this.retryCount);
	    				if (this.retryCount < 2) {
	    					this.retryCount++;
	    					CancelScenarioMessage cancel =
	    			    			new CancelScenarioMessage(this.scenarioId, 
	    			    					                  MESSAGES[7]);
	    			    	this.connection.sendToBTS(cancel);
	    					continue;
	    				}
				    	this.progressReporter.reportStatus(status.getStatus());
				    	this.retryCount = 0;
				    	continue;
					}
					completed = true;
				} else {
					this.log.error(MESSAGES[6]);
    				this.progressReporter.reportError(28);
    				return false;
				}
	    	} catch(IllegalStateException e) {
	    		throw e;
	    	}
	    }
	}
	
	private void setTesting(boolean testing) {
		synchronized(this.stateLock) {
			this.testing = testing;
		}
	}
	  
	  private boolean isTesting() {
		  synchronized(this.stateLock) {
			  return this.testing;
		  }
	  }

	@Override
	public void start() {
		// The flag is set before the worker thread starts, so a later start() call sees the run as
		// active until it is ended.
		if (this.isRunning()) throw new IllegalStateException(MESSAGES[15]);
		setRunning(true);
		(new ResetTestScenarioWorker(this)).start();
	}

	@Override
	public boolean cancel() {
		// With no active run there is nothing to cancel, and cancellation is reported as
		// successful.
		if (!this.isRunning()) return true;
		if (this.isTesting()) {
			CancelScenarioMessage cancel =
	    			new CancelScenarioMessage(this.scenarioId, 
	    					                      MESSAGES[5]);
	    	this.connection.sendToBTS(cancel);
		}
		// Recorded even when no cancel message was sent, e.g. during the reset or tech-log steps;
		// runTestSequence reads it at the end.
		setStopRequested(true);
		return true;
	}
	
	/**
	 * Returns nodeType, the value the next reset request sends.
	 */
	public NodeType getTestLevel() {
		return nodeType;
	}

	/**
	 * Takes effect at the next sendResetRequest; a reset already sent is not affected.
	 */
	public void setTestLevel(NodeType nodeType) {
		this.nodeType = nodeType;
	}

}
