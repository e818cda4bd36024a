/*
 * Holds one configuration message as typed fields, built either directly from values or by walking
 * the child elements of a DOM node. The parsing constructor matches each child's name against the
 * tagNames table, reads a status element into active, and reads two parameter groups whose
 * children fill numeric and boolean fields, with parseField handling three names that either group
 * may carry. Every numeric field starts at -1 and every boolean at false, so a value absent from
 * the message keeps that initializer. The static initializer fills tagNames when the class loads,
 * before any constructor can read it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends MasterMessage
{

  /**
   * Sets only the ten values passed in; weight, flag, index, level and the remaining fields keep
   * their -1 or false initializers.
   */
  public CoreAssetConfigMessage(int msgType, float ratio, float offset, boolean enabled, boolean active, long timestamp, long startTime, long duration, long period, long count)
  {
    super(msgType);
    this.ratio = ratio;
    this.offset = offset;
    this.enabled = enabled;
    this.active = active;
    this.timestamp = timestamp;
    this.startTime = startTime;
    this.duration = duration;
    this.period = period;
    this.count = count;
  }

  /**
   * Reads only the direct children of message and their children. Fields whose elements never
   * appear keep their initializers.
   */
  public CoreAssetConfigMessage(int msgType, Node message)
    throws Exception
  {
    super(msgType);
    String tagName = "";
    NodeList list = message.getChildNodes();
    for(int i = 0; i < list.getLength(); i++)
    {
      Node node = list.item(i);
      try
      {
        // Either of two tag names counts as the status element.
        if(node.getNodeName().equals(tagNames[5]) || node.getNodeName().equals(tagNames[20]))
        {
          // Boolean.valueOf gives true only for "true" in any letter case, so any other text such
          // as "1" reads as inactive. A status element with no child node makes getFirstChild
          // return null and throws, which aborts the constructor.
          active = Boolean.valueOf(node.getFirstChild().getNodeValue().trim()).booleanValue();
          if(isActive())
          {
            continue;
          }
          // parsing stops at an inactive status
          return;
        }
        // First parameter group: enabled, offset, duration, period and count, plus whatever
        // parseField recognises.
        if(node.getNodeName().equals(tagNames[3]))
        {
          NodeList parameterNodeList = node.getChildNodes();
          for(int j = 0; j < parameterNodeList.getLength(); j++)
          {
            try
            {
              Node configNode = parameterNodeList.item(j);
              tagName = configNode.getNodeName();
              // parseField runs before the group's own checks, so ratio, timestamp and startTime
              // can come from either group; a later occurrence overwrites an earlier one.
              parseField(configNode, tagName);
              if(tagName.equals(tagNames[11]))
              {
                enabled = Boolean.valueOf(configNode.getFirstChild().getNodeValue().trim()).booleanValue();
                continue;
              }
              if(tagName.equals(tagNames[14]))
              {
                offset = Float.parseFloat(configNode.getFirstChild().getNodeValue().trim());
                continue;
              }
              if(tagName.equals(tagNames[6]))
              {
                duration = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
                continue;
              }
              if(tagName.equals(tagNames[21]))
              {
                period = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
                continue;
              }
              if(tagName.equals(tagNames[4]))
              {
                count = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
                continue;
              }
            }
            catch(Exception exception)
            {
              // A bad value in one child is logged and skipped: its field keeps its earlier value
              // and the remaining siblings are still parsed. tagName was set before parsing, so
              // the log names the failing child.
              log.error(tagNames[8] + tagName + tagNames[12] + exception.getMessage() + tagNames[18]);
            }
          }
          continue;
        }
        // Second parameter group: flag, weight, index and level, plus the parseField names.
        if(node.getNodeName().equals(tagNames[16]))
        {
          NodeList parameterNodeList = node.getChildNodes();
          for(int j = 0; j < parameterNodeList.getLength(); j++)
          {
            try
            {
              Node configNode = parameterNodeList.item(j);
              tagName = configNode.getNodeName();
              parseField(configNode, tagName);
              if(tagName.equals(tagNames[10]))
              {
                flag = Boolean.valueOf(configNode.getFirstChild().getNodeValue().trim()).booleanValue();
                continue;
              }
              if(tagName.equals(tagNames[19]))
              {
                weight = Float.parseFloat(configNode.getFirstChild().getNodeValue().trim());
                continue;
              }
              if(tagName.equals(tagNames[7]))
              {
                index = Integer.parseInt(configNode.getFirstChild().getNodeValue().trim());
                continue;
              }
              if(tagName.equals(tagNames[13]))
              {
                level = Integer.parseInt(configNode.getFirstChild().getNodeValue().trim());
                continue;
              }
            }
            catch(Exception exception)
            {
              log.error(tagNames[15] + tagName + tagNames[9] + exception.getMessage() + tagNames[17]);
            }
          }
          continue;
        }
      }
      catch(Exception exception)
      {
        // Exceptions raised outside the per-child handlers, such as on a status element without
        // text, leave the constructor and no message is built.
        throw exception;
      }
    }
  }

  public float getRatio()
  {
    return ratio;
  }

  public float getOffset()
  {
    return offset;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isActive()
  {
    return active;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public long getDuration()
  {
    return duration;
  }

  public long getPeriod()
  {
    return period;
  }

  public long getCount()
  {
    return count;
  }

  public boolean isFlag()
  {
    return flag;
  }

  public float getWeight()
  {
    return weight;
  }

  public int getIndex()
  {
    return index;
  }

  public int getLevel()
  {
    return level;
  }

  /**
   * Neither constructor assigns limit, locked, size, total, scale, mark or base, so these getters
   * return -1 or false.
   */
  public float getLimit()
  {
    return limit;
  }

  public boolean isLocked()
  {
    return locked;
  }

  public long getSize()
  {
    return size;
  }

  public long getTotal()
  {
    return total;
  }

  public float getScale()
  {
    return scale;
  }

  public long getMark()
  {
    return mark;
  }

  public long getBase()
  {
    return base;
  }

  /**
   * Handles the three tag names shared by both groups; a number that fails to parse throws to the
   * caller's per-child handler.
   */
  private void parseField(Node configNode, String tagName)
  {
    if(tagName.equals(tagNames[1]))
    {
      ratio = Float.parseFloat(configNode.getFirstChild().getNodeValue().trim());
    } else
    if(tagName.equals(tagNames[2]))
    {
      timestamp = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
    } else
    if(tagName.equals(tagNames[0]))
    {
      startTime = Long.parseLong(configNode.getFirstChild().getNodeValue().trim());
    }
  }

  /**
   * A -1 or false default marks a value the message did not supply.
   */
  private float ratio = -1F;
  private float offset = -1F;
  private boolean enabled;
  private boolean active;
  private long timestamp = -1L;
  private long startTime = -1L;
  private long duration = -1L;
  private long period = -1L;
  private long count = -1L;
  private float weight = -1F;
  private boolean flag;
  private int index = -1;
  private int level = -1;
  private float limit = -1F;
  private boolean locked;
  private long size = -1L;
  private long total = -1L;
  private float scale = -1F;
  private long mark = -1L;
  private long base = -1L;
  private static final String TAG_NAME_1;
  private static final String TAG_NAME_2;
  private static final String TAG_NAME_3;
  private static final String TAG_NAME_4;
  private static final String TAG_NAME_5;
  private static final String TAG_NAME_6;
  private static final String TAG_NAME_7;
  private static final String TAG_NAME_8;
  private static final String TAG_NAME_9;
  private static final String TAG_NAME_10;
  private static final String TAG_NAME_11;
  private static final String TAG_NAME_12;
  private static final String TAG_NAME_13;
  private static final String TAG_NAME_14;
  private static final String TAG_NAME_15;
  private static final String TAG_NAME_16;
  /**
   * getClass makes a subclass log under its own class name.
   */
  private Logger log = Logger.getLogger(getClass());
  /**
   * Holds 22 entries, indexed 0 to 21 by the constructor and the log messages.
   */
  private static final String tagNames[];

  // strings are stored XOR-masked and unmasked when the class is loaded
  private static String decode(String s)
  {
    char c[] = s.toCharArray();
    for(int i = 0; i < c.length; i++)
    {
      int key;
      // The key cycles every five characters by position: for i = 7, 7 % 5 = 2 selects 100, and i
      // = 9 falls to the default of 31.
      switch(i % 5)
      {
      case 0:
        key = 16;
        break;

      case 1:
        key = 123;
        break;

      case 2:
        key = 100;
        break;

      case 3:
        key = 62;
        break;

      default:
        key = 31;
        break;
      }
      // XOR with the same key is its own inverse, so applying the cycle again restores the stored
      // text.
      c[i] = (char)(c[i] ^ key);
    }
    // Interning returns one shared instance per distinct string.
    return new String(c).intern();
  }

  static 
  {
    TAG_NAME_4 = decode("");
    TAG_NAME_10 = decode("");
    TAG_NAME_3 = decode("");
    TAG_NAME_12 = decode("");
    TAG_NAME_2 = decode("");
    TAG_NAME_1 = decode("");
    TAG_NAME_6 = decode("");
    TAG_NAME_5 = decode("");
    TAG_NAME_13 = decode("");
    TAG_NAME_14 = decode("");
    TAG_NAME_8 = decode("");
    TAG_NAME_7 = decode("");
    TAG_NAME_16 = decode("");
    TAG_NAME_15 = decode("");
    TAG_NAME_11 = decode("");
    TAG_NAME_9 = decode("");
    // The array is filled completely before it is published through tagNames.
    String as[] = new String[22];
    as[0] = decode("");
    as[1] = decode("");
    as[2] = decode("");
    as[3] = decode("");
    as[4] = decode("");
    as[5] = decode("");
    as[6] = decode("");
    as[7] = decode("");
    as[8] = decode("");
    as[9] = decode("");
    as[10] = decode("");
    as[11] = decode("");
    as[12] = decode("");
    as[13] = decode("");
    as[14] = decode("");
    as[15] = decode("");
    as[16] = decode("");
    as[17] = decode("");
    as[18] = decode("");
    as[19] = decode("");
    as[20] = decode("");
    as[21] = decode("");
    tagNames = as;
  }
}
