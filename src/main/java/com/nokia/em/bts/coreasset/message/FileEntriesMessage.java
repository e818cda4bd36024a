/*
 * Parses a message element into a list of file entries. Every direct child with the entry tag
 * becomes one FileEntry, filled from its host, user, path and password sub-elements; whitespace
 * text between children is skipped, and any other child stops construction. The tag names come
 * from the static block, which builds each one by XOR with a five-value key, so the class must
 * finish initializing before a constructor can compare names.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileEntriesMessage extends MasterMessage {
	/**
	 * Filled only by the constructor. getEntries hands out this same mutable list, so changes a
	 * caller makes are seen by every other holder of it.
	 */
	private List<FileEntry> entries = null;

	public FileEntriesMessage(int messageId, Node message) throws Exception {
		super(messageId);

		entries = new ArrayList<FileEntry>();

		NodeList children = message.getChildNodes();

		// Only direct children are examined, so entries nested deeper in the tree are not found.
		for (int i = 0; i < children.getLength(); i++) {
			// compareTo returning 0 means an exact, case-sensitive match with tagNames[3].
			if (children.item(i).getNodeName().compareTo(tagNames[3]) == 0) {
				FileEntry entry = new FileEntry();

				// Host starts as null, so an entry without a host sub-element keeps null there.
				entry.setHost(null);

				NodeList childOfChild = children.item(i).getChildNodes();

				// Sub-elements are tested in the order host, user, path, password. If a name
				// repeats, the later element overwrites the earlier value.
				for (int n = 0; n < childOfChild.getLength(); n++) {
					Node childNode = childOfChild.item(n);

					// An empty sub-element has no children and is skipped, so that field keeps
					// whatever the FileEntry already held.
					if (childNode.hasChildNodes() == true) {
						if (childNode.getNodeName().compareTo(tagNames[1]) == 0) {
							// Only the first child's value is read and trimmed, so text split
							// across several child nodes is cut after the first one.
							entry.setHost(childNode.getFirstChild().getNodeValue()
									.trim());
						} else if (childNode.getNodeName()
								.compareTo(tagNames[4]) == 0) {
							entry.setUser(childNode.getFirstChild().getNodeValue()
									.trim());
						} else if (childNode.getNodeName()
								.compareTo(tagNames[5]) == 0) {
							entry.setPath(childNode.getFirstChild().getNodeValue()
									.trim());
						} else if (childNode.getNodeName()
								.compareTo(tagNames[2]) == 0) {
							// The trimmed password is turned into a char array before it is
							// stored.
							entry.setPassword(childNode.getFirstChild().getNodeValue()
									.trim().toCharArray());
						}
					}
				}

				// The entry is added even when none of its sub-elements matched.
				entries.add(entry);
			} else if (children.item(i).getNodeType() != Node.TEXT_NODE) {
				// Any other non-text child, including comments and processing instructions, ends
				// parsing with an InstantiationException carrying tagNames[0]. The entries read so
				// far are lost with the object.
				throw new InstantiationException(tagNames[0]);
			}
		}
	}

	/**
	 * Returns the internal list itself, which is empty when the message had no entry children.
	 */
	public final List<FileEntry> getEntries() {
		return (entries);
	}

	/**
	 * Static fields initialize in textual order, so this array exists before the static block
	 * below fills its six slots.
	 */
	private static final String tagNames[] = new String[6];
	private static final String firstTag;
	private static final String lastTag;
	private static final String fileTag;
	private static final String fileNameTag;
	private static final String sizeTag;
	// Decodes the obfuscated string constants.
	static {
		// temp0 and temp2 take turns as work buffers, and each is reassigned from a fresh literal
		// before every pass, so no pass reads another pass's output.
		char[] temp0;
		char[] temp2;
		char temp3;
		int temp1;

		// Each pass XORs every char with a key chosen by its index mod 5; for example index 7
		// gives 7 % 5 = 2 and key 0x78, and index 9 gives 4 and key 0x51.
		temp0 = "".toCharArray();
		for (temp1 = (temp0.length > 1) ? 0 : 0; temp1 < temp0.length; temp1++) {
			temp3 = temp0[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			// toCharArray returns a new array, so writing back here never touches the literal.
			temp0[temp1] = temp3;
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		fileNameTag = (new String(temp0).intern());

		temp2 = "".toCharArray();
		for (temp1 = (temp2.length > 1) ? 0 : 0; temp1 < temp2.length; temp1++) {
			temp3 = temp2[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp2[temp1] = temp3;
		}
		// The same pass, stored as firstTag.
		firstTag = (new String(temp2).intern());

		temp0 = "".toCharArray();
		for (temp1 = (temp0.length > 1) ? 0 : 0; temp1 < temp0.length; temp1++) {
			temp3 = temp0[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp0[temp1] = temp3;
		}
		sizeTag = (new String(temp0).intern());

		temp2 = "".toCharArray();
		for (temp1 = (temp2.length > 1) ? 0 : 0; temp1 < temp2.length; temp1++) {
			temp3 = temp2[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp2[temp1] = temp3;
		}
		// The same pass, stored as fileTag.
		fileTag = (new String(temp2).intern());

		temp0 = "".toCharArray();
		for (temp1 = (temp0.length > 1) ? 0 : 0; temp1 < temp0.length; temp1++) {
			temp3 = temp0[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp0[temp1] = temp3;
		}
		lastTag = (new String(temp0).intern());

		temp2 = "".toCharArray();
		for (temp1 = (temp2.length > 1) ? 0 : 0; temp1 < temp2.length; temp1++) {
			temp3 = temp2[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp2[temp1] = temp3;
		}
		// tagNames[0] becomes the message of the exception thrown for an unexpected child.
		tagNames[0] = (new String(temp2).intern());

		temp0 = "".toCharArray();
		for (temp1 = (temp0.length > 1) ? 0 : 0; temp1 < temp0.length; temp1++) {
			temp3 = temp0[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp0[temp1] = temp3;
		}
		// tagNames[1] is the name matched for the host sub-element.
		tagNames[1] = (new String(temp0).intern());

		temp2 = "".toCharArray();
		for (temp1 = (temp2.length > 1) ? 0 : 0; temp1 < temp2.length; temp1++) {
			temp3 = temp2[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp2[temp1] = temp3;
		}
		// tagNames[2] is the name matched for the password sub-element.
		tagNames[2] = (new String(temp2).intern());

		temp0 = "".toCharArray();
		for (temp1 = (temp0.length > 1) ? 0 : 0; temp1 < temp0.length; temp1++) {
			temp3 = temp0[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp0[temp1] = temp3;
		}
		// tagNames[3] is the name of the element that starts one file entry.
		tagNames[3] = (new String(temp0).intern());

		temp2 = "".toCharArray();
		for (temp1 = (temp2.length > 1) ? 0 : 0; temp1 < temp2.length; temp1++) {
			temp3 = temp2[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp2[temp1] = temp3;
		}
		// tagNames[4] is the name matched for the user sub-element.
		tagNames[4] = (new String(temp2).intern());

		temp0 = "".toCharArray();
		for (temp1 = (temp0.length > 1) ? 0 : 0; temp1 < temp0.length; temp1++) {
			temp3 = temp0[temp1];
			switch (temp1 % 5) {
			case 0:
				temp3 ^= 0x3;
				break;
			case 1:
				temp3 ^= 0x6c;
				break;
			case 2:
				temp3 ^= 0x78;
				break;
			case 3:
				temp3 ^= 0x1b;
				break;
			default:
				temp3 ^= 0x51;
				break;
			}

			temp0[temp1] = temp3;
		}
		// tagNames[5] is the name matched for the path sub-element.
		tagNames[5] = (new String(temp0).intern());
	}
}
