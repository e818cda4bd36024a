/*
 * Sends one scenario request to the BTS and reports the reply to a HwTarget listener. The
 * constructors differ in how they build the params text: from a command id with an optional
 * parameter, from an escaped scenario parameter, from a command id alone, or from name/value pairs
 * turned into elements. Each has a variant that also sets the source node type. start marks the
 * object as started and hands it to a HwScenarioStarter. sendRequest wraps params and source in a
 * ScenarioRequestMessage, waits on a fresh scenario id for the reply, deletes the scenario, and
 * turns the reply into one succeed or fail call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.poseidon.util.xml.XmlUtil;

public class HwScenarioRequest implements Scenario {
	
	private Logger log = Logger.getLogger(this.getClass());
	
	private BtsConnection connection;
	/**
	 * Gets one succeed or fail call for each sendRequest that returns normally. fail carries
	 * either the BTS error code or one of the fixed codes 85, 68, 87 or 28.
	 */
	private HwTarget listener;

	/**
	 * scenario can be summoned either be using command id, or params
	 */
	private StringBuffer params;
	
	/**
	 * Holds the id from the latest createScenario; it is meaningful only between that call and the
	 * deleteScenario that follows the reply wait.
	 */
	private int scenarioId;
	
	/**
	 * flag to indicate if scenario has been started
	 */
	boolean started;
	
	/**
	 * Node type passed to ScenarioRequestMessage: BTS by default, replaced by the source-taking
	 * constructors or by setSource before sendRequest runs.
	 */
	private NodeType source = NodeType.BTS;	
	
	public HwScenarioRequest(BtsConnection conn, HwTarget listener, int commandId, String param) {
		this.connection = conn;
		this.listener = listener;
		
		params = new StringBuffer();
		// params becomes table entry 18, the command id and entry 14. After that comes either
		// param between entries 17 and 13 or, when param is null, entries 15 and 16. param is
		// appended as given, whereas the scenarioParam constructor escapes its text.
		params.append(lookupStrings[18]);params.append(commandId);
		params.append(lookupStrings[14]);
		if (param != null) {
			params.append(lookupStrings[17]);params.append(param);
			params.append(lookupStrings[13]);
		} else {
			params.append(lookupStrings[15]);params.append(lookupStrings[16]);
		}
	}
	
	public HwScenarioRequest(BtsConnection conn, HwTarget listener, int commandId, String param, NodeType source) {
		// Delegates so that params is built exactly as in the four-argument form, then replaces
		// the default source.
		this(conn, listener, commandId, param);
		this.source = source;
	}
	
	public HwScenarioRequest(BtsConnection conn, HwTarget listener, String scenarioParam) {
		this.connection = conn;
		this.listener = listener;
		
		params = new StringBuffer();		
		// A null scenarioParam is not an error: params falls back to entries 11 and 10 instead of
		// wrapping the escaped text in entries 9 and 12.
		if (scenarioParam != null) {
			params.append(lookupStrings[9]);params.append(XmlUtil.escape(scenarioParam));
			params.append(lookupStrings[12]);
		} else {
			params.append(lookupStrings[11]);params.append(lookupStrings[10]);
		}
	}
	
	public HwScenarioRequest(BtsConnection conn, HwTarget listener, String scenarioParam, NodeType source) {
		// Same params as the three-argument scenarioParam form, with the given source instead of
		// BTS.
		this(conn, listener, scenarioParam);
		this.source = source;
	}
	
	public HwScenarioRequest(BtsConnection conn, HwTarget listener, int commandId) {
		this.connection = conn;
		this.listener = listener;
		
		params = new StringBuffer();
		// Shortest form: params is the command id between table entries 6 and 7, with no parameter
		// part.
		params.append(lookupStrings[6]);params.append(commandId);
		params.append(lookupStrings[7]);
	}
	
	public HwScenarioRequest(BtsConnection conn, HwTarget listener, int commandId, NodeType source) {
		// Builds params from the command id alone, then overrides the default source.
		this(conn, listener, commandId);
		this.source = source;
	}	
	
	/**
	 * for the scenarios that send their own values: params are the given
	 * name/value pairs, each value in an element of that name
	 */
	protected HwScenarioRequest(BtsConnection conn, HwTarget listener, NodeType source, Object... pairs) {
		this.connection = conn;
		this.listener = listener;
		this.source = source;
		params = new StringBuffer();
		// pairs must have an even length, because an odd count makes pairs[i + 1] throw
		// ArrayIndexOutOfBoundsException, and an empty array leaves params empty. Names are
		// appended through String.valueOf without escaping. Values go through String.valueOf and
		// then XmlUtil.escape, so a null value becomes the text null. For example, pairs ("unit",
		// 3) yield an element named unit around the escaped text of 3.
		for (int i = 0; i < pairs.length; i += 2) {
			params.append('<').append(pairs[i]).append('>').append(XmlUtil.escape(String.valueOf(pairs[i + 1])));
			params.append("</").append(pairs[i]).append('>');
		}
	}
	
	@Override
	public void start() {
		// started is never cleared, so each instance runs once; a second start throws
		// IllegalStateException even after the first request has finished.
		if (started) throw new IllegalStateException(lookupStrings[8]);		

		started = true;

		HwScenarioStarter t = new HwScenarioStarter(this);
		t.start();		
	}	
		
	/**
	 * this scenario is always ready
	 */
	@Override
	public boolean cancel() {
		// Nothing is interrupted; an in-flight receiveFromBTS still waits out its timeout.
		return true;
	}

	protected Object sendRequest() {
		
		// Offline mode skips the connection entirely: no scenario id is created and the listener
		// gets code 85.
		if (CoreAssetSettings.isOffline()) {
			log.debug(lookupStrings[1]);
			listener.fail(85);
			return Boolean.TRUE;
		}
		
		// A fresh id per call pairs the request with its reply; receiveFromBTS waits at most 60000
		// ms on it.
		scenarioId = connection.createScenario();
		ScenarioRequestMessage message = new ScenarioRequestMessage(scenarioId, params.toString(), source);
		connection.sendToBTS(message);
		
		BtsMessage m = connection.receiveFromBTS(scenarioId, 60000L);
		// The scenario is deleted before the reply is dispatched, so the id is released even if a
		// listener callback throws.
		connection.deleteScenario(scenarioId);
		
		// ErrorMessage is tested before ErrorMessage2, so a reply matching both types takes this
		// branch. Its isSuccess decides between succeed and fail with the BTS's own error code.
		if (m instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage)m;
			
			if (error.isSuccess()) {
				log.debug(lookupStrings[4]);
				listener.succeed();
			} else {
				log.debug(lookupStrings[3]);
				listener.fail(error.getErrorCode());
			}
		} 
		
		else if (m instanceof ErrorMessage2) {
			log.debug(lookupStrings[0]);
			// An ErrorMessage2 reply maps to fixed code 68; its contents are not read.
			listener.fail(68);
		}
		
		// no reply within the timeout
		else if (m == null) {
			log.error(lookupStrings[2]);
			listener.fail(87);
		}
		
		else {
			log.error(lookupStrings[5]);
			// Any other reply type maps to code 28.
			listener.fail(28);
		}
		
		// Every path returns the same value, including the offline one, so callers cannot tell
		// outcomes from it; results reach the caller only through the listener.
		return Boolean.TRUE;
	}
	
	public NodeType getSource() {
		return source;
	}
	
	public void setSource(NodeType source) {
		this.source = source;
	}
	
    /**
     * Text table indexed by the constructors, start and sendRequest; the static initializer fills
     * all 19 slots before any instance can exist.
     */
    private static final String[] lookupStrings;

    // decodes the obfuscated string table
    static {
        // Each round turns the current data into chars and XORs every char before storing it. When
        // the length is not 1 the inner loop checks for the end first, otherwise it XORs first;
        // both orders transform each char once.
        String[] decoded = new String[19];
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
                    	  c1 = 106;
                    	  break;
                      case 1:
                    	  c1 = 1;
                    	  break;
                      case 2:
                    	  c1 = 90;
                    	  break;
                      case 3:
                    	  c1 = 83;
                    	  break;
                      default:
                    	  c1 = 49;
                    	  break;
                    }

					// The key repeats every five positions: positions 0, 5, 10 use the case 0
					// value, positions 1, 6, 11 the case 1 value, and positions 4, 9, 14 the
					// default.
					chars[pos] = (char)(c0 ^ c1);
					pos += 1;
					check = true;
					continue;
                }
                if (len <= pos) {
                    String intern = new String(chars).intern();
                    // Each case stores the finished string, then sets offset to the next slot and
                    // index to the case that will store it. The chain runs from default (index -1)
                    // through case 17, which publishes decoded to lookupStrings and leaves the
                    // loop.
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
                            decodeInto = decoded;
                            offset = 4;
                            data = "";
                            index = 3;
                            continue decode;
                        case 3:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 5;
                            data = "";
                            index = 4;
                            continue decode;
                        case 4:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 6;
                            data = "";
                            index = 5;
                            continue decode;
                        case 5:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 7;
                            data = "";
                            index = 6;
                            continue decode;
                        case 6:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 8;
                            data = "";
                            index = 7;
                            continue decode;
                        case 7:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 9;
                            data = "";
                            index = 8;
                            continue decode;
                        case 8:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 10;
                            data = "";
                            index = 9;
                            continue decode;
                        case 9:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 11;
                            data = "";
                            index = 10;
                            continue decode;
                        case 10:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 12;
                            data = "";
                            index = 11;
                            continue decode;
                        case 11:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 13;
                            data = "";
                            index = 12;
                            continue decode;
                        case 12:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 14;
                            data = "";
                            index = 13;
                            continue decode;
                        case 13:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 15;
                            data = "";
                            index = 14;
                            continue decode;
                        case 14:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 16;
                            data = "";
                            index = 15;
                            continue decode;
                        case 15:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 17;
                            data = "";
                            index = 16;
                            continue decode;
                        case 16:
                            decodeInto[offset] = intern;
                            decodeInto = decoded;
                            offset = 18;
                            data = "";
                            index = 17;
                            continue decode;
                        case 17:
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
