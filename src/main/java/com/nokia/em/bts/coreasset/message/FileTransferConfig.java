/*
 * Reads file transfer settings from an XML node into a FileEntry. It finds each child element
 * named by tagNames[2] and copies the trimmed text of its children into the entry's host, user
 * name, directory and password. Tag names come from the static block through decode, and all
 * matching is case-sensitive. The constructor creates the entry, and getTransferInfo hands back
 * that same object.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferConfig extends MasterMessage {
	/**
	 * Never null after construction; host starts as "" and other fields keep what FileEntry's
	 * constructor sets.
	 */
	private FileEntry transferInfo;
	
	
	private static final String tagFileName;
	
	private static final String tagDirName;
	
	private static final String tagUserName;
	
	private static final String tagPathName;
	
	private static final String tagRootName;
	
	private static final String[] tagNames;
	
	static {
		tagRootName = decode("");
		tagFileName = decode("");
		tagUserName = decode("");
		tagPathName = decode("");
		tagDirName = decode("");
		// Parsing reads only this array: index 2 names the enclosing element, 0 the host, 1 the
		// user name, 4 the directory and 3 the password.
		tagNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};
	}

	// Reverses the XOR encoding of the tag literals, keyed by character position modulo 5.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();

		for(int index = 0; index < chars.length; ++index) {
			int key;
			switch(index % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 109;
				break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}

		return (new String(chars)).intern();
	}

	

	
	public FileTransferConfig(int messageId, Node xmlTree) throws Exception {
		super(messageId);
		int guard = CoreAssetConstants.guard;
		NodeList nodeList = xmlTree.getChildNodes();
		this.transferInfo = new FileEntry();
		// Host is set to "" so it has a value even when no host element appears.
		this.transferInfo.setHost("");
		int i = 0;

		while(i < nodeList.getLength()) {
			// Every matching section is processed, so values in a later section overwrite those
			// from an earlier one.
			if(nodeList.item(i).getNodeName().compareTo(tagNames[2]) == 0) {
				NodeList rootPath = nodeList.item(i).getChildNodes();

				for(int j = 0; j < rootPath.getLength(); ++j) {
					Node node = rootPath.item(j);

					try {
						entryTag:
						if(node.hasChildNodes()) {
							try {
								if(node.getNodeName().compareTo(tagNames[0]) == 0) {
									this.transferInfo.setHost(node.getFirstChild().getNodeValue().trim());
									if(guard == 0) {
										break entryTag;
									}
								}

								if(node.getNodeName().compareTo(tagNames[1]) == 0) {
									this.transferInfo.setUserName(node.getFirstChild().getNodeValue().trim());
									if(guard == 0) {
										break entryTag;
									}
								}

								if(node.getNodeName().compareTo(tagNames[4]) == 0) {
									this.transferInfo.setDirectory(node.getFirstChild().getNodeValue().trim());
									if(guard == 0) {
										break entryTag;
									}
								}

								if(node.getNodeName().compareTo(tagNames[3]) == 0) {
									// The password is stored as a char array rather than a String.
									this.transferInfo.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
								}
							} catch (Exception ex) {
								throw ex;
							}
						}
					} catch (Exception ex) {
						throw ex;
					}

					// A nonzero guard stops after the first child of the section, and the outer
					// check stops after the first top-level child.
					if(guard != 0) {
						break;
					}
				}
			}

			++i;
			if(guard != 0) {
				break;
			}
		}
	}

	/**
	 * Returns the field itself, so callers see the entry the constructor filled.
	 */
	public FileEntry getTransferInfo() {
		return this.transferInfo;
	}
}
