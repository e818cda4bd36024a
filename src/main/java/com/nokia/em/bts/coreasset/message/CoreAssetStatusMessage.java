/*
 * Turns a DOM node into a status result. The constructor walks the node's direct children. For
 * each child whose name equals the first key and that has a first child, it clears the valid flag
 * and may set a result code from 27 to 31 based on that first child's trimmed text. Callers read
 * the outcome through getValid and getResultCode; if no child matches, valid stays true and the
 * code stays -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class  CoreAssetStatusMessage extends MasterMessage {
    public CoreAssetStatusMessage(int messageType,final Node targetNode)throws Exception {
        super(messageType);

        NodeList targetFields = targetNode.getChildNodes();
        String fieldValue= null;

        // Every matching child is checked, so with several matches the last recognised value wins;
        // an unrecognised value still clears valid but leaves resultCode as it was.
        for(int fieldIdx = 0 ; fieldIdx < targetFields.getLength() ; fieldIdx++) {
            if((targetFields.item(fieldIdx).getNodeName().compareTo(xmlKeys[0])== 0) &&
               (null != targetFields.item(fieldIdx).getFirstChild())) {

                valid = false;
                fieldValue= targetFields.item(fieldIdx).getFirstChild().getNodeValue().trim();

                // Values are tested against keys 1, 5, 2, 3 and 4 in that order, giving codes 27
                // to 31; continue skips the remaining tests once one matches.
                if(fieldValue.compareTo(xmlKeys[1])== 0) {
                    resultCode = 27;
                    continue;
                }

                if(fieldValue.compareTo(xmlKeys[5])== 0) {
                    resultCode = 28;
                    continue;
                }

                if(fieldValue.compareTo(xmlKeys[2])== 0) {
                    resultCode = 29;
                    continue;
                }

                if(fieldValue.compareTo(xmlKeys[3])== 0) {
                    resultCode = 30;
                    continue;
                }

                if(fieldValue.compareTo(xmlKeys[4])== 0) {
                    resultCode = 31;
                    continue;
                }
            }
        }
     }

    public boolean getValid() {
        return valid;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * These initializers run after the super constructor returns and before the constructor body,
     * so the body's assignments are not overwritten by them.
     */
    private boolean   valid      = true;
    private int       resultCode = -1;

    private static final String fifthText;
    private static final String fourthText;
    private static final String sixthText;
    private static final String firstText;
    private static final String thirdText;
    private static final String secondText;
    private static final String[] xmlKeys;

    static {
          // decoded in this order; the strings are stored XOR-obfuscated
          firstText  = decode("");
          secondText = decode("");
          thirdText  = decode("");
          fourthText = decode("");
          fifthText  = decode("");
          sixthText  = decode("");

          String[] keys = new String[6];
          keys[0] = decode("");
          keys[1] = decode("");
          keys[2] = decode("");
          keys[3] = decode("");
          keys[4] = decode("");
          keys[5] = decode("");
          // The array is assigned to xmlKeys only after all six entries are filled.
          xmlKeys = keys;
    }

    // XORs each character with a mask chosen by its position
    private static String decode(String encoded) {
          char[] chars = encoded.toCharArray();
          int position = 0;

          while (position < chars.length)
          {
            int mask;

            // The mask cycles every five characters, so position 7 gives 7 % 5 = 2 and mask 89,
            // the same as position 2.
            switch (position % 5)
            {
            case 0:
              mask = 13;
              break;
            case 1:
              mask = 63;
              break;
            case 2:
              mask = 89;
              break;
            case 3:
              mask = 127;
              break;
            default:
              mask = 105;
              break;
            }

            chars[position] = (char)(chars[position] ^ mask);
            position++;
          }

          // Interning returns the pooled instance shared by all equal strings.
          return new String(chars).intern();
    }
}
