/*
 * Builds a message carrying an integer code, given directly or read from a DOM node. The node
 * constructor walks the child list and maps the trimmed text of each child element named
 * tagNames[7] to one of seven fixed codes. With a zero flag, it rejects any other child that is
 * not a text node with an InstantiationException. The static block fills tagNames through decode
 * before any constructor runs. CoreAssetConstants.controlFlag sets whether matching stops at the
 * first hit and whether the scan passes the first child.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeMessage extends MasterMessage {
    /**
     * Stays -1 when no child holds a recognised code text.
     */
    private int code = -1;
    
    private static final String tagFirst;
    private static final String tagSecond;
    private static final String tagThird;
    private static final String tagFourth;
    private static final String tagFifth;
    private static final String tagSixth;
    private static final String tagSeventh;
    private static final String tagEighth;
    /**
     * Index 0 is the exception message, 7 the element name, and the rest are the texts that map to
     * codes.
     */
    private static final String[] tagNames;

    public CodeMessage(int t, int code) {
        super(t);
        this.code = code;
    }
    
    public CodeMessage(int t, Node node) throws Exception
    {
       super(t);
       // a non-zero flag keeps comparing after a match and stops after the first child node
       int control = CoreAssetConstants.controlFlag;

       NodeList list = node.getChildNodes();
       for (int i=0; i<list.getLength(); i++)
       {
           try
           {
               boolean checkType = true;
               // An element with that name but no child keeps checkType true and is then rejected
               // below as a non-text node.
               if (((list.item(i).getNodeName().compareTo(tagNames[7]) == 0)) && (list.item(i).getFirstChild() != null))
               {
                   String name = list.item(i).getFirstChild().getNodeValue().trim();
                   // Example with a zero flag: text equal to tagNames[5] fails the first test,
                   // sets 77 on the second and leaves the block. A later code element overwrites
                   // the value.
                   matched:
                   {
                       try {if (name.compareTo(tagNames[2]) == 0) { code = 36; if (control == 0) break matched;}} catch (Exception ex1) {throw ex1;}
                       try {if (name.compareTo(tagNames[5]) == 0) { code = 77; if (control == 0) break matched;}} catch (Exception ex1) {throw ex1;}
                       try {if (name.compareTo(tagNames[3]) == 0) { code = 79; if (control == 0) break matched;}} catch (Exception ex1) {throw ex1;}
                       try {if (name.compareTo(tagNames[6]) == 0) { code = 80; if (control == 0) break matched;}} catch (Exception ex1) {throw ex1;}
                       try {if (name.compareTo(tagNames[4]) == 0) { code = 82; if (control == 0) break matched;}} catch (Exception ex1) {throw ex1;}
                       try {if (name.compareTo(tagNames[8]) == 0) { code = 83; if (control == 0) break matched;}} catch (Exception ex1) {throw ex1;}
                       try {if (name.compareTo(tagNames[1]) == 0) { code = 139; }} catch (Exception ex1) {throw ex1;}
                   }
                   // a handled code element skips the node type check unless the flag is set
                   checkType = control != 0;
               }
               // Whitespace text between elements passes, while unrecognised elements or comments
               // throw with tagNames[0] as the message.
               if (checkType && list.item(i).getNodeType() != Node.TEXT_NODE)
                   throw new InstantiationException(tagNames[0]);
           }
           catch (Exception ex) {
               throw ex;
           }
           // With a non-zero flag, a code element after index 0 is never read.
           if (control != 0) break;
       }
    }
    
    public final int getCode() { return code; }

    static {
        tagSixth = decode("");
        tagFirst = decode("");
        tagThird = decode("");
        tagEighth = decode("");
        tagSeventh = decode("");
        tagSecond = decode("");
        tagFifth = decode("");
        tagFourth = decode("");
        String[] localStringArray = new String[9];
        localStringArray[0] = decode("");
        localStringArray[1] = decode("");
        localStringArray[2] = decode("");
        localStringArray[3] = decode("");
        localStringArray[4] = decode("");
        localStringArray[5] = decode("");
        localStringArray[6] = decode("");
        localStringArray[7] = decode("");
        localStringArray[8] = decode("");
        tagNames = localStringArray;
    }

    // XORs each character with a five-value repeating key
    private static String decode(String s) {
        char[] arrayOfChar = s.toCharArray();
        int i = 0;
        while (i < arrayOfChar.length) {
            int k;
            switch (i % 5)
            {
            case 0:  k = 25; break;
            case 1:  k = 102; break;
            case 2:  k = 64; break;
            case 3:  k = 110; break;
            default:  k = 96;
            }
            // Example: position 7 uses the key for 7 % 5 = 2, which is 64.
            arrayOfChar[i] = ((char)(arrayOfChar[i] ^ k));
            i++;
        }
        return new String(arrayOfChar).intern();
    }
}
