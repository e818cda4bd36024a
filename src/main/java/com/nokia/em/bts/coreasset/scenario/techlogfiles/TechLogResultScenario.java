/*
 * Asks the BTS for a tech-log result of one file type and reports the final code through
 * BtsControl.reportResult. start picks SingleScenarioTask when neither entries nor fileName is
 * set, and MultiScenarioTask otherwise. runSingleScenario sends one TechLogRequest with no names.
 * runMultiScenarios sends one request per distinct name, each with the entries of that name and a
 * fresh scenario id. sendAndReceive turns the reply into a code: the reply's own result, 68 for
 * ErrorMessage2, or 28 otherwise. Offline runs report 85 without contacting the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.TechLogReplyMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TechLogResultScenario implements Scenario {
	private static final String[] STRINGS;

	static {
		String[] encoded = {
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", "",
			"", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 56;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	private BtsControl control;
	boolean running;
	BtsConnection connection;

	Logger logger;
	private List<ScenarioEntry> entries;
	
	private String fileName;
	private String fileType;
	private NodeType btsType;
		
	int scenarioId;
	/**
	 * entries and fileName stay null, so start takes the single-request path; setFileType(1)
	 * replaces the fileType preset above.
	 */
	public TechLogResultScenario(BtsConnection connection, BtsControl control) {
		fileType = STRINGS[12];
		running = false;
		fileName = null;
		btsType = NodeType.BTS;
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.control = control;
		fileName = null;
		entries = null;
		setFileType(1);
	}
	
	/**
	 * Delegates with type 1 and no entries, then sets fileName, so start takes the multi path with
	 * one name and an empty entry list.
	 */
	public TechLogResultScenario(BtsConnection connection, BtsControl control, String fileName) {
		this(connection, control, 1, null);
		this.fileName = fileName;
	}
	
	public TechLogResultScenario(BtsConnection connection, BtsControl control, String fileName, NodeType btsType) {
		this(connection, control, 1, null);
		this.fileName = fileName;
		this.btsType = btsType;
	}

	/**
	 * Turns each map pair into a ScenarioEntry under name. For example, {5=9, 6=2} gives two
	 * entries that go out in one request, since collectNames yields the single name. A name other
	 * than STRINGS[15] is only logged, and a null name or map value throws NullPointerException.
	 */
	public TechLogResultScenario(BtsConnection connection, BtsControl control, String name, int type, Map<Long, Long> map) {
		this(connection, control, type, null);
		boolean flag = DebugFlags.enabled;
		entries = new ArrayList<ScenarioEntry>();
		if (!name.equals(STRINGS[15])) {logger.warn(STRINGS[14] + name);}
		for (long id : map.keySet()) {
			long value = map.get(id);
			entries.add(new ScenarioEntry(id, value, name));
			if (flag) break;
		}
	}
	
	public TechLogResultScenario(BtsConnection connection, BtsControl control, String name, int type, Map<Long, Long> map, NodeType btsType) {
		this(connection, control, name, type, map);
		this.btsType = btsType;
	}


	public TechLogResultScenario(BtsConnection connection, BtsControl control, int type, List<ScenarioEntry> entries) {//entries may be null, in which case the single file name is used.
		fileType = STRINGS[13];
		running = false;
		fileName = null;
		btsType = NodeType.BTS;
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.control = control;
		this.entries = entries;
		setFileType(type);
	}
	
	public TechLogResultScenario(BtsConnection connection, BtsControl control, int type, List<ScenarioEntry> entries, NodeType btsType) {
		this(connection, control, type, entries);
		this.btsType = btsType;
	}
	
	/**
	 * Types 1 to 4 pick STRINGS[2], [7], [1] and [6]; any other type keeps the constructor's
	 * preset and is logged as an error.
	 */
	private void setFileType(int type) {
		boolean flag = DebugFlags.enabled;
		if (type == 1) {fileType = STRINGS[2]; if (!flag) return;}
		if (type == 2) {fileType = STRINGS[7]; if (!flag) return;}
		if (type == 3) {fileType = STRINGS[1]; if (!flag) return;}
		if (type == 4) {fileType = STRINGS[6]; if (!flag) return;}
		logger.error(STRINGS[5] + type + STRINGS[4] + STRINGS[0] + STRINGS[3]);
	}

	@Override
	public void start() {
		logger.trace(STRINGS[11]);
		if (running) {
			logger.debug(STRINGS[9]);
			throw new IllegalStateException(STRINGS[10]);
		}
		running = true;
		// Only the two-argument constructor leaves both null; a fileName alone still goes to the
		// multi task.
		if (entries == null && fileName == null) {
			startSingleTask();
			if (!DebugFlags.enabled) return;
		}
		startMultiTask();
	}
	
	private void startSingleTask() {
		(new SingleScenarioTask(this)).start();
	}
	
	private void startMultiTask() {
		(new MultiScenarioTask(this)).start();
	}
	
	@Override
	public boolean cancel() {
		logger.debug(STRINGS[8]);
		return true;
	}
	
	/**
	 * Names go into a HashSet, so duplicates collapse and the order of the requests is not fixed;
	 * with no entries the set holds only fileName.
	 */
	private Set<String> collectNames(List<ScenarioEntry> entries) {
		boolean flag = DebugFlags.enabled;
		Set<String> ret = new HashSet<String>();
		
		if (entries != null) {
			for (ScenarioEntry entry: entries) {
				ret.add(entry.getName());
				if (flag) break;
			}
			if (!flag) return ret;
		}
		
		ret.add(fileName);
		return ret;
	}
	
	/**
	 * Null entries yield an empty list, so the fileName path sends its request with no entries.
	 */
	private List<ScenarioEntry> filterByName(String name, List<ScenarioEntry> entries) {
		boolean flag = DebugFlags.enabled;
		List<ScenarioEntry> ret = new LinkedList<ScenarioEntry>();
		
		if (entries == null) return ret;
		
		for (ScenarioEntry entry: entries) {
			if (entry.getName().equals(name)) {
				ret.add(entry);
			}
			if (flag) break;
		}
		return ret;
	}
	
	/**
	 * True for 28, 68 and 117; runMultiScenarios stops sending further names once a result is one
	 * of these.
	 */
	private boolean isRetryableResult(int result) {
		if (result == 28 ||
			result == 68 ||
			result == 117) {
			return true;
		}
		return false;
	}
	
	public NodeType getBtsType() {
		return btsType;
	}
	
	public void setBtsType(NodeType btsType) {
		this.btsType = btsType;
	}
	
	/**
	 * Only the last result is reported. With names a and b, results 0 then 5 report 5, while 68 on
	 * a stops before b and reports 68. An empty entry list gives no names, so -1 is reported.
	 */
	protected Object runMultiScenarios() {
		boolean flag = DebugFlags.enabled;
		logger.debug(STRINGS[22]);
		if (CoreAssetSettings.isOffline()) {
			logger.debug(STRINGS[24]);
			control.reportResult(85);
			return true;
		}
		Set<String> names = collectNames(entries);
		
		int result = -1;
		
		for (String n: names) {
			List<ScenarioEntry> filtered = filterByName(n, entries);
			// scenarioId is a field because sendAndReceive reads it; each name gets a new id
			// before its request is built.
			scenarioId = connection.createScenario();
			TechLogRequest msg = new TechLogRequest(scenarioId, n, fileType, filtered, btsType);
			result = sendAndReceive(msg);
			if (isRetryableResult(result)) {
				break;
			}
			if (flag) break;
		}
		
		control.reportResult(result);
		logger.debug(STRINGS[23]);
		return true;
	}
	
	protected Object runSingleScenario() {
		logger.debug(STRINGS[20]);
		if (CoreAssetSettings.isOffline()) {
			logger.debug(STRINGS[21]);
			control.reportResult(85);
			return true;
		}
		
		int result = -1;
		scenarioId = connection.createScenario();
		TechLogRequest msg = new TechLogRequest(scenarioId, fileType, btsType);
		result = sendAndReceive(msg);
		control.reportResult(result);
		logger.debug(STRINGS[19]);
		return true;
	}
	
	/**
	 * The caller must set scenarioId first, since the reply is awaited on that id.
	 */
	private int sendAndReceive(TechLogRequest msg) {
		connection.sendToBTS(msg);
		
		final long waitTime = 60000;//maximum wait time for the reply
		
		BtsMessage rep = connection.receiveFromBTS(scenarioId, waitTime);
		
		if (rep instanceof TechLogReplyMessage) {
			
			TechLogReplyMessage reply = (TechLogReplyMessage)rep;
			logger.debug(STRINGS[16]);
			return reply.getResult();
		}
		if (rep instanceof ErrorMessage2) {
			logger.debug(STRINGS[18]);
			return 68;
		}
		// Any other reply ends as 28, one of the codes that stops runMultiScenarios.
		logger.debug(STRINGS[17]);
		return 28;
	}
};
