/*
 * Runs one BTS initialization scenario over a BtsConnection and reports its outcome to a BtsTarget
 * listener. start refuses a second call while started is set, then hands this object to a new
 * ScenarioStarter and starts it. The starter reads the connection, listener, enabled flag, node
 * type and retry counter straight from these fields. The starter's cleanup clears started and
 * retryCount, which lets start be called again. cancel only logs and returns true; it does not
 * stop a running starter.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import org.apache.log4j.Logger;

public class BtsInitScenario implements Scenario
{
    BtsConnection connection;
    BtsTarget listener;
    Boolean enabled;
    
    public BtsInitScenario(BtsConnection connection, BtsTarget listener, Boolean enabled)
    {
        this.connection = connection;
        this.enabled = enabled;
        this.listener = listener;
    }

    /**
     * The delegated constructor runs the field initializers first, so btsType is still
     * NodeType.BTS there; the assignment after it is what makes the given type stick.
     */
    public BtsInitScenario(BtsConnection connection, BtsTarget listener, Boolean enabled, NodeType btsType)
    {
        this(connection, listener, enabled);
        this.btsType = btsType;
    }
    
    /**
     * Set by start and cleared only by ScenarioStarter.cleanup.
     */
    boolean started = false;
    
    Logger logger = Logger.getLogger(getClass());
    
    /**
     * Default node type; the four-argument constructor or setBtsType replace it before the
     * InitializationRequest is built.
     */
    NodeType btsType = NodeType.BTS;
    
	/* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start()
    {
        if(started)
        {
        	throw new IllegalStateException(MESSAGES[0]);
        }
        started = true;
        new ScenarioStarter(this).start();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#cancel()
     */
    @Override
    public boolean cancel()
    {
        logger.debug(MESSAGES[1]);
        return true;
    }
    
    /**
     * retryCount starts at 0 and the reset loop runs while it is <= MAX_RETRIES, so up to three
     * reset requests are sent, with RESET_DELAY_MS between failed ones.
     */
    static final int MAX_RETRIES = 2;
    static final int RESET_DELAY_MS = 10000;
    int retryCount = 0;

    /**
	 * @return the btsType
	 */
	public NodeType getBtsType() {
		return btsType;
	}

	/**
	 * @param btsType the btsType to set
	 */
	public void setBtsType(NodeType btsType) {
		this.btsType = btsType;
	}

private static final String[] MESSAGES;

// Decodes the message texts (each char XORed with a key chosen by its position).
static 
{
	String[] encoded = { "", "" };
	String[] s = new String[encoded.length];
	for(int j = 0; j < encoded.length; j++)
	{
		char[] ac = encoded[j].toCharArray();
		int i1 = 0;
		while(i1 < ac.length)
		{
			int k;
			// The key repeats every five characters: for example, index 7 gives 7 % 5 = 2, so key
			// 45.
			switch(i1 % 5)
			{
				case 0:
					k = 103;
					break;
				case 1:
					k = 127;
					break;
				case 2:
					k = 45;
					break;
				case 3:
					k = 54;
					break;
				default:
					k = 125;
			}
			ac[i1] = (char)(ac[i1] ^ k);
			i1++;
		}
		s[j] = (new String(ac)).intern();
	}
	MESSAGES = s;
}
}
