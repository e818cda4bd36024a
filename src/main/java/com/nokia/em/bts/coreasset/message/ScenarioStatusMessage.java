/*
 * Maps the text of one tagged element in an XML document to a numeric status, or takes the status
 * directly from the caller. A static block fills an eleven-entry table by passing each constant
 * through decode. The Node constructor compares the element's trimmed text with table entries in a
 * fixed order and keeps the code of the first match. getStatus returns that code, or -1 when
 * nothing matched.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScenarioStatusMessage extends MasterMessage
{
	public final int getStatus()
	{
		return status ;
	}

	private int status;
	/**
	 * Lookup table indexed 0..10. Entry 2 names the element to search for, and the other entries
	 * are the texts the parser matches.
	 */
	private static final String[] elementValues;

	static 
	{
		String[] strings = new String[11];
		textSeven = decode("");
		textTen = decode("");
		textSix = decode("");
		textOne = decode("");
		textNine = decode("");
		textEleven = decode("");
		textEight = decode("");
		textThree = decode("");
		textTwo = decode("");
		textFive = decode("");
		textFour = decode("");
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		elementValues = strings;
	}

	// Reverses the XOR encoding of the string constants, key chosen by position
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length)
		{
			int key;
			// The key depends only on position mod 5, so index 7 uses key 62 because 7 % 5 is 2.
			// XOR with the same key sequence undoes itself.
			switch (index % 5)
			{
			case 0:
				key = 61;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 21;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	private static final String textOne;
	private static final String textTwo;
	private static final String textThree;
	private static final String textFour;
	private static final String textFive;
	private static final String textSix;
	private static final String textSeven;
	private static final String textEight;
	private static final String textNine;
	private static final String textTen;
	private static final String textEleven;

	public ScenarioStatusMessage(int messageID, int status)
	{
		super(messageID);
		this.status = status;
	}

	public ScenarioStatusMessage(int messageID, Node node)
			throws Exception
	{
		super(messageID);
		status = -1;

		Document document = node.getOwnerDocument();
		// Searches the whole owner document, not just the subtree under node, so an element with
		// this tag anywhere in the document counts.
		NodeList elements = document.getElementsByTagName(elementValues[2]);

		// Only the first element found is read, and it must exist and have a first child,
		// otherwise the call fails with NullPointerException. Its text is trimmed, and a compareTo
		// result of 0 means identical text, so the first entry that matches in this order decides
		// the status.
		if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[10]) == 0)
		{
			status = 34;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[5]) == 0)
		{
			status = 39;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[4]) == 0)
		{
			status = 40;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[3]) == 0)
		{
			status = 58;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[1]) == 0)
		{
			status = 59;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[9]) == 0)
		{
			status = 105;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[6]) == 0)
		{
			status = 106;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[0]) == 0)
		{
			status = 107;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[8]) == 0)
		{
			status = 108;
		}
		else if (elements.item(0).getFirstChild().getNodeValue().trim()
				.compareTo(elementValues[7]) == 0)
		{
			status = 27;
		}
		else
		{
			// No table entry matched, so the status stays at -1.
			status = -1;
		}
	}

}
