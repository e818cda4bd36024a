/*
 * Requests one tech-log data set from a BTS node and reports the reply to a BtsControl. start
 * launches a ScenarioCleanupTask around this object; runScenario is the blocking step that sends a
 * ScenarioRequest with the file name, node type and instance ids and waits up to 60 seconds. A
 * payload reply goes to process, and anything else goes to setStatus.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.TechLogPayloadMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TechLogDataScenario implements Scenario {
	
	
	public TechLogDataScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection,BtsControl eventListener,String baseFileName){
		this.connection = connection;
		listener = eventListener;
		fileName = baseFileName;
	}
	
	public TechLogDataScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsControl eventListener,
							 String baseFileName, com.nokia.em.bts.rp.master.message.BtsMessage.NodeType nodeType) {
		this(connection, eventListener, baseFileName);
		this.messageType = nodeType;
	}

	public TechLogDataScenario(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsControl eventListener, com.nokia.em.bts.rp.master.message.BtsMessage.NodeType nodeType, String baseFileName, List<Integer> instanceIds){
		this(connection, eventListener, baseFileName, nodeType);
		// The caller's list itself is stored, not a copy; without this constructor an empty list
		// is used.
		this.instanceIds = instanceIds;
	}
	
	com.nokia.em.bts.rp.master.connection.BtsConnection connection;
	private BtsControl listener;
    private String fileName;
	
	boolean started = false;
	Logger logger = Logger.getLogger(this.getClass());
    private com.nokia.em.bts.rp.master.message.BtsMessage.NodeType messageType =
            com.nokia.em.bts.rp.master.message.BtsMessage.NodeType.BTS;

	int scenarioId;
	private List<Integer> instanceIds = new ArrayList<>();

    @Override
	public void start() {
		logger.trace(strings[9]);
		
		// A second start throws; this class never clears started.
		if ( started ) {
			logger.debug(strings[8]);
			throw new IllegalStateException(strings[7]);
		}
		
		started = true;
		
		ScenarioCleanupTask cleanup = new ScenarioCleanupTask(this);
		
		cleanup.start();
		
	}

	protected Object runScenario() {
		logger.debug(strings[5]);

        boolean debug = DebugFlags.debug;

		// When offline, no scenario is created and nothing is sent; the listener gets 85.
		if (com.nokia.em.bts.coreasset.CoreAssetSettings.isOffline()) {
			logger.debug(strings[3]);
			listener.setStatus(85);
			return Boolean.TRUE;
		}
		
		scenarioId = this.connection.createScenario();
		
		// The request is built from the current fields at this point, so setMessageType affects
		// the next run.
		ScenarioRequest request = new ScenarioRequest(scenarioId,fileName, messageType, instanceIds);
		
		connection.sendToBTS(request);
		
		com.nokia.em.bts.rp.master.message.BtsMessage response = connection.receiveFromBTS(scenarioId,60000L);

		// with the debug flag set, a handled response still falls through to the following checks
		boolean handled = false;
		
		if ( response instanceof TechLogPayloadMessage ) {
			
			TechLogPayloadMessage nodeMessage = (TechLogPayloadMessage)response;
			
			logger.debug(strings[1]);
			
			listener.process(nodeMessage.getPayload()); 
			
			// DebugFlags.debug is a false constant, so handled becomes true and only process is
			// called.
			handled = !debug;
			
		}
		if ( !handled && response instanceof com.nokia.em.bts.rp.master.message.ErrorMessage2 ) {
			
			logger.debug(strings[2]);
			
			listener.setStatus(68);

			handled = !debug;
		}
		// With debug off, reaching here means the reply was neither a payload nor an
		// ErrorMessage2, null included; with debug on, a payload reply would also get 28 here,
		// because it is not an ErrorMessage2.
		if ( !handled ) {
			logger.debug(strings[4]);
			
			listener.setStatus(28);
		}

		logger.debug(strings[0]);
		// Always TRUE, whatever the outcome; results travel only through the listener.
		return Boolean.TRUE;
	}

	@Override
	public boolean cancel(){
		// Only logs; the request in flight is not interrupted, yet true is returned.
		logger.debug(strings[6]);
		return true;
	}
	
	

	public com.nokia.em.bts.rp.master.message.BtsMessage.NodeType getMessageType() {
		return messageType;
	}

    public void setMessageType(com.nokia.em.bts.rp.master.message.BtsMessage.NodeType messageType) {
        this.messageType = messageType;
    }

    private static final  String[] strings = decode("", "", "", "", "", "", "", "", "", "");

	/**
	 * Restores the encoded message texts; each character is XOR-ed with a key
	 * that repeats every five positions.
	 */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int position = 0;
			while (position < chars.length) {
				chars[position] = (char) (chars[position] ^ keyAt(position));
				position++;
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int position) {
		// The key repeats every five positions: position 12 gives 12 % 5 = 2 and key 115.
		switch (position % 5) {
		case 0:
			return 1;
		case 1:
			return 106;
		case 2:
			return 115;
		case 3:
			return 114;
		default:
			return 17;
		}
	}

}
