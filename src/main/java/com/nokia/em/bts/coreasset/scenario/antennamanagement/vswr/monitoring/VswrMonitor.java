/*
 * Wraps a VSWR monitoring task as a Scenario. The constructor builds a VswrMonitorTask from a BTS
 * connection, antenna list, optional index, reporter and node type. start launches that task and
 * cancel asks it to stop.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.List;

public class VswrMonitor implements Scenario
{
	private VswrMonitorTask task;
	
	/**
	 * Delegates with index -1, which the task treats as no index, so its start request is built
	 * without one.
	 */
	public VswrMonitor(BtsConnection connection, List<Integer> antennas,
		MonitorReporter reporter, BtsMessage.NodeType nodeType)
	{
		this(connection, antennas, -1, reporter, nodeType);
	}
	
	public VswrMonitor(BtsConnection connection, List<Integer> antennas,
		int index, MonitorReporter reporter, BtsMessage.NodeType nodeType)
	{
		int counter = ScenarioTimer.counter;
		task = new VswrMonitorTask(connection, antennas, index, reporter, nodeType);
		if (CoreAssetSettings.reversed)
		{
			counter++;
			ScenarioTimer.counter = counter;
		}
	}
	
	@Override
	public void start()
	{
		// Only a task that currently reports running is rejected; the task sets that flag in
		// execute and clears it in cleanup.
		if (task.isRunning())
			throw new IllegalStateException(alreadyStartedMessage);
		task.start();
	}
	
	@Override
	public boolean cancel()
	{
		// Cancellation only sends a stop request and does not wait; it returns true whether or not
		// the task was running.
		task.sendStopRequest();
		return true;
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
					key = 19;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 8;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String alreadyStartedMessage = decode("");
}
