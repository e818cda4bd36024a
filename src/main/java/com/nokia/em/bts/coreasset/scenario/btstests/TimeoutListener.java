/*
 * Timer callback bound to one BtsScenarioTask. On each event it sends a release ack for two
 * specific scenario names and a plain release for all others, using the owner's current
 * scenarioId. Unlike handleTimeout, it does not check the registry or change the pending and
 * waiting flags, so it never causes a follow-up cancel.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioReleaseAckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioReleaseMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener
  implements ActionListener
{
  final BtsScenarioTask owner;
  private static final String[] strings;

  static
  {
    strings = new String[] { decode(""), decode("") };
  }

  // Decodes a literal that is XOR-encoded with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 43;
        break;
      case 1:
        key = 38;
        break;
      case 2:
        key = 19;
        break;
      case 3:
        key = 75;
        break;
      default:
        key = 29;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  TimeoutListener(BtsScenarioTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    // The owner's fields are read at firing time, not at construction, so a scenario created later
    // is still addressed.
    if ((this.owner.scenarioName.equals(strings[1])) || (this.owner.scenarioName.equals(strings[0])))
    {
      this.owner.connection.sendToBTS(new ScenarioReleaseAckMessage(this.owner.scenarioId));
    }
    else
    {
      this.owner.connection.sendToBTS(new ScenarioReleaseMessage(this.owner.scenarioId));
    }
  }
}
