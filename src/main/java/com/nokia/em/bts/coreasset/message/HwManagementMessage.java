/*
 * Builds a hardware-management request message, either around a given HwManagementState or by
 * reading the child elements of an XML node into a new one, and exposes that state and its string
 * form. The XML constructor marks the state ACTIVE, then matches each child element's name against
 * a static name table and copies the trimmed text of its first child into one of eleven node
 * fields. The table is filled once at class load by passing each stored string through a
 * character-wise XOR.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementState;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwManagementMessage extends MasterMessage {
	/**
	 * The first constructor replaces this default with the caller's object, while the XML
	 * constructor fills in the default.
	 */
	private HwManagementState hwManagement = new HwManagementState();

	
	//~ Constructors -----------------------------
	public HwManagementMessage(int id, HwManagementState hwManagement, NodeType nodeType) {
		super(id, nodeType);
		this.hwManagement = hwManagement;
	}

	public HwManagementMessage(int id, Node xmlData) throws Exception{
		super(id);

		int controlFlag=CoreAssetConstants.controlFlag;
		this.hwManagement.setStatus(HwManagementState.Status.ACTIVE);

		NodeList nodeList = xmlData.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i).getFirstChild();
			// elements without content are skipped
			if(node != null){
				try {
					// Table positions do not follow field order: the name at index 2 feeds node0
					// and index 7 feeds node1. Only the first matching branch runs.
					if (nodeList.item(i).getNodeName().equals(nodeNames[2])) {
						this.hwManagement.setNode0(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[7])) {
						this.hwManagement.setNode1(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[3])) {
						this.hwManagement.setNode2(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[5])) {
						this.hwManagement.setNode3(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[10])) {
						this.hwManagement.setNode4(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[6])) {
						this.hwManagement.setNode5(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[1])) {
						this.hwManagement.setNode6(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[8])) {
						this.hwManagement.setNode7(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[0])) {
						this.hwManagement.setNode8(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[9])) {
						this.hwManagement.setNode9(node.getNodeValue().trim());
					}
					else if (nodeList.item(i).getNodeName().equals(nodeNames[4])) {
						this.hwManagement.setNode10(node.getNodeValue().trim());
					}
				} catch (Exception e) {
					throw e;
				}
			}
			// A non-zero flag ends the loop after the first child.
			if(controlFlag != 0) break;
		}
	}
	

	//~ Methods ----------------------------------
	public HwManagementState getHwManagement() {
		return hwManagement;
	}

	/** The body of the request: the status and the node values node0..node10. */
	@Override
	protected String describe() {
		// String.valueOf yields "null" if the state is null.
		return String.valueOf(hwManagement);
	}
	
	private static final String[] nodeNames = new String[11];
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			nodeNames[index] = decode(encoded[index]);
		}
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			// The key repeats every five characters, so position 6 uses 6 % 5 = 1, giving 109, the
			// same as position 1.
			cs[i] ^= i%5==0?114:i%5==1?109:i%5==2?97:i%5==3?31:38;
		}
		// Interning returns the canonical pooled instance of the decoded name.
		return new String(cs).intern();
	}
}
