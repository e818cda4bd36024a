package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Core asset file transfer message
 */
public class CoreAssetFileTransferMessage extends MasterMessage
{
    /**
     * The info contained in the message
     */
    private FileEntry transferInfo;

    /**
     * true if enabled, false otherwise 
     */
    private boolean enabled;
    
    private static final String tagA ;
    
    private static final String tagB ;
    
    private static final String tagC ;
    
    private static final String tagD ;
    
    private static final String tagE ;
    
    private static final String tagF ;
    
    private static final String tagG ;
    
    private static final String tagH ;
    
    
    /** Names and values compared while parsing the XML */
    private static final String [] tagNames;

    static {
		tagC = decode("");
		tagD = decode("");
		tagA = decode("");
		tagH = decode("");
		tagG = decode("");
		tagB = decode("");
		tagE = decode("");
		tagF = decode("");

		String[] names = new String[8];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		names[6] = decode("");
		names[7] = decode("");
		tagNames = names;
    }

    /**
     * Decodes an obfuscated string constant.
     * @param encoded encoded string
     * @return the decoded, interned string
     */
    private static String decode(String encoded)
    {
		char[] ac = encoded.toCharArray();
		int k = 0;
		while (k < ac.length) {
			int j1;
			switch (k % 5) {
			case 0:
				j1 = '9';
				break;

			case 1:
				j1 = '\027';
				break;

			case 2:
				j1 = '8';
				break;

			case 3:
				j1 = '7';
				break;

			default:
				j1 = '\017';
				break;
			}
			ac[k] = (char) (ac[k] ^ j1);
			k++;
		}
		return new String(ac).intern();
    }

    /**
     * Constructor
     * @param nMessageId message id
     * @param transferInfo The file transfer info
     * @param enabled   true if file transfer enabled, false otherwise
     */
    public CoreAssetFileTransferMessage(int nMessageId, FileEntry transferInfo, boolean enabled)
	{
		super(nMessageId);
		
		this.transferInfo = transferInfo;
		this.enabled = enabled;
	}
	
    /**
     * Constructor
     * @param nMessageId message id
     * @param node XML node
     * @throws Exception upon exception
     */
	public CoreAssetFileTransferMessage(int nMessageId, Node node) throws Exception
	{
		super(nMessageId);
		int control = CoreAssetConstants.controlFlag;
		
		transferInfo = new FileEntry();
		enabled = false;
		
		NodeList nodeList = node.getChildNodes();
		int j = 0;
		
		while (j < nodeList.getLength()) {
			entry: {
				if (nodeList.item(j).getNodeName().compareTo(tagNames[4]) == 0) {
					if (nodeList.item(j).getFirstChild().getNodeValue().trim()
							.compareTo(tagNames[6]) == 0) {
						enabled = true;
						if (control == 0)
							break entry;
					}
					if (nodeList.item(j).getFirstChild().getNodeValue().trim()
							.compareTo(tagNames[3]) != 0)
						break entry;
					enabled = false;
					if (control == 0)
						break entry;
				}
				if (nodeList.item(j).getNodeName().compareTo(tagNames[2]) == 0) {
					NodeList nodeList1 = nodeList.item(j).getChildNodes();
					int k = 0;
					do {
						if (k >= nodeList1.getLength())
							break;
						Node node1 = nodeList1.item(k);

						child: {
							if (node1.getNodeName().compareTo(tagNames[1]) == 0) {
								transferInfo.setServer(node1.getFirstChild()
										.getNodeValue().trim());
								if (control == 0)
									break child;
							}
							if (node1.getNodeName().compareTo(tagNames[0]) == 0) {
								transferInfo.setUserName(node1.getFirstChild().getNodeValue()
										.trim());
								if (control == 0)
									break child;
							}
							if (node1.getNodeName().compareTo(tagNames[5]) == 0) {
								transferInfo.setDirectory(node1.getFirstChild()
										.getNodeValue().trim());
								if (control == 0)
									break child;
							}
							if (node1.getNodeName().compareTo(tagNames[7]) == 0)
								transferInfo.setPassword(node1.getFirstChild()
										.getNodeValue().trim().toCharArray());
						}
						k++;
					} while (control == 0);
				}
			}

			j++;
			if (control != 0)
				break;
		}
	}

    /**
     * @return   true if file transfer enabled, false otherwise 
     */
    public final boolean isEnabled()
	{
		return enabled;
	}
	
    /**
     * @return the info of the file transfer  
     */
	public final FileEntry getTransferInfo()
	{
		return transferInfo;
	}
}
