/*
 * Builds a message from a DOM element by grouping antenna entries under integer indexes. The
 * constructor accepts only a root whose name equals tagNames[9], then walks the root's direct
 * children. One kind of child goes to parseEntries. The other two are stored in the inherited
 * fields contentValue and nodeContent. parseEntries passes each matching child to parseEntrySet,
 * which collects the entries into a new set and files it under the set's index. parseEntry fills
 * the name, type and value of one entry.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;

public class AntennaEntriesMessage extends CoreAssetConstants{

	private static final String FIRST_TEXT;
	private static final String SECOND_TEXT;
	private static final String THIRD_TEXT;
	private static final String FOURTH_TEXT;
	private static final String FIFTH_TEXT;
	private static final String SIXTH_TEXT;
	private static final String SEVENTH_TEXT;
	private static final String EIGHTH_TEXT;
	private static final String NINTH_TEXT;
	private static final String TENTH_TEXT;

	private Set<AntennaEntry> entries;
	private Map<Integer, Set<AntennaEntry>> entriesByIndex;
    
	private static final String tagNames[];
	
	static
	{
		FOURTH_TEXT = decode("");
		FIRST_TEXT = decode("");
		SIXTH_TEXT = decode("");
		FIFTH_TEXT = decode("");
		NINTH_TEXT = decode("");
		TENTH_TEXT = decode("");
		THIRD_TEXT = decode("");
		EIGHTH_TEXT = decode("");
		SEVENTH_TEXT = decode("");
		SECOND_TEXT = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
	}

	// XOR-decodes an embedded text with a five-step key
	private static String decode(String text) {
		// Character i is XORed with the key chosen by i % 5; for example, index 7 uses position 2,
		// so key 73. The result is interned, so equal tags share one instance.
		char chars[] = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 97;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public AntennaEntriesMessage(int msgType,Node node) {
		super(msgType);
		
		// When the root name does not match, entriesByIndex is never created, so getEntriesByIndex
		// returns null rather than an empty map.
		if (!tagNames[9].equals(node.getNodeName())) {
			return;
		}
		
		// The map must exist before parsing starts, because parseEntrySet writes into it.
		entriesByIndex = new HashMap<Integer, Set<AntennaEntry>>();
		parseChildren(node);
	}
	
	private void parseChildren(Node node) {

		Node tempNode;
		NodeList childList = node.getChildNodes();

		for (int i = 0; i < childList.getLength(); i++) {
			tempNode = childList.item(i);
			String nodeName = tempNode.getNodeName();
			if (nodeName.equals(tagNames[0])) {
				parseEntries(tempNode);
			} else if (nodeName.equals(tagNames[2])) {
				contentValue = parseValue(tempNode.getTextContent());
			} else if (nodeName.equals(tagNames[1])) {
				nodeContent = MasterXmlTool.parseNode(tempNode);
			}
		}
	}
	
	private void parseEntries(Node node) {

		Node tempNode;
		NodeList childList = node.getChildNodes();

		for (int i = 0; i < childList.getLength(); i++) {
			tempNode = childList.item(i);
			if (tagNames[3].equals(tempNode.getNodeName())) {
				parseEntrySet(tempNode);
			}
		}
	}
	
	private void parseEntrySet(Node node) {

		Node tempNode;
		NodeList childList = node.getChildNodes();
		String temp;
		// A set with no index child is stored under key 0. Two sets with the same index keep only
		// the later one, because HashMap.put replaces the earlier value.
		int index = 0;

		// The field is replaced for each set, so after parsing it holds only the last set parsed.
		entries = new HashSet<AntennaEntry>();

		for (int i = 0; i < childList.getLength(); i++) {
			AntennaEntry entry = new AntennaEntry();
			tempNode = childList.item(i);
			temp = tempNode.getNodeName();
			if (tagNames[5].equals(temp)) {
				// The text is not trimmed, so surrounding whitespace such as " 3" makes
				// Integer.valueOf throw NumberFormatException, which escapes the constructor.
				index = Integer.valueOf(tempNode.getTextContent());

			} else if (tagNames[4].equals(temp)) {
				parseEntry(tempNode, entry);
				entries.add(entry);
			}

		}
		entriesByIndex.put(index, entries);

	}
	
	private void parseEntry(Node node, AntennaEntry entry) {

		Node tempNode;
		NodeList childList = node.getChildNodes();
		String temp;
		String temp2;

		for (int i = 0; i < childList.getLength(); i++) {
			tempNode = childList.item(i);
			temp = tempNode.getNodeName();
			// The raw, untrimmed text is passed to the setters. If the same child name appears
			// twice, the later value wins.
			temp2 = tempNode.getTextContent();
			if (tagNames[7].equals(temp)) {
				entry.setName(temp2);
			} else if (tagNames[8].equals(temp)) {
				entry.setType(temp2);
			} else if (tagNames[6].equals(temp)) {
				entry.setValue(temp2);
			}

		}
	}
	
	public Map<Integer, Set<AntennaEntry>> getEntriesByIndex()
	{
	
		// Returns the live map, not a copy.
		return entriesByIndex;
	}
	
}
