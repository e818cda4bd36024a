/*
 * Runs one BtsScenarioTest on its own thread and reads and writes the owner's package-visible
 * fields directly. execute() reports error 85 when offline; otherwise it gets a scenario id, sends
 * the create request and reads the first reply. A create response with code 34 registers a
 * BtsTest, notifies the result handler and starts the owner's timeout listener, then, if the owner
 * is still running, passes replies to dispatchMessage until the owner is finished. Other create
 * codes become error reports, and a first reply that is already a status message enters the same
 * receive loop. cleanup() calls owner.finish().
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Thread class responsible for the creation of the scenario on the BTS side.
 * Appropriately handles the received messages.
 */
class ScenarioRunTask extends ScenarioThread
{
	private static final String LOG_TEXT;

	static {
		// Decoded once at class load with this class's own five-position key cycle.
		LOG_TEXT = decode("");
	}

	final BtsScenarioTest owner;
	
	ScenarioRunTask(BtsScenarioTest owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * Reverses the XOR encoding of the stored text.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected Object execute()
	{
		int hitCount = BtsTest.hitCount;
		// Offline mode reports error 85 and returns without creating anything on the connection.
		if (CoreAssetSettings.isOffline()) {
			owner.log.debug(LOG_TEXT);
			owner.resultHandler.reportError(85);
			return true;
		}
		
		// The id is stored on the owner before any message is sent, because every later message
		// and handler uses it.
		owner.scenarioId = owner.connection.createScenario();
		CreateScenarioMessage createMsg = new CreateScenarioMessage(owner.scenarioId, owner.mode,
				owner.requestText, owner.btsType);
		owner.connection.sendToBTS(createMsg);
		BtsMessage response = owner.connection.receiveFromBTS(owner.scenarioId);
		if (response instanceof CreateScenarioResponse) {
			CreateScenarioResponse createResponseMsg = (CreateScenarioResponse) response;
			if (createResponseMsg.getResultCode() == 34) {
				BtsTest bts = new BtsTest(owner.mode, owner.scenarioId, true);
				// Registered here and removed by the owner's handleReady when the BTS reports it
				// is ready.
				owner.registry.register(bts);
				owner.resultHandler.scenarioCreated();
				if (owner.running)
				{
				// The owner's timeoutListener is started with waitMs, not timeoutMs.
				TimerService.getInstance().startTimer(owner.timeoutListener, owner.waitMs);				
				// finished is checked before each receive, so a finish() caused by a dispatched
				// message ends the loop; while hitCount is nonzero the body runs once.
				do {
					if (owner.finished) {
						break;
					}
					response = owner.connection.receiveFromBTS(owner.scenarioId);
					owner.dispatchMessage(response);	
				} while (hitCount == 0);	
				}
				if (hitCount == 0) {				
					return false;
				}
			}
			else {
				// Code 27 reports error 4, code 42 reports error 6 and any other code reports -1.
				// With a nonzero hitCount, 27 falls through and reports 4, 6 and -1.
				switch(createResponseMsg.getResultCode()) {
					case 27:
						owner.resultHandler.reportError(4);
						if (hitCount == 0) {
							return false;
						}
						// falls through while the hit counter is set
					case 42:
						owner.resultHandler.reportError(6);
						if (hitCount != 0) {					
							owner.resultHandler.reportError(-1);
						} 							
						return false;
					default:
						owner.resultHandler.reportError(-1);
				}
				return false;
			}			
		} 
		
		// A status reply in place of a create response is dispatched directly and followed by the
		// same receive loop, without registering a BtsTest or starting the timer.
		if (response instanceof ScenarioStatusMessage) {
			owner.dispatchMessage(response);
			do {
				if (owner.finished) {
					break;
				}
				response = owner.connection.receiveFromBTS(owner.scenarioId);
				owner.dispatchMessage(response);	
			} while (hitCount == 0);			
			}
		return false;			
			}		

	@Override
	protected void cleanup()
	{
		super.cleanup();
		// Calling finish() here sets finished, wakes any runWithTimeout caller and interrupts the
		// scenario whenever cleanup is invoked.
		owner.finish();
}
}
