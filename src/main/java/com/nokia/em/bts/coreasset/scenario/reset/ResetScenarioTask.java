package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * ThreadTask class implementing actual scenario thread functionality.
 */
 class ResetScenarioTask extends ScenarioThread {

	int scenarioId;

	/**
	 * Sends the reset message, retrying up to two times, and reports the
	 * outcome to the test.
	 */
	protected Object execute() {
		if (CoreAssetSettings.isOffline()) {
			outer.log.debug(strings[5]);
			outer.test.resetFailed(85);
			return true;
		}
		// at most two retries
		while (outer.retryCount <= ResetRequestScenario.MAX_RETRIES) {
			// create new scenario for btsconnection
			scenarioId = outer.connection.createScenario();

			// create reset message and send
			ResetRequest sMsg = new ResetRequest(scenarioId, outer.flag, outer.target);
			outer.connection.sendToBTS(sMsg);

			long timeout = 8 * 60 * 1000;
			BtsMessage bMsg = outer.connection.receiveFromBTS(scenarioId, timeout);

			// check received message
			if (bMsg instanceof ErrorMessage) {
				ErrorMessage errorMsg = (ErrorMessage) bMsg;
				if (errorMsg.isSuccess()) {
					outer.test.resetStarted();
					break;
				}
				// retry if we have not hit maximum retries
				outer.retryCount++;
				if (outer.retryCount <= ResetRequestScenario.MAX_RETRIES) {
					outer.connection.deleteScenario(scenarioId);
					try {
						Thread.sleep(ResetRequestScenario.RETRY_DELAY_MS);
					} catch (InterruptedException e) {
						outer.log.debug(strings[1], e);
					}
					continue;
				}
				outer.test.resetFailed(errorMsg.getErrorCode());
				break;
			}
			else if (bMsg instanceof ErrorMessage2) {
			outer.test.resetFailed(68);
			break;
			}
			else if (bMsg != null) {
				outer.log.debug(strings[3]
						+ bMsg.getClass() + strings[2]);
				outer.test.resetFailed(28);
			} else {
				outer.log.debug(strings[4]);
				outer.test.resetFailed(28);
			}
			break;
		}
		
		return true;
		
	}

	/**
	 * Clean up method to be called after scenario finished.
	 */
	@Override
	protected void cleanup() {
		outer.connection.deleteScenario(scenarioId);
		try {
			release();
		} catch (Exception e) {
			outer.log.error(strings[0], e);
		}
		outer.retryCount = 0;
		outer.started = false;
	}
	final ResetRequestScenario outer;

		
			ResetScenarioTask(ResetRequestScenario scenario)
			{
				super();
				outer = scenario;
			}
		
	private static final String[] strings = decode(new String[] { "", "", "", "", "", "" },
			new char[] {
				'd',	'\177',	'\f',	'U',	'N'
			});

	/**
	 * XORs every character with the key, cycling through the key.
	 */
	private static String[] decode(String[] encoded, char[] key) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ key[k % key.length]);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}
		 
}
