/*
 * Parses a DOM element into a single float, carried with a request id. The constructor scans the
 * element's direct children and hands the trimmed text of each one whose name equals tags[0],
 * ignoring case, to parseValue, which stores the parsed float. The static initializer builds tags
 * once through decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FloatParameterMessage extends MasterMessage {
	private float value;
	
	public FloatParameterMessage(int requestId, Node element) throws Exception {
		super(requestId);
		
		// The value stays 0 when no child matches or when every parse fails.
		value = 0;
		
		NodeList qnodes = element.getChildNodes();
				
		for (int i = 0; i < qnodes.getLength(); i++) {
			try {
				Node n = qnodes.item(i);
					
				// Children without content are skipped before their first child is read.
				if(!n.hasChildNodes())
					continue;

				// A later matching child overwrites the value set by an earlier one.
				if(n.getNodeName().equalsIgnoreCase(tags[0])) {					
					parseValue(n.getFirstChild().getNodeValue().trim());
				}
			}
			catch(Exception ex) {
				throw ex;
			}
		}
	}
	
	public final float getValue() {
		return value;
	}

	private void parseValue(String stringvalue) {
		try {
			// A malformed number is logged with tags[1] before the input and is not rethrown, so
			// value keeps its previous content. For example, "1.5" followed by "abc" leaves 1.5.
			value = Float.parseFloat(stringvalue);
		}
		catch(Exception ex) {
			Logger.getLogger(this.getClass()).error(tags[1] + stringvalue, ex);
		}
	}
	
	private static final String description;

	private static final String[] tags;

	static {
		description = decode("");

		String[] values = new String[2];
		values[0] = decode("");
		values[1] = decode("");
		tags = values;
	}

	// XOR-decodes a string constant with a repeating five-value key
	private static String decode(String str) {
		// This works the same way as the decode in the sibling message class, but with its own
		// five key values.
		char[] localChar = str.toCharArray();
		for (int j = 0; j < localChar.length; j++) {
			switch (j % 5) {
				case 0:  
					localChar[j] = ((char)(localChar[j] ^ 0x1D));
					break;
				case 1:  
					localChar[j] = ((char)(localChar[j] ^ 0x9));
					break;
				case 2:    
					localChar[j] = ((char)(localChar[j] ^ 0x55));
					break;
				case 3:  
					localChar[j] = ((char)(localChar[j] ^ 0x1));
					break;
				default:    
					localChar[j] = ((char)(localChar[j] ^ 0x6E));
			}
		}
		return new String(localChar).intern();
	}
}
