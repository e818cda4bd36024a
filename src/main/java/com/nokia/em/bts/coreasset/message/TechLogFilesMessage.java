/*
 * Builds a message from an XML DOM node: the content is taken through MessageTool, then three
 * levels of child elements are walked to collect name and size pairs as TechLogFile objects. The
 * element names it matches and its log texts come from a static string table that decode fills
 * once when the class loads. Callers read the result through getTechLogFiles after construction.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.MessageTool;

/**
 * Used for parsing tech-log-file messages.
 */
public class TechLogFilesMessage extends BaseMessage {

	/**
	 * Filled only by the constructor; the getter hands back this same list.
	 */
	private List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();
	
	private Logger log = Logger.getLogger(getClass());
	
	public TechLogFilesMessage(int msgType, Node rootNode) throws Exception {
		
		super(msgType);
		this.setContent(MessageTool.parseContent(rootNode));
		
		NodeList kids = rootNode.getChildNodes();
		for(int i=0; i < kids.getLength(); i++){
			Node kid = kids.item(i);
			// A failure inside one matching child is logged at the outer catch, and scanning moves
			// on to the next child, keeping files already added.
			if( kid.getNodeName().equals(messageStrings[7]) ){
				try {
					NodeList kids2 = kid.getChildNodes();
					for(int j=0; j < kids2.getLength(); j++){
						Node kid2 = kids2.item(j);
						if( kid2.getNodeName().equals(messageStrings[5]) ){
							String fileName = null;
							// Reset for each entry, so an entry with no size element gets 0, and a
							// repeated name element leaves the last value.
							double fileSize = 0;
							NodeList kids3 = kid2.getChildNodes();
							for(int k=0; k < kids3.getLength(); k++){
								Node kid3 = kids3.item(k);
								try {
									// Childless nodes, such as whitespace text or empty elements,
									// are skipped before getFirstChild is read.
									if(kid3.hasChildNodes()){
										if(kid3.getNodeName().equals(messageStrings[1])) {
											fileName = kid3.getFirstChild().getNodeValue().trim();
										}
										else if (kid3.getNodeName().equals(messageStrings[2])) {
											// Non-numeric text such as "12kb" throws
											// NumberFormatException, which abandons the rest of
											// that outer element.
											fileSize = Double.valueOf(kid3.getFirstChild().getNodeValue().trim());
										}
										else {
											try {
												log.error(messageStrings[6]+kid3.getNodeName());
											}
											catch (Exception e) {
												throw e;
											}
										}
									}
								}
								catch (Exception e) {
									throw e;
								}
							}
							try {
								// Entries without a name element are dropped.
								if(fileName != null){
									log.trace(messageStrings[3]+fileName+messageStrings[0]+fileSize);
									techLogFiles.add(new TechLogFile(fileName, fileSize));
								}
							}
							catch (Exception e) {
								throw e;
							}
						}
					}
				}
				catch (Exception e) {
					log.error(messageStrings[4], e);
				}
			}
		}
	}
	
	public List<TechLogFile> getTechLogFiles(){
		return techLogFiles;
	}

	private static final String lookupKeyD;
	private static final String lookupKeyC;
	private static final String lookupKeyB;
	private static final String lookupKeyE;
	private static final String[] messageStrings;

	static {
		lookupKeyB = decode("");
		lookupKeyC = decode("");
		lookupKeyD = decode("");
		lookupKeyE = decode("");
		// Index 7 names the outer element, 5 each entry, 1 the name and 2 the size; the other
		// entries are log texts.
		String[] strings = new String[8];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		messageStrings = strings;
	}

	// XORs every character with a five-value rolling key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key depends on position modulo 5, so position 7 uses key 6.
			switch (i % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}
}
