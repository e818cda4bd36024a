/*
 * Defines a cabinet test scenario that builds a text description from its timeout, traffic
 * statistics switch, six per-unit slope values and a threshold, and runs the test on a
 * CabinetTestThread when started. The thread reads the package-private connection, callback, key,
 * description and registry fields directly. It also assigns scenarioId and calls parseItems,
 * handleErrorCode and handleItemsMessage. cancel marks the scenario cancelled and sends a cancel
 * message for the current id. start works once until the thread's cleanup clears started, and
 * every string the class uses comes from a static table filled by decode when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.CabinetTestItemsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioRegistry;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetTestScenario implements Scenario {
	BtsConnection connection;
	CabinetTestCallback callback;
	String description;
	String scenarioKey;
	/**
	 * Zero or negative means the thread schedules no timeout task.
	 */
	int timeoutSeconds;
	/**
	 * Set by start and cleared only by CabinetTestThread.cleanup, so a second start before cleanup
	 * throws.
	 */
	boolean started = false;
	/**
	 * Read by the thread after the item file is parsed and after a creation reply of the wrong
	 * type, where it turns the outcome into error 62.
	 */
	boolean cancelled = false;
	/**
	 * Assigned by the thread from connection.createScenario, so cancel before that point uses the
	 * default 0.
	 */
	int scenarioId;
	ScenarioRegistry registry;
	/**
	 * Converts timeoutSeconds to the timer delay, so 30 seconds gives 30000 ms.
	 */
	static final int MILLIS_PER_SECOND = 1000;
	private static final String TEXT_ALPHA;
	private static final String TEXT_BRAVO;
	private static final String TEXT_CHARLIE;
	private static final String TEXT_DELTA;
	private static final String TEXT_ECHO;
	private static final String TEXT_FOXTROT;
	private static final String TEXT_GOLF;
	private static final String TEXT_HOTEL;
	private static final String TEXT_INDIA;
	BtsMessage.NodeType nodeType = BtsMessage.NodeType.BTS;
	static Logger log;
	/**
	 * Each method copies this into a local on entry; while it is set, loops stop after their first
	 * element and the error switch falls through.
	 */
	public static boolean flag;
	private static final String[] strings;

	/*
	 * Builds the masked string table and the logger.
	 */
	static {
		TEXT_DELTA = decode("");
		TEXT_GOLF = decode("");
		TEXT_ECHO = decode("");
		TEXT_INDIA = decode("");
		TEXT_HOTEL = decode("");
		TEXT_ALPHA = decode("");
		TEXT_CHARLIE = decode("");
		TEXT_FOXTROT = decode("");
		TEXT_BRAVO = decode("");
		String[] masked = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		// Entries are decoded in array order, so each index used elsewhere in the class is a
		// position in the masked array.
		String[] table = new String[masked.length];
		for (int position = 0; position < masked.length; position++) {
			table[position] = decode(masked[position]);
		}
		strings = table;
		// Shared with CabinetTestThread, which logs through CabinetTestScenario.log.
		log = Logger.getLogger(CabinetTestScenario.class);
	}

	/**
	 * The description puts table strings around each argument in a fixed order: timeout, unit 3 to
	 * 5 slopes, threshold, unit 0 to 2 slopes, then traffic statistics. The thread sends it
	 * unchanged in the CreateScenarioMessage, so reordering these appends changes what the
	 * receiver gets.
	 */
	public CabinetTestScenario(BtsConnection connection,
			CabinetTestCallback callback, int timeout, boolean trafficStat,
			int afSlopeRu0, int afSlopeRu1, int afSlopeRu2, int afSlopeRu3,
			int afSlopeRu4, int afSlopeRu5, int rfpdThreshold) {
		boolean flagged = flag;
		this.connection = connection;
		this.callback = callback;
		scenarioKey = strings[23];

		timeoutSeconds = timeout;

		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[29] + timeout + strings[7]);

		buffer.append(strings[28]);
		buffer.append(strings[14] + afSlopeRu3 + strings[8]);
		buffer.append(strings[21] + afSlopeRu4 + strings[15]);
		buffer.append(strings[11] + afSlopeRu5 + strings[16]);
		buffer.append(strings[19] + rfpdThreshold + strings[9]);
		buffer.append(strings[26]);
		buffer.append(strings[13]);
		buffer.append(strings[27] + afSlopeRu0 + strings[18]);
		buffer.append(strings[20] + afSlopeRu1 + strings[22]);
		buffer.append(strings[25] + afSlopeRu2 + strings[12]);
		buffer.append(strings[17]);
		buffer.append(strings[10] + trafficStat + strings[24]);

		description = buffer.toString();

		registry = ScenarioRegistry.getInstance();

		// Inverts the shared settings flag only when this class's flag was set on entry.
		if (flagged) {
			CoreAssetSettings.flag = !CoreAssetSettings.flag;
		}
	}

	public CabinetTestScenario(BtsConnection connection,
			CabinetTestCallback callback, int timeout, boolean trafficStat,
			int afSlopeRu0, int afSlopeRu1, int afSlopeRu2, int afSlopeRu3,
			int afSlopeRu4, int afSlopeRu5, int rfpdThreshold, BtsMessage.NodeType nodeType) {
		// Delegates all setup, then replaces the default BTS node type.
		this(connection, callback, timeout, trafficStat, afSlopeRu0,
				afSlopeRu1, afSlopeRu2, afSlopeRu3, afSlopeRu4, afSlopeRu5,
				rfpdThreshold);

		this.nodeType = nodeType;
	}

	/**
	 * Collects every matching element anywhere under element and fills an entry from the trimmed
	 * first text of each child, comparing tag names without regard to case. Unknown tags are
	 * ignored, and a repeated tag overwrites the earlier value. Four index texts map to 0 to 3,
	 * and any other text leaves -1.
	 */
	public static List<CabinetTestItem> parseItems(Element element) {
		boolean flagged = flag;
		NodeList tests = element.getElementsByTagName(strings[33]);
		ArrayList items = new ArrayList();
		String name = strings[45];
		String value = strings[40];
		String type = strings[32];
		int index = -1;
		int testIndex = 0;
		while (testIndex < tests.getLength()) {
			try {
				NodeList children = tests.item(testIndex).getChildNodes();
				// Defaults are reset for each test so values from the previous entry do not carry
				// over.
				name = strings[44];
				value = strings[36];
				type = strings[46];
				index = -1;
				for (int childIndex = 0; childIndex < children.getLength(); childIndex++) {
					Node child = children.item(childIndex);
					// Childless nodes, such as whitespace text between elements or empty elements,
					// are skipped.
					if (child.hasChildNodes()) {
						String tagName = child.getNodeName();
						// If the first child is an element, its node value is null and trim
						// throws; the catch below then drops the whole entry.
						String text = child.getFirstChild().getNodeValue()
								.trim();
						if (tagName.equalsIgnoreCase(strings[38])) {
							name = text;
						} else if (tagName.equalsIgnoreCase(strings[39])) {
							value = text;
						} else if (tagName.equalsIgnoreCase(strings[48])) {
							type = text;
						} else if (tagName.equalsIgnoreCase(strings[34])) {
							if (text.equalsIgnoreCase(strings[43])) {
								index = 0;
							} else if (text.equalsIgnoreCase(strings[47])) {
								index = 1;
							} else if (text.equalsIgnoreCase(strings[31])) {
								index = 2;
							} else if (text.equalsIgnoreCase(strings[35])) {
								index = 3;
							}
						}
					}
					if (flagged)
						break;
				}
				items.add(new CabinetTestEntry(name, value, type, index));
			} catch (Exception e) {
				log.error(strings[41] + name + strings[42]
						+ value + strings[50] + type
						+ strings[49] + index + strings[37]
						+ e.getMessage());
			}
			testIndex++;
			if (flagged)
				break;
		}
		// The returned list is empty when no matching elements exist.
		items.trimToSize();
		if (CoreAssetSettings.flag) {
			flag = !flagged;
		}
		return items;
	}

	@Override
	public void start() {
		// A repeated call while the thread has not yet run cleanup is rejected.
		if (started)
			throw new IllegalStateException(strings[5]);
		started = true;
		log.debug(strings[6]);
		new CabinetTestThread(this).start();
	}

	@Override
	public boolean cancel() {
		// Before start this only logs and returns true. After start it sets cancelled and, when
		// registry.find(0, scenarioKey) returns null, asks the connection to interrupt the id
		// before the cancel message is sent.
		if (started) {
			cancelled = true;

			if (registry.find(0, scenarioKey) == null) {
				connection.interruptScenario(scenarioId);
			}
			CancelScenarioMessage cancelMessage = new CancelScenarioMessage(
					scenarioId, scenarioKey);
			connection.sendToBTS(cancelMessage);
			if (!flag)
				return true;
		}

		log.debug(strings[30]);

		return true;
	}

	/**
	 * The four known codes are reported as themselves and any other code as -1. With the flag set,
	 * the cases fall through, so 60 reports 60, 62, 27 and -1.
	 */
	void handleErrorCode(int errorCode) {
		boolean flagged = flag;

		// While the flag is set, every code after the matching one is reported too.
		switch (errorCode) {
		case 42:
			callback.reportError(42);
			if (!flagged)
				return;
		case 60:
			callback.reportError(60);
			if (!flagged)
				return;
		case 62:
			callback.reportError(62);
			if (!flagged)
				return;
		case 27:
			callback.reportError(27);
			if (!flagged)
				return;
		default:
			callback.reportError(-1);
		}
	}

	void handleItemsMessage(CabinetTestItemsMessage message) {
		boolean flagged = flag;

		// An exception from the callback is logged and the remaining items are still reported.
		// Null items are only logged.
		for (CabinetTestItem item : message.getItems()) {
			if (item != null) {
				try {
					callback.reportItem(item);
				} catch (Exception e) {
					log.error(strings[4] + item.getName()
							+ strings[0]
							+ item.getValue() + strings[2]
							+ item.getType()
							+ strings[3] + item.getIndex());
					if (flagged) {
						log.debug(strings[1]);
					}
				}
			} else {
				log.debug(strings[1]);
			}
			if (flagged)
				break;
		}
	}

	public BtsMessage.NodeType getNodeType() {
		return this.nodeType;
	}

	public void setNodeType(BtsMessage.NodeType nodeType) {
		this.nodeType = nodeType;
	}

	/*
	 * Removes the character mask from a string table entry.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 2;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}
}
