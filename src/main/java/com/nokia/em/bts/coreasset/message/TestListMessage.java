/*
 * Holds a Vector of BtsTest objects: either one test built from the arguments, or one per matching
 * element found in a DOM document. The node constructor searches the whole owner document by tag
 * name, not only the subtree of the given node. For each element it reads the name, index and
 * enabled flag from child elements and then adds a BtsTest. The fields testName, testIndex,
 * enabled and currentTest end up describing the last test added.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class TestListMessage extends MasterMessage {

	private BtsTest currentTest;
	private String testName;
	private int testIndex;
	private boolean enabled;
	private final Vector tests;
	private static final String tagNames[];

	static {
		// These blank static finals are declared at the end of the class. Java allows them to be
		// assigned here by simple name before that declaration.
		SIXTH_TEXT = decode("");
		SECOND_TEXT = decode("");
		FIFTH_TEXT = decode("");
		FOURTH_TEXT = decode("");
		FIRST_TEXT = decode("");
		THIRD_TEXT = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// XOR-decodes an embedded text with a five-step key
	private static String decode(String text) {
		// Same XOR scheme as the other messages, with the key cycle 115, 9, 25, 66, 32.
		char chars[] = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115;
				break;

			case 1:
				key = 9;
				break;

			case 2:
				key = 25;
				break;

			case 3:
				key = 66;
				break;

			default:
				key = 32;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TestListMessage(int msgType, String testName, int testIndex,
			boolean enabled) {

		super(msgType);
		this.testName = testName;
		this.testIndex = testIndex;
		this.enabled = enabled;
		currentTest = new BtsTest(testName, testIndex, enabled);
		tests = new Vector(10);
		tests.addElement(currentTest);

	}

	public TestListMessage(int msgType, Node node) throws Exception {
		super(msgType);

		testName = tagNames[1];
		testIndex = -1;
		enabled = false;
		tests = new Vector(10);
		currentTest = null;

		// getElementsByTagName returns every matching descendant of the document in document
		// order, wherever the given node sits.
		NodeList testList = node.getOwnerDocument().getElementsByTagName(
				tagNames[2]);
		try {

			// With no matches the vector stays empty and currentTest stays null.
			if (testList.getLength() == 0)
				return;
			for (int i = 0; i < testList.getLength(); i++) {
				Node testNode = testList.item(i);
				// An element without children adds no test at all.
				if (!testNode.hasChildNodes())
					continue;
				NodeList nodes = testNode.getChildNodes();
				currentTest = null;
				// Values are reset for each element, so a missing child falls back to tagNames[5],
				// -1 or false instead of carrying over from the previous test.
				testName = tagNames[5];
				testIndex = -1;
				enabled = false;
				Node n = null;
				for (int j = 0; j < nodes.getLength(); j++) {
					n = nodes.item(j);

					try {
						// An empty child element has no first child, so the call throws
						// NullPointerException. Non-numeric index text throws
						// NumberFormatException. Both propagate out of the constructor.
						if (n.getNodeName().equals(tagNames[6]))
							testName = n.getFirstChild().getNodeValue().trim();
						else if (n.getNodeName().equals(tagNames[0]))
							testIndex = Integer.parseInt(n.getFirstChild()
									.getNodeValue().trim());
						else if (n.getNodeName().equals(tagNames[3])) {
							// The comparison ignores case. Text matching neither tagNames[7] nor
							// tagNames[4] leaves the flag as it was.
							if (n.getFirstChild().getNodeValue().trim()
									.equalsIgnoreCase(tagNames[7]))
								enabled = true;
							else if (n.getFirstChild().getNodeValue().trim()
									.equalsIgnoreCase(tagNames[4]))
								enabled = false;
						}
					} catch (Exception e) {
						throw e;
					}
				}

				// The test is added even if no child was recognised, in which case it carries the
				// default values.
				currentTest = new BtsTest(testName, testIndex, enabled);
				tests.addElement(currentTest);
			}
		} catch (Exception ex) {
			throw ex;
		}

	}

	/**
	 * Returns the live vector, not a copy.
	 */
	public Vector getTests() {
		return tests;
	}

	private static final String FIRST_TEXT;

	private static final String SECOND_TEXT;

	private static final String THIRD_TEXT;

	private static final String FOURTH_TEXT;

	private static final String FIFTH_TEXT;

	private static final String SIXTH_TEXT;
}
