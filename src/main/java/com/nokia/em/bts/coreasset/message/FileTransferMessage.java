/*
 * Builds a file-transfer reply that holds a result code and either a reason text or a FileEntry,
 * made directly from values or parsed from a DOM element. The parsing constructor walks the
 * element's direct children once and matches each child's name against entries of the static tags
 * array. One child's text is mapped to a numeric code, another supplies the text, and a third is
 * passed to parseFileInfo to fill a FileEntry. The static initializer fills tags through decode
 * during class initialization, before any constructor can read it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends MasterMessage {
	private String text;
	private int code;
	private FileEntry fileInfo;
	
	/**
	 * Leaves fileInfo null, so getFileInfo returns null for replies built this way.
	 */
	public FileTransferMessage(int requestId, int code, String reason) {
		super(requestId);
		this.code = code;
		text = reason;
	}

	/**
	 * Leaves text null, so getText returns null for replies built this way.
	 */
	public FileTransferMessage(int requestId, int code, FileEntry fileInfo) {
		super(requestId);
		this.code = code;
		this.fileInfo = fileInfo;
	}

	public FileTransferMessage(int requestId, Node element) throws Exception {
		super(requestId);
		// These defaults stand when the element lacks the matching children: code -1, text
		// tags[10] and no file info.
		code = -1;
		text = tags[10];
		fileInfo = null;
		
		try {
			NodeList nodes = element.getChildNodes();

			for (int i = 0; i < nodes.getLength(); i++) {
				String value;
				
				try {
					// Names are compared exactly and case-sensitively, and a child with no first
					// child is skipped. A later matching child overwrites what an earlier one set.
					if(nodes.item(i).getNodeName().compareTo(tags[5]) == 0 && nodes.item(i).getFirstChild() != null) {
						value = nodes.item(i).getFirstChild().getNodeValue().trim();
						
						try {
							// Only four values map to codes. For example, text equal to tags[4]
							// after trimming gives 11, while any other value leaves code
							// unchanged, which is still -1 if no earlier child matched.
							if(value.compareTo(tags[8]) == 0)
								code = 10;
							else if(value.compareTo(tags[4]) == 0)
								code = 11;
							else if(value.compareTo(tags[6]) == 0)
								code = 43;
							else if(value.compareTo(tags[11]) == 0)
								code = 54;
						}
						catch(Exception e) {
							throw e;
						}
					}
					else {
						try {
							if(nodes.item(i).getNodeName().compareTo(tags[9]) == 0 && nodes.item(i).getFirstChild() != null) {
								text = nodes.item(i).getFirstChild().getNodeValue().trim();
							}
							else {
								try {
									if(nodes.item(i).getNodeName().compareTo(tags[7]) == 0 && nodes.item(i).getFirstChild() != null) {
										// The child's own children are passed, so the FileEntry
										// fields come from grandchildren of element.
										fileInfo = parseFileInfo(nodes.item(i).getChildNodes());
									}
								}
								catch(Exception e) {
									throw e;
								}
							}
						}
						catch(Exception e) {
							throw e;
						}
					}
				}
				catch(Exception e) {
					throw e;
				}
			}
		}
		catch(Exception e) {
			throw e;
		}
	}

	public final int getCode() {
		return code;
	}
	
	public final String getText() {
		return text;
	}
	
	public final FileEntry getFileInfo() {
		return fileInfo;
	}
	
	private FileEntry parseFileInfo(NodeList nodes) {
		FileEntry entry = new FileEntry();
		// Server starts null and stays null unless a tags[1] child with text is present. The other
		// fields are set only when their child appears.
		entry.setServer(null);
		
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			
			// A child counts only when its first child carries a non-null value, so trim is never
			// called on a missing value.
			if(node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
				if(node.getNodeName().compareTo(tags[1]) == 0)
					entry.setServer(node.getFirstChild().getNodeValue().trim());
				else if(node.getNodeName().compareTo(tags[2]) == 0)
					entry.setUserName(node.getFirstChild().getNodeValue().trim());
				else if(node.getNodeName().compareTo(tags[0]) == 0)
					entry.setPath(node.getFirstChild().getNodeValue().trim());
				else if(node.getNodeName().compareTo(tags[3]) == 0)
					entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
			}
		}
		
		return entry;
	}

	private static final String textTagB;
	private static final String textTagC;
	private static final String textTagD;
	private static final String textTagE;
	private static final String textTagF;
	private static final String textTagG;
	private static final String textTagH;
	private static final String textTagI;
	private static final String textTagJ;
	private static final String textTagK;

	/**
	 * Entries are read by fixed index in the constructor and in parseFileInfo, so their order must
	 * match those indices.
	 */
	private static final String[] tags;

	static {
		textTagC = decode("");
		textTagF = decode("");
		textTagB = decode("");
		textTagK = decode("");
		textTagH = decode("");
		textTagD = decode("");
		textTagE = decode("");
		textTagJ = decode("");
		textTagG = decode("");
		textTagI = decode("");

		String[] values = new String[12];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
		values[4] = decode("");
		values[5] = decode("");
		values[6] = decode("");
		values[7] = decode("");
		values[8] = decode("");
		values[9] = decode("");
		values[10] = decode("");
		values[11] = decode("");
		tags = values;
	}

	// XOR-decodes a string constant with a repeating five-value key
	private static String decode(String str) {
		// Each character is XORed with the key value chosen by its index mod 5, so the output is
		// as long as the input. The result is interned, so equal decoded constants share one
		// instance.
		char[] localChar = str.toCharArray();
		for (int j = 0; j < localChar.length; j++)
		{
			switch (j % 5)
			{
				case 0:  
					localChar[j] = ((char)(localChar[j] ^ 0x28));
					break;
				case 1:  
					localChar[j] = ((char)(localChar[j] ^ 0x66));
					break;
				case 2:    
					localChar[j] = ((char)(localChar[j] ^ 0x4F));
					break;
				case 3:  
					localChar[j] = ((char)(localChar[j] ^ 0x7A));
					break;
				default:    
					localChar[j] = ((char)(localChar[j] ^ 0xB));
			}
		}
		return new String(localChar).intern();
	}
}
