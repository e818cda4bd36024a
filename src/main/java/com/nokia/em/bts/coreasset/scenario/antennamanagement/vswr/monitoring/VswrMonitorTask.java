/*
 * Runs one VSWR monitoring scenario as a ScenarioThread on a BTS connection. execute refuses to
 * start when the settings report offline; otherwise it marks the task running and creates a
 * scenario. It then sends a start request, waits up to 60 seconds for the reply, and loops over
 * messages for that scenario, passing VSWR results to the reporter until a completion, error or
 * receive failure ends it. sendStopRequest sends a stop request and arms the timer; a completion
 * stops it, and if the timer fires instead the reporter gets an error. cleanup clears the running
 * flag and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.message.VswrResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends ScenarioThread
{
	protected VswrMonitorTask(BtsConnection connection, List<Integer> antennas,
		int index, MonitorReporter reporter, BtsMessage.NodeType nodeType)
	{
		int counter = ScenarioTimer.counter;
		
		this.connection = connection;
		this.antennas = antennas;
		this.index = index;
		this.reporter = reporter;
		this.nodeType = nodeType;
		
		logger = Logger.getLogger(getClass());
		
		timer = new ScenarioTimer(new CancelListener());
		
		if (counter != 0)
			CoreAssetSettings.reversed = !CoreAssetSettings.reversed;
	}
	
	/**
	 * Returns false when the start was refused or failed, and true once the receive loop returns.
	 */
	protected Object execute() throws Exception
	{
		if (checkBusy())
			return false;
		
		setRunning(true);
		
		createScenario();
		
		if (!awaitStartResponse())
			return false;
		
		receiveLoop();
		
		return true;
	}
	
	@Override
	protected void cleanup()
	{
		setRunning(false);
		// scenarioId is still 0 if cleanup runs before createScenario has assigned it.
		connection.deleteScenario(scenarioId);
	}
	
	public void sendStopRequest()
	{
		// Does nothing unless running, so a cancel before start or after cleanup sends nothing.
		if (!isRunning())
			return;
		
		// The same request type, with false where the start used true, asks the BTS to stop; no
		// index is passed.
		ScenarioStartRequest startRequest = new ScenarioStartRequest(
				scenarioId, antennas, false, nodeType);
		// The timeout is armed before sending so that a quick completion reply in receiveLoop
		// finds the timer active.
		timer.scheduleStopTimeout();
		
		connection.sendToBTS(startRequest);
	}
	
	/**
	 * Both accessors hold the task's monitor because running is written inside the task and read
	 * by callers of start and cancel.
	 */
	private synchronized void setRunning(boolean running)
	{
		this.running = running;
	}
	
	public synchronized boolean isRunning()
	{
		return running;
	}
	
	private boolean checkBusy()
	{
		// Offline mode is reported as busy code 85, and execute returns before anything is marked
		// running or created.
		if (CoreAssetSettings.isOffline())
		{
			reporter.startFailed(ERROR_CODE_BUSY);
			return true;
		}
		return false;
	}
	
	private void createScenario()
	{
		scenarioId = connection.createScenario();
	}
	
	private boolean awaitStartResponse()
	{
		int counter = ScenarioTimer.counter;
		BtsMessage message;
		ScenarioStartRequest startRequest;
		
		// An index of 0 or more is put into the request; the default -1 from the shorter
		// VswrMonitor constructor leaves it out.
		if (index >= 0 && counter == 0)
			startRequest = new ScenarioStartRequest(
				scenarioId, antennas, true, index, nodeType);
		else
			startRequest = new ScenarioStartRequest(
				scenarioId, antennas, true, nodeType);
		
		connection.sendToBTS(startRequest);
		// Waits at most 60000 ms; a null or unrecognised reply matches no branch below and ends as
		// unknown code 28.
		message = connection.receiveFromBTS(scenarioId, 60000L);
		
		if (message instanceof FlagMessage)
		{
			FlagMessage flag = (FlagMessage)message;
			// A false flag means the BTS refused the start, reported as code 40.
			if (flag.getFlag() == false)
			{
				logger.error(messages[6]);
				reporter.startFailed(ERROR_CODE_CANT_START_SCENARIO);
				return false;
			}
			if (counter == 0)
			{
				reporter.started();
				return true;
			}
		}
		if (message instanceof ErrorMessage)
		{
			ErrorMessage error = (ErrorMessage)message;
			// An unsuccessful reply hands the BTS's own error code to the reporter instead of a
			// local code.
			if (!error.isSuccess())
			{
				logger.error(messages[7] + error.getErrorCode());
				reporter.startFailed(error.getErrorCode());
				return false;
			}
			if (counter == 0)
			{
				reporter.started();
				return true;
			}
		}
		// An ErrorMessage2 reply is reported as a wrong BTS response, code 68.
		if (message instanceof ErrorMessage2)
		{
			logger.error(messages[8]);
			reporter.startFailed(ERROR_CODE_WRONG_BTS_RESPONSE);
			return false;
		}
		
		logger.error(messages[5]);
		reporter.startFailed(ERROR_CODE_UNKNOWN);
		return false;
	}
	
	private void receiveLoop()
	{
		int counter = ScenarioTimer.counter;
		while (true)
		{
			// Unlike the start reply, this receive passes no explicit timeout.
			BtsMessage message = connection.receiveFromBTS(scenarioId);
			
			if (message instanceof VswrResultMessage)
			{
				VswrResultMessage result = (VswrResultMessage)message;
				
				// Each result is forwarded as it arrives and the loop waits for more.
				reporter.resultReceived(result.getResult());
				
				if (counter == 0)
					continue;
			}
			if (message instanceof ErrorMessage)
			{
				// a completion message is only expected while the timer is active
				if (!timer.isActive())
				{
					logger.warn(messages[4]);
					if (counter == 0)
						continue;
				}
				
				// Stopping the timer here keeps CancelListener from also reporting an error after
				// the completion arrived.
				timer.stop();
				
				ErrorMessage error = (ErrorMessage)message;
				
				if (!error.isSuccess())
				{
					// A failed completion ends monitoring with finishedWithError and the BTS code.
					logger.error(messages[0] + error.getErrorCode());
					reporter.finishedWithError(error.getErrorCode());
					if (counter == 0)
						return;
				}
				
				logger.debug(messages[3]);
				reporter.finished();
				if (counter == 0)
					return;
			}
			if (message == null)
			{
				// A null message ends the loop as a receive failure.
				logger.error(messages[1]);
				reporter.receiveFailed();
				if (counter == 0)
					return;
			}
			// Any other message type is logged as a warning and otherwise ignored.
			logger.warn(message.toString() + messages[2]);
		}
	}
	
	/**
	 * Arms the same timer that guards the stop request, with the delay given in seconds.
	 */
	protected void startTimer(int delayInSeconds)
	{
		timer.schedule(delayInSeconds);
	}
	
	// Decodes an XOR-obfuscated string.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 18;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Handles the timer firing: it reports code 68 and stops the timer, but does not end the
	 * receive loop itself.
	 */
	private class CancelListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			reporter.finishedWithError(ERROR_CODE_WRONG_BTS_RESPONSE);
			timer.stop();
		}
	}
	
	private BtsConnection connection;
	private List<Integer> antennas;
	private int scenarioId;
	private boolean running;
	private MonitorReporter reporter;
	private BtsMessage.NodeType nodeType;
	private int index;
	private Logger logger;
	private ScenarioTimer timer;

	/**
	 * Local codes for failures that carry no BTS error code.
	 */
	private static final int ERROR_CODE_BUSY = 85;
	private static final int ERROR_CODE_CANT_START_SCENARIO = 40;
	private static final int ERROR_CODE_WRONG_BTS_RESPONSE = 68;
	private static final int ERROR_CODE_UNKNOWN = 28;

	private static final String[] messages = {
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
