/*
 * Builds a message from the child elements of an XML node, turning the text of a type element and
 * of a mode element into small integer codes and keeping the text of a name element. The static
 * block fills the tag constants through decode before any constructor runs. The parsing
 * constructor compares each child's node name against entries of tagNames. Codes start at -1 so an
 * absent or unrecognised element can be told from a matched one, and the getters only return the
 * stored fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfo extends MasterMessage {
	
	/**
	 * Holds 36 or 37 after a matching type text, -1 when none matched, or the caller's value from
	 * the other constructor.
	 */
	private int typeCode;
	
	/**
	 * Holds 1 to 4 after a matching mode text, otherwise -1; the int-only constructor leaves it at
	 * 0.
	 */
	private int modeCode;
	
	private String name;
	
	
	private static final String tagTypeName;
	
	private static final String tagNodeName;
	
	private static final String tagTextName;
	
	private static final String tagValueName;
	
	private static final String tagModeName;
	
	private static final String tagLabelName;
	
	private static final String tagCodeName;
	
	private static final String tagOptionName;
	
	private static final String tagSizeName;
	
	private static final String[] tagNames;
	
	static {
		tagTextName = decode("");
		tagSizeName = decode("");
		tagCodeName = decode("");
		tagOptionName = decode("");
		tagNodeName = decode("");
		tagTypeName = decode("");
		tagValueName = decode("");
		tagLabelName = decode("");
		tagModeName = decode("");
		// Parsing reads this array by index, not the named fields above, so the order here decides
		// what each index matches.
		tagNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	}

	// Reverses the XOR encoding of the tag literals, keyed by character position modulo 5.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();

		// XOR undoes itself, so running the same key cycle twice restores the input; interning
		// lets equal tags share one instance.
		for(int index = 0; index < chars.length; ++index) {
			int key;
			switch(index % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 17;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 2;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}

		return (new String(chars)).intern();
	}

	
	/**
	 * Leaves modeCode at 0 and name null, unlike the parsing constructor, which starts both codes
	 * at -1.
	 */
	public CoreAssetInfo(int messageId, int typeCode) {
		super(messageId);
		this.typeCode = typeCode;
	}
	
	public CoreAssetInfo(int messageId, Node xmlTree) throws Exception {
		super(messageId);
		int guard = CoreAssetConstants.guard;
		this.typeCode = -1;
		this.modeCode = -1;
		NodeList nodeList = xmlTree.getChildNodes();
		int i = 0;

		while(i < nodeList.getLength()) {
			try {
				typeTag:
				if(nodeList.item(i).getNodeName().compareTo(tagNames[6]) == 0 && nodeList.item(i).getFirstChild() != null) {
					String value = nodeList.item(i).getFirstChild().getNodeValue().trim();

					try {
						if(value.compareTo(tagNames[5]) == 0) {
							this.typeCode = 36;
							// When guard is 0 the break skips the second type comparison;
							// otherwise that comparison runs too.
							if(guard == 0) {
								break typeTag;
							}
						}

						if(value.compareTo(tagNames[1]) == 0) {
							this.typeCode = 37;
						}
					} catch (Exception ex) {
						throw ex;
					}
				}

				try {
					modeTag:
					if(nodeList.item(i).getNodeName().equalsIgnoreCase(tagNames[8]) && nodeList.item(i).getFirstChild() != null) {
						String modeValue = nodeList.item(i).getFirstChild().getNodeValue().trim();

						try {
							if(modeValue.equalsIgnoreCase(tagNames[4])) {
								this.modeCode = 2;
								if(guard == 0) {
									break modeTag;
								}
							}

							if(modeValue.equalsIgnoreCase(tagNames[3])) {
								this.modeCode = 1;
								if(guard == 0) {
									break modeTag;
								}
							}

							if(modeValue.equalsIgnoreCase(tagNames[2])) {
								this.modeCode = 3;
								if(guard == 0) {
									break modeTag;
								}
							}

							if(modeValue.equalsIgnoreCase(tagNames[7])) {
								this.modeCode = 4;
							}
						} catch (Exception ex) {
							throw ex;
						}
					}

					try {
						if(nodeList.item(i).getNodeName().equalsIgnoreCase(tagNames[0]) && nodeList.item(i).getFirstChild() != null) {
							// A first child with no node value makes trim throw, and the nested
							// blocks rethrow it unchanged to the caller.
							this.name = nodeList.item(i).getFirstChild().getNodeValue().trim();
						}
					} catch (Exception ex) {
						throw ex;
					}
				} catch (Exception ex) {
					throw ex;
				}
			} catch (Exception ex) {
				throw ex;
			}

			++i;
			// With a nonzero guard only the first child node is examined.
			if(guard != 0) {
				break;
			}
		}
	}

	public final int getTypeCode() {
		return this.typeCode;
	}

	/**
	 * Returns the same typeCode as getTypeCode.
	 */
	public final int getStatus() {
		return this.typeCode;
	}

	/**
	 * Returns modeCode, so -1 means no recognised mode element was seen.
	 */
	public final int getResult() {
		return this.modeCode;
	}

	/**
	 * Returns the trimmed name text, or null when no name element had a first child.
	 */
	public final String getReason() {
		return this.name;
	}
}
