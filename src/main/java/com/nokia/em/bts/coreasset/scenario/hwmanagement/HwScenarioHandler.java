/*
 * Runs one hardware-management exchange with the BTS and reports the outcome to a ResultHandler.
 * start refuses a second run through the running flag and hands this object to a HwHandlerStarter.
 * sendRequest opens a scenario on the BtsConnection and sends a HwManagementMessage carrying the
 * state and source. It then waits on that scenario id for the reply, turns the reply into one
 * onSuccess or onFailure call, and deletes the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.HwManagementMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

public class HwScenarioHandler implements Scenario {
	
	private Logger log = Logger.getLogger(this.getClass());
	
	private BtsConnection connection;
	
	private int scenarioId;
	
	private ResultHandler handler;
	
	private HwManagementState state;
	
	/**
	 * Set by start and cleared only at the end of an online sendRequest; while it is set, a second
	 * start throws IllegalStateException.
	 */
	boolean running;
	
	/**
	 * Node type placed in the outgoing message: BTS unless the four-argument constructor or
	 * setSource changes it before sendRequest builds the message.
	 */
	private NodeType source = NodeType.BTS;
	
	public HwScenarioHandler(BtsConnection connection, ResultHandler handler, HwManagementState state) {
		this.connection = connection;
		this.handler = handler;
		this.state = state;
	}
	
	public HwScenarioHandler(BtsConnection connection, ResultHandler handler, HwManagementState state, NodeType source) {
		this(connection, handler, state);
		this.source = source;
	}	
	
	@Override
	public void start() {
		// The flag is set before the starter is launched, so a later call to start sees the run
		// already in progress.
		if (running) throw new IllegalStateException(lookupStrings[0]);
		running = true;

		HwHandlerStarter t = new HwHandlerStarter(this);
		t.start();		
	}	
	
	@Override
	public boolean cancel() {
		// Nothing is stopped; a pending receiveFromBTS in sendRequest still waits out its timeout.
		return true;
	}

	protected Object sendRequest() {
		
		// In offline mode no scenario is created, the handler gets failure code 85, and running
		// stays set.
		if (CoreAssetSettings.isOffline()) {
			log.debug(lookupStrings[3]);
			handler.onFailure(85);
			return Boolean.TRUE;
		}		
		
		// The scenario id ties the request to its reply: receiveFromBTS waits up to 60000 ms (one
		// minute) for a message on this id.
		scenarioId = connection.createScenario();
		HwManagementMessage message = new HwManagementMessage(scenarioId, state, source);		
		connection.sendToBTS(message);
		
		BtsMessage m = connection.receiveFromBTS(scenarioId, 60000L);

		// One handler callback follows: ErrorMessage passes on its own success flag or error code,
		// ErrorMessage2 maps to 68, no reply to 87, and any other type to 28. ErrorMessage is
		// tested first, so a reply matching both types takes this branch.
		if (m instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage)m;
			
			if (!error.isSuccess()) {			
				handler.onFailure(error.getErrorCode());
			}
			else handler.onSuccess();
		} 
		
		else if (m instanceof ErrorMessage2) {
			handler.onFailure(68);
		}
		
		// no reply within the timeout
		else if (m == null) {
			log.error(lookupStrings[2]);
			handler.onFailure(87);
		}
		
		else {
			log.error(lookupStrings[1]);
			handler.onFailure(28);
		}
		
		// Cleanup runs after the callback, so the handler sees the outcome while the scenario id
		// is still registered; if a callback throws, neither step runs.
		running = false;
		connection.deleteScenario(scenarioId);

		return Boolean.TRUE;		
	}

	public NodeType getSource() {
		return source;
	}
	
	public void setSource(NodeType source) {
		this.source = source;
	}
	
    /**
     * Text table read by index in log calls and the start guard; the static initializer fills all
     * four slots once, when the class loads.
     */
    private static final String[] lookupStrings;

    // decodes the obfuscated string table
    static {
        // Each round turns the current data into chars, XORs every char with one of five fixed
        // values picked by pos % 5, and interns the result into decoded[offset]. The switch then
        // moves offset and index on to the next slot, and case 2 publishes the array after the
        // fourth entry.
        String[] decoded = new String[4];
        String[] decodeInto = decoded;
        int offset = 0;
        String data = "";
        int index = -1;
    decode:
        while (true) {
            int dataIndex = index;
            String value = data;
            char[] chars = value.toCharArray();
            int pos = 0;
            int len = chars.length;
            boolean check = len != 1;
            while (true) {
                if (!check) {
                    char c0 = chars[pos];
					int i0 = pos % 5;
					char c1;
                    switch (i0) {
                      case 0:
                    	  c1 = 72;
                    	  break;
                      case 1:
                    	  c1 = 17;
                    	  break;
                      case 2:
                    	  c1 = 65;
                    	  break;
                      case 3:
                    	  c1 = 65;
                    	  break;
                      default:
                    	  c1 = 75;
                    	  break;
                    }

					chars[pos] = (char)(c0 ^ c1);
					pos += 1;
					check = true;
					continue;
                }
                if (len <= pos) {
                    String intern = new String(chars).intern();
                    switch (dataIndex) {
                        default:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 1;
                            data = "";
                            index = 0;
                            continue decode;
                        case 0:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 2;
                            data = "";
                            index = 1;
                            continue decode;
                        case 1:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 3;
                            data = "";
                            index = 2;
                            continue decode;
                        case 2:
                            decodeInto[offset] = intern;
                            lookupStrings = decoded;
                            break decode;
                    }
                }
                check = false;
            }
        }
    }
}
