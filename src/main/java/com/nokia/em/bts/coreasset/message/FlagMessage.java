package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlagMessage extends MasterMessage {
    /**
     * Once false it is never set back to true, so one matching child anywhere in the scanned range
     * decides the result.
     */
    private boolean flag = true;

    private static final String tagFirst;
    private static final String tagSecond;
    private static final String[] tagNames;

    public FlagMessage(int t, Node node) throws Exception
    {
       super(t);
        // a non-zero flag stops after the first child node
        int control = CoreAssetConstants.controlFlag;
        NodeList list = node.getChildNodes();
        int i = 0;
        do 
        {
            // The length test at the top makes an empty child list leave the flag true.
            if (i >= list.getLength())
                break;
            try
            {
                if ((list.item(i).getNodeName().compareTo(tagNames[1]) == 0) && (list.item(i).getFirstChild() != null))
                {
                    try {if (list.item(i).getFirstChild().getNodeValue().trim().equals(tagNames[0])) { flag = false; }}catch (Exception ex1) { throw ex1;}
                }
                i++;
                // Example: with the match on the second of three children, a zero flag yields
                // false, while a non-zero flag stops after the first child and yields true.
                if (control != 0) break;
            } catch (Exception ex2) {throw ex2; }
        } while (true);
    }

    public final boolean getFlag() {
        return flag;
    }

    static {
        tagFirst = decode("");
        tagSecond = decode("");
        String[] ss = new String[2];
        ss[0] = decode("");
        ss[1] = decode("");
        tagNames = ss;
    }

    // XORs each character with a five-value repeating key
    private static String decode(String s) {
        char[] arrayOfChar = s.toCharArray();
        int i = 0;
        while (i < arrayOfChar.length) {
            int k;
            switch (i % 5)
            {
            case 0:  k = 74; break;
            case 1:  k = 46; break;
            case 2:  k = 18; break;
            case 3:  k = 96; break;
            default:  k = 124;
            }
            // Position 5 wraps back to the first key, 74.
            arrayOfChar[i] = ((char)(arrayOfChar[i] ^ k));
            i++;
        }
        return new String(arrayOfChar).intern();
    }
}
