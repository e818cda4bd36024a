/*
 * Carries out the initialization exchange for a BtsInitScenario and ends every path by calling its
 * listener. In offline mode it waits briefly and reports failure without using the connection.
 * Otherwise it opens a scenario id, sends an InitializationRequest and waits for replies, first
 * riding out status 52 and then acting on the final status. Status 51 starts a loop of reset
 * requests, status 53 completes, and any other status fails. cleanup deletes the current scenario
 * id and resets the owner's retry counter and started flag, so the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.InitializationRequest;
import com.nokia.em.bts.coreasset.message.InitializationStatusMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ScenarioStarter extends ScenarioThread
{

    /**
     * Replaced on every reset attempt so that cleanup deletes the most recently created id.
     */
    int scenarioId;

    final BtsInitScenario scenario;

    ScenarioStarter(BtsInitScenario scenario)
    {        
        this.scenario = scenario;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#execute()
     */
    protected Object execute()
    {
        
        // The offline path never creates a scenario, so scenarioId keeps its default of 0.
        if(CoreAssetSettings.isOffline())
        {
            scenario.logger.debug(MESSAGES[8]);
            try
            {
                Thread.sleep(100);
            }catch(Exception e)
            {
                scenario.logger.debug(MESSAGES[7], e);
            }
            scenario.listener.initializingFailed(85);
    		return false;
        }
        
        scenarioId = scenario.connection.createScenario();
        
        InitializationRequest msg = new InitializationRequest(scenarioId,
        		        scenario.btsType);
        scenario.connection.sendToBTS(msg);
        
        // 480000 ms is an eight-minute wait for the first reply.
        BtsMessage reply = scenario.connection.receiveFromBTS(scenarioId, 480000);
        
        if(reply instanceof InitializationStatusMessage)
        {
        	int response = ((InitializationStatusMessage)reply).getStatus();
        	boolean inProgressReported = false;
        	// While status is 52, the listener hears initializingCompleted(52) once only. A reply
        	// that is neither a status nor a failure, including null, is logged and followed by a
        	// 5 s pause, with response left at 52. So the loop ends only on another status or a
        	// FailureMessage.
        	while(response == 52)
        	{
        		if(!inProgressReported && response == 52)
        		{
        			inProgressReported = true;
        			scenario.listener.initializingCompleted(52);
        		}
				reply = scenario.connection.receiveFromBTS(scenarioId, 480000);
        		
        		if(reply instanceof InitializationStatusMessage)
        			response = ((InitializationStatusMessage)reply).getStatus();
        			
        		else if(reply instanceof FailureMessage)
	        	{
	        		scenario.logger.debug(MESSAGES[0]);
	        		scenario.listener.initializingFailed(68);
	        		return false;
	        	}
        		else 
        		{
        			scenario.logger.error(MESSAGES[10]);
        			try 
        			{
						Thread.sleep(5000);
					} catch (InterruptedException e) 
					{
						scenario.logger.debug(MESSAGES[2], e);
					}
        		}
        		
        	}
        	switch(response)
        	{
        		case 51:
        			// Trace with MAX_RETRIES 2: the attempts with retryCount 0 and 1 are followed
        			// by a 10 s pause and a retry. When the third attempt fails, retryCount
        			// reaches 3 and resetFailed gets that reply's error code.
        			while(scenario.retryCount <= BtsInitScenario.MAX_RETRIES)
	        		{
	        			// Each attempt replaces the old scenario with a new id, so the reply is
	        			// awaited on the id the ResetRequest was sent with.
	        			scenario.connection.deleteScenario(scenarioId);
	        			scenarioId = scenario.connection.createScenario();
	        			ResetRequest request = new ResetRequest(scenarioId,scenario.enabled);
	       				scenario.connection.sendToBTS(request);
	        			reply = scenario.connection.receiveFromBTS(scenarioId, 480000);
	        			if(reply instanceof ErrorMessage || reply == null)
	        			{
	        				// no reply or a successful one: the reset has started
	        				if(reply == null || ((ErrorMessage)reply).isSuccess())
	        				{
	        					scenario.listener.initializingCompleted(51);
	        					scenario.listener.resetStarted();
	        					// This break only leaves the retry loop; the break after the loop
	        					// leaves the switch.
	        					break;
	        				}
	        				scenario.retryCount++;
	        				if(scenario.retryCount <= BtsInitScenario.MAX_RETRIES)
	        				{
	        					try 
	        					{
									Thread.sleep(BtsInitScenario.RESET_DELAY_MS);
								} catch (InterruptedException e) 
								{
									scenario.logger.debug(MESSAGES[6], e);
								}
	        				}
	        				else
	        				{
	        					scenario.listener.resetFailed(((ErrorMessage)reply).getErrorCode());
	        					break;
	        				}
	        			}
	        			else if(reply instanceof FailureMessage)
	                	{
	                		scenario.logger.debug(MESSAGES[5]);
	                		scenario.listener.initializingFailed(68);
	                		return false;
	                	}
	        			else
	        			{
	        				// Any other reply type ends the retries at once with resetFailed(30).
	        				scenario.logger.error(MESSAGES[1]);
	        				scenario.listener.resetFailed(30);
	        				break;
	        			}
	        		}
        			break;
        		case 53:
					scenario.listener.initializingCompleted(53);
        			break;

        		default:
					scenario.logger.debug(MESSAGES[9] + response);
					scenario.listener.initializingFailed(37);
        	}
        }
        else if(reply instanceof FailureMessage)
    	{
    		scenario.logger.debug(MESSAGES[4]);
    		scenario.listener.initializingFailed(68);
    		return false;
    	}
        else
        {
			scenario.logger.error(MESSAGES[3]);
			scenario.listener.initializingFailed(28);
    		return false;
        }
		// Reached after any final status has been dispatched, so true means a status reply
		// arrived, even when the listener was told of a failure.
		return true;
        
    }

	/* (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.tool.ScenarioThread#cleanup()
     */
    @Override
    protected void cleanup()
    {
        // Uses the last id stored by execute, which may be a reset scenario rather than the first
        // one.
        scenario.connection.deleteScenario(scenarioId);
		scenario.retryCount = 0;
        scenario.started = false;
    }

private static final String[] MESSAGES;

// Decodes the message texts (each char XORed with a key chosen by its position).
static 
{
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
	String[] s = new String[encoded.length];
	for(int j = 0; j < encoded.length; j++)
	{
		char[] ac = encoded[j].toCharArray();
		int l = 0;
		while(l < ac.length)
		{
			int i;
			// The key cycles with position modulo 5: for example, index 9 gives 9 % 5 = 4, so the
			// default key 48.
			switch(l % 5)
			{
				case 0:
					i = 86;
					break;
				case 1:
					i = 5;
					break;
				case 2:
					i = 38;
					break;
				case 3:
					i = 105;
					break;
				default:
					i = 48;
			}
			ac[l] = (char)(ac[l] ^ i);
			l++;
		}
		s[j] = (new String(ac)).intern();
	}
	MESSAGES = s;
}
}
