/*
 * Builds a message object from an XML request node by reading its header and then walking the
 * node's direct children once, sending each to one of three branches by element name. One branch
 * gathers flag, state, size, count and name values from nested elements and turns them into a
 * Flags entry. A second turns each nested entry element into a Measurement from a type and a
 * numeric value, and a third maps a lone state value to a Flags entry. Both lists are filled only
 * in the constructor and handed out by the getters. Element names, accepted state values and log
 * texts all come from the static strings table, which the static initializer fills before any
 * instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.Flags;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Flags.TechLogFileState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Measurement;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterXmlTool;

/**
 * Parses a received Techlog configuration XML message into Flags and
 * Measurement instances.
 */
public class TechLogConfigMessage extends MasterMessage {
  
  /**
   * Lookup table of 39 entries, indexed by position only; the constructor uses entries as element
   * names, accepted state values and log message parts, so changing an index changes which element
   * or value is matched.
   */
  private static final String[] strings;
  
  /**
   * Both lists start empty and grow only inside the constructor, so an input with no matching
   * children yields two empty lists, never null.
   */
  private List<Flags> techLogFiles = new ArrayList<>();
  private List<Measurement> measurements = new ArrayList<>();
  private Logger logger = Logger.getLogger(getClass());
  
  /****************************************************************************
   * Construct a new TechLogConfigMessage with a message id and parse the given
   * XML Node into Flags and Measurement instances.
   ***************************************************************************/
  public TechLogConfigMessage(int iMessageId, Node requestNode) throws Exception {
    // The superclass must be built first, before the header can be set on it.
    super(iMessageId);
    
    {
      setHeader(MasterXmlTool.readHeader(requestNode));
      
      Node childNode;
      NodeList childNodes = requestNode.getChildNodes();
      
      // Only direct children are inspected here; the name comparison is exact and case-sensitive,
      // and children matching none of the three table names are skipped without a log entry.
      for(int i=0; i<childNodes.getLength(); i++) {
        childNode = childNodes.item(i);
        
        try {
          if(strings[27].equals(childNode.getNodeName())) {
            /* 
             * Node with the file flag, state and file settings.
             */
            try {
              // Every value starts as null, so a missing or empty child element shows up as null
              // in the decision that follows the loop.
              Flags.TechLogFileState oTechLogFileState = null;
              String strTechLogFileFlag = null;
              String strMaxFileSize = null;
              String strMaxNumberOfFiles = null;
              String strTechLogFileName = null;
              
              Node childOfChildNode;
              NodeList childNode2s = childNode.getChildNodes();
              
              for(int j=0; j<childNode2s.getLength(); j++) {
                childOfChildNode = childNode2s.item(j);
                
                try {
                  // The guard keeps getFirstChild from returning null below; empty elements are
                  // skipped and leave their value unset, and a repeated element overwrites the
                  // earlier value.
                  if(childOfChildNode.hasChildNodes()) {
                    if(strings[17].equals(childOfChildNode.getNodeName()))
                      strTechLogFileFlag = childOfChildNode.getFirstChild().getNodeValue().trim();
                    else if(strings[6].equals(childOfChildNode.getNodeName())) {
                      String strAdministrativeStateFlag = childOfChildNode.getFirstChild().getNodeValue().trim();
                      // State text is compared case-insensitively; an unrecognised value is logged
                      // and leaves the state as it was, null unless an earlier state element set
                      // it.
                      if(strings[24].equalsIgnoreCase(strAdministrativeStateFlag))
                        oTechLogFileState = TechLogFileState.ACTIVE;
                      else if(strings[33].equalsIgnoreCase(strAdministrativeStateFlag))
                        oTechLogFileState = TechLogFileState.INACTIVE;
                      else
                        logger.error(strings[20] + strAdministrativeStateFlag);
                    }
                    else if(strings[12].equals(childOfChildNode.getNodeName()))
                      strMaxFileSize = childOfChildNode.getFirstChild().getNodeValue();
                    else if(strings[38].equals(childOfChildNode.getNodeName()))
                      strMaxNumberOfFiles = childOfChildNode.getFirstChild().getNodeValue();
                    else if(strings[8].equals(childOfChildNode.getNodeName()))
                      strTechLogFileName = childOfChildNode.getFirstChild().getNodeValue();
                    else
                      logger.error(strings[37] + childOfChildNode.getNodeName());
                  }
                } 
                catch(Exception e) {
                  // Rethrown unchanged to this branch's enclosing catch, which logs it and drops
                  // the whole element, so one failing child discards the values gathered from its
                  // siblings.
                  throw e;
                }
              }
              
              // Decision order matters: with flag, state and size present, a full Flags is built;
              // with only flag and state, the count and name are dropped even if they were read;
              // with only a state, a table default flag name is used; without a state, nothing is
              // added.
              if (strTechLogFileFlag != null && oTechLogFileState != null && strMaxFileSize != null) {
                logger.trace(strings[32]
                                + strTechLogFileFlag
                                + strings[26]
                                + oTechLogFileState + strings[18]
                                + strMaxFileSize + strings[31]
                                + strMaxNumberOfFiles + strings[7]
                                + strTechLogFileName);
                // Count and name are passed as read and may be null here, for example when only
                // flag, state and size elements were present.
                techLogFiles.add(new Flags(strTechLogFileFlag, oTechLogFileState, strMaxFileSize,
                        strMaxNumberOfFiles, strTechLogFileName));
              }
              else if(strTechLogFileFlag != null && oTechLogFileState != null) {
                logger.trace(strings[4] + strTechLogFileFlag + strings[22]
                    + oTechLogFileState);
                techLogFiles.add(new Flags(strTechLogFileFlag, oTechLogFileState));
              }
              else if(strTechLogFileFlag == null && oTechLogFileState != null) {
                logger.trace(strings[23] + oTechLogFileState);
                // The flag name comes from the table, not from the input.
                techLogFiles.add(new Flags(strings[9], oTechLogFileState));
              } else {
                // Reached whenever the state is null, whether or not a flag was read.
                logger.error(strings[0] + strTechLogFileFlag + strings[28] + oTechLogFileState);
              }
            } 
            catch(Exception e) {
              // Logged rather than rethrown, so the loop continues with the next top-level child.
              logger.error(strings[14], e);
            }
          } else if(strings[2].equals(childNode.getNodeName())) {
            /*
             * Node with measurement entries. Therefore, parse it and collate 
             * the values.
             */
            try {
              Node childOfChildNode;
              NodeList childNode2s = childNode.getChildNodes();
              
              for(int j=0; j<childNode2s.getLength(); j++) {
                childOfChildNode = childNode2s.item(j);
                
                // Only children with this name produce a measurement; other children of the block
                // are passed over.
                if(strings[16].equals(childOfChildNode.getNodeName())) {
                  String strType = null;
                  // If no value element is present, the measurement is stored with 0.0.
                  double doubleValue = 0.0;
                  
                  Node childOfChildOfChildNode;
                  NodeList childNode3s = childOfChildNode.getChildNodes();
                  
                  for(int k=0; k<childNode3s.getLength(); k++) {
                    childOfChildOfChildNode = childNode3s.item(k);
                    
                    try {
                      if(childOfChildOfChildNode.hasChildNodes()) {
                        if(strings[29].equals(childOfChildOfChildNode.getNodeName())) {
                          strType = childOfChildOfChildNode.getFirstChild().getNodeValue().trim();
                        }
                        else if(strings[21].equals(childOfChildOfChildNode.getNodeName())) {
                          // Non-numeric text makes Double.valueOf throw NumberFormatException; it
                          // is rethrown to the block's catch, which abandons the rest of the block
                          // while measurements already added stay in the list.
                          doubleValue = Double.valueOf(childOfChildOfChildNode.getFirstChild().getNodeValue().trim());
                        } else {
                          logger.error(strings[35] + childOfChildOfChildNode.getNodeName());
                        }
                      }
                    } 
                    catch(Exception e) {
                      throw e;
                    }
                  }
                  
                  // Entries without a type are dropped silently, even when a value was read.
                  if (strType != null) {
                    logger.trace(strings[1] + strType + strings[5]
                                    + doubleValue);
                    measurements.add(new Measurement(strType, doubleValue));
                  }
                }
              }
            } 
            catch(Exception e) {
              // Logged, not rethrown, so parsing goes on with the remaining top-level children.
              logger.error(strings[36], e);
            }
          } else if(strings[30].equals(childNode.getNodeName())) {
            /*
             * Node holding a lone state flag: map its value to a state and
             * store it.
             */
            try {
              // Starts as NOTFOUND, so an unrecognised value is logged but still stored with that
              // state.
              TechLogFileState oTechLogFileState = TechLogFileState.NOTFOUND;
              // No child check here: an empty element makes getFirstChild return null, and the
              // resulting exception is logged by this branch's catch with nothing added.
              String strAdministrativeStateFlag = childNode.getFirstChild().getNodeValue().trim();

              if(strings[34].equalsIgnoreCase(strAdministrativeStateFlag))
                oTechLogFileState = TechLogFileState.ACTIVE;
              else if(strings[19].equalsIgnoreCase(strAdministrativeStateFlag))
                oTechLogFileState = TechLogFileState.INACTIVE;
              else
                logger.error(strings[11] + strAdministrativeStateFlag);
              
              // The state is always one of the enum constants at this point, so every value that
              // reaches here, recognised or not, adds a Flags entry.
              if(oTechLogFileState != null) {
                logger.trace(strings[10] + oTechLogFileState);
                // The flag name comes from the table; the input supplies only the state.
                techLogFiles.add(new Flags(strings[15], oTechLogFileState));
              }
              else {
                logger.error(strings[13]);
              }
            } 
            catch(Exception e) {
              logger.error(strings[3], e);
            }
          }
        } 
        catch(Exception e) {
          // Rethrows unchanged, so anything raised outside the three branch handlers ends the
          // constructor with that exception.
          throw e;
        }
      }
    }
  }

  /****************************************************************************
   * Return a List instance containing the locally instantiated Flags objects.
   ***************************************************************************/
  public List<Flags> getTechLogFiles() {
    // Returns the instance's own list rather than a copy, so changes made by callers are visible
    // to later calls.
    return(techLogFiles);
  }
  
  /****************************************************************************
   * Return a List instance containing the locally instantiated Measurement objects.
   ***************************************************************************/
  public List<Measurement> getMeasurements() {
    // Same list object on every call, filled once during construction.
    return(measurements);
  }

  private static final String keyOne;
  private static final String keyTwo;
  private static final String keyThree;
  private static final String keyFour;
  private static final String keyFive;
  private static final String keySix;
  private static final String keySeven;
  private static final String keyEight;
  private static final String keyNine;
  private static final String keyTen;
  private static final String keyEleven;
  private static final String keyTwelve;

  /** Reverses the XOR masking applied to a constant string. */
  private static String decode(String masked) {
    // Works on a copy of the characters, so the result has the same length as the input.
    char chars[] = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // The key cycles with position: for example index 7 gives 7 % 5 = 2 and is XORed with 101,
      // index 9 falls to the default and uses 17; applying the same key twice restores the input.
      switch (i % 5) {
        case 0:
          chars[i] ^= (char) 87;
          break;
        case 1:
          chars[i] ^= (char) 34;
          break;
        case 2:
          chars[i] ^= (char) 101;
          break;
        case 3:
          chars[i] ^= (char) 84;
          break;
        default:
          chars[i] ^= (char) 17;
          break;
      }
    }
    // Interning returns the pooled instance, so equal decoded texts share one String object.
    return new String(chars).intern();
  }

  /** Decodes the masked constant strings. */
  static {
    keyNine = decode("");
    keySix = decode("");
    keyTen = decode("");
    keyEight = decode("");
    keyOne = decode("");
    keyThree = decode("");
    keyEleven = decode("");
    keySeven = decode("");
    keyTwelve = decode("");
    keyFive = decode("");
    keyFour = decode("");
    keyTwo = decode("");

    // Size 39 covers indexes 0 to 38, matching the highest index read in the constructor.
    String[] strKeyHolder = new String[39];
    strKeyHolder[ 0] = decode("");
    strKeyHolder[ 1] = decode("");
    strKeyHolder[ 2] = decode("");
    strKeyHolder[ 3] = decode("");
    strKeyHolder[ 4] = decode("");
    strKeyHolder[ 5] = decode("");
    strKeyHolder[ 6] = decode("");
    strKeyHolder[ 7] = decode("");
    strKeyHolder[ 8] = decode("");
    strKeyHolder[ 9] = decode("");
    strKeyHolder[10] = decode("");
    strKeyHolder[11] = decode("");
    strKeyHolder[12] = decode("");
    strKeyHolder[13] = decode("");
    strKeyHolder[14] = decode("");
    strKeyHolder[15] = decode("");
    strKeyHolder[16] = decode("");
    strKeyHolder[17] = decode("");
    strKeyHolder[18] = decode("");
    strKeyHolder[19] = decode("");
    strKeyHolder[20] = decode("");
    strKeyHolder[21] = decode("");
    strKeyHolder[22] = decode("");
    strKeyHolder[23] = decode("");
    strKeyHolder[24] = decode("");
    strKeyHolder[25] = decode("");
    strKeyHolder[26] = decode("");
    strKeyHolder[27] = decode("");
    strKeyHolder[28] = decode("");
    strKeyHolder[29] = decode("");
    strKeyHolder[30] = decode("");
    strKeyHolder[31] = decode("");
    strKeyHolder[32] = decode("");
    strKeyHolder[33] = decode("");
    strKeyHolder[34] = decode("");
    strKeyHolder[35] = decode("");
    strKeyHolder[36] = decode("");
    strKeyHolder[37] = decode("");
    strKeyHolder[38] = decode("");
    // Assigned only after every slot is set, so no code ever sees a partly filled table; the
    // static final field must be assigned exactly once here.
    strings = strKeyHolder;
  }
}
