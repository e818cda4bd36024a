/*
 * Carries one long value, given either directly or read from a DOM element. The node constructor
 * scans direct children for elements named tagNames[1] that have a first child, and parses their
 * trimmed text as a long. The last such child wins, and the value stays -1 when none is found.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class DurationMessage extends MasterMessage {
	private static final String FIRST_TEXT;
	private static final String tagNames[];
	private long value;

	public DurationMessage(int msgType, long value) {

		super(msgType);
		this.value = value;
	}

	public DurationMessage(int msgType, Node node) throws Exception {
		super(msgType);
		// The text starts as tagNames[3], so the error message has content even when trim fails on
		// a null node value before text is reassigned.
		String text = tagNames[3];
		value = -1L;
		Node n = null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
			try {
				n = children.item(i);
				if (n.getFirstChild() != null
						&& n.getNodeName().equals(tagNames[1]))
					try {
						text = n.getFirstChild().getNodeValue().trim();
						value = Long.parseLong(text);
					} catch (Exception ex) {
						// The parse failure is rewrapped with the offending text placed between
						// tagNames[0] and tagNames[2].
						throw new Exception(tagNames[0] + text + tagNames[2]);
					}
			} catch (Exception ex) {
				throw ex;
			}

	}

	public final long getValue() {
		return value;
	}

	static {
		FIRST_TEXT = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""),
				decode("") };
	}

	// XOR-decodes an embedded text with a five-step key
	private static String decode(String text) {
		// Same XOR scheme as the other messages, with the key cycle 107, 86, 97, 75, 14.
		char chars[] = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 107;
				break;

			case 1:
				key = 86;
				break;

			case 2:
				key = 97;
				break;

			case 3:
				key = 75;
				break;

			default:
				key = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
