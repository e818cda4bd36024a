/*
 * Stores what one BTS test scenario needs and runs it on a separate ScenarioWorker thread. The
 * worker reads connection, listener, filePath, mode and origin from these package-visible fields,
 * and it writes the scenarioId from the connection back here for cancel to use. start is guarded
 * by started, which the worker's cleanup resets, so the runner can start again only after a run
 * ends.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;

import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {
	
	BtsConnection connection;
	BtsListener listener;
	String filePath;
	int mode;
	/**
	 * Set by the worker from connection.createScenario; until then it holds 0, and cancel sends
	 * that value.
	 */
	int scenarioId;
	boolean started = false;
	NodeType origin = NodeType.BTS;
	Logger logger = Logger.getLogger(getClass());
	
	// string table, each entry XOR-encoded with a five-value key
	private static final String[] STRINGS = {
		decode(""), decode(""), decode("")
	};
	
	/**
	 * XORs each character with one of five keys chosen by its index modulo 5 (index 7 takes the
	 * case 2 key) and returns the interned result.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 82;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public ScenarioRunner(BtsConnection connection, BtsListener listener, String filePath, int mode)
	{
		this.connection = connection;
		this.listener = listener;
		this.filePath = filePath;
		this.mode = mode;
	}
	
	public ScenarioRunner(BtsConnection connection, BtsListener listener, String filePath, int mode, NodeType origin)
	{
		this(connection, listener, filePath, mode);
		this.origin = origin;
	}

	@Override
	public void start() {
		
		// A second start while a run is still active throws instead of launching a parallel
		// worker.
		if(started)
		{
			throw new IllegalStateException(STRINGS[0]);
		}
		
		started = true;
		
		new ScenarioWorker(this).start();
	}

	@Override
	public boolean cancel() {
		
		if(connection != null) 
		{
			CancelScenarioMessage cancelScenario = new CancelScenarioMessage(scenarioId, STRINGS[1], origin);
			
			connection.sendToBTS(cancelScenario);
			
			return true;
		}
		else
		{
			logger.error(STRINGS[2]);
		}
		
		// Returns true whether or not a message was sent; a missing connection is only logged.
		return true;
	}

	public NodeType getOrigin() {
		return origin;
	}

	public void setOrigin(NodeType origin) {
		this.origin = origin;
	}

}
