package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StateMessage extends MasterMessage {
    /**
     * -1 means no child carried a known text. With a zero flag, the last matching child in the
     * list sets it.
     */
    private int state = -1;

    private static final String tagFirst;
    private static final String tagSecond;
    private static final String tagThird;
    private static final String tagFourth;
    private static final String[] tagNames;

    public StateMessage(int t, Node node)
    {
       super(t);
       // a non-zero flag keeps comparing after a match and stops after the first child node
       int control = CoreAssetConstants.controlFlag;

       NodeList list = node.getChildNodes();
       for (int i=0;i<list.getLength();i++){ 
        // The label lets break leave the if block at the first hit while the loop goes on to the
        // next child.
        matched:
        if (list.item(i).getNodeName().compareTo(tagNames[1])==0 && list.item(i).hasChildNodes()){
          if (list.item(i).getFirstChild().getNodeValue().trim().compareTo(tagNames[0])==0)
          {
              state=36;
              if(control==0)break matched;
          }
          if (list.item(i).getFirstChild().getNodeValue().trim().compareTo(tagNames[2])==0)
          {
              state=113;
              if (control==0)break matched;
          }
          if (list.item(i).getFirstChild().getNodeValue().trim().compareTo(tagNames[3])==0){
              state=114;
          }                  
       }       
        // With a non-zero flag only the first child is examined, even if it is not a state
        // element.
        if (control!=0)break;
     }
    }
    public int getState(){ return state;}

    static {
      tagFourth = decode("");
      tagFirst = decode("");
      tagSecond = decode("");
      tagThird = decode("");
      String[] ss1 = new String[4];
      ss1[0] = decode("");
      ss1[1] = decode("");
      ss1[2] = decode("");
      ss1[3] = decode("");
      tagNames = ss1;
    }

    // XORs each character with a five-value repeating key
    private static String decode(String str) {
      char[] arrayOfChar = str.toCharArray();
      int i = 0;
      while (i < arrayOfChar.length) {
        int k;
        switch (i % 5)
        {
        case 0:  k = 80; break;
        case 1:  k = 41; break;
        case 2:  k = 51; break;
        case 3:  k = 36; break;
        default: 
          k = 57;
        }
        arrayOfChar[i] = ((char)(arrayOfChar[i] ^ k));
        i++;
      }
      return new String(arrayOfChar).intern();
    }
}
