/*
 * Runs one configuration request to the base station on a scenario thread. execute opens a
 * scenario on the owner's connection, maps the priority to a service id, sends a RequestMessage
 * and reads up to two replies: an ErrorMessage saying whether the request was accepted, then an
 * AckMessage carrying the result code. Failures go to the listener with a code, and execute
 * returns false. cleanup then waits for the hardware model and calls onCompleted only when execute
 * returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/** Worker class for the asynchronous configuration request sent to the BTS. */
class CreateTask extends ScenarioThread
{

	/**
	 * Supplies the connection, logger, configuration id and the hardware-model wait.
	 */
	final CoreAssetConfiguration owner;
	final RequestListener listener;
	final int priority;

	CreateTask(CoreAssetConfiguration owner, RequestListener listener,
			int priority)
	{
		super();
		this.owner = owner;
		this.listener = listener;
		this.priority = priority;
	}

	@Override
	protected Object execute()
	{
		// While offline, error 85 is reported and the connection is never touched.
		if (CoreAssetSettings.isOffline())
		{
			owner.logger.debug(strings[1]);
			listener.onError(85);
			return false;
		}
		int scenarioId = owner.connection.createScenario();
		int serviceId;

		// 49 maps to 69, 50 to 32 and 63 to 70; any other priority throws. For example, priority
		// 50 sends service id 32.
		if (priority == 49)
		{
			serviceId = 69;
		}
		else if (priority == 50)
		{
			serviceId = 32;
		}
		else if (priority == 63)
		{
			serviceId = 70;
		}
		else
		{
			throw new IllegalArgumentException(strings[0] + priority);
		}
		
		RequestMessage request = new RequestMessage(scenarioId,
				owner.getConfigurationId(), 12,
				serviceId);
		owner.connection.sendToBTS(request);
		BtsMessage message = owner.connection.receiveFromBTS(scenarioId);

		// The first reply must be an ErrorMessage, and its success flag chooses between onAccepted
		// and onRejected.
		if (message instanceof ErrorMessage)
		{
			ErrorMessage echRsp = (ErrorMessage) message;
			if (echRsp.isSuccess())
			{
				listener.onAccepted();
				message = owner.connection.receiveFromBTS(scenarioId);

				if (message instanceof AckMessage)
				{
					AckMessage ack = (AckMessage) message;
					int ret = ack.getResultCode();
					owner.connection.deleteScenario(scenarioId);

					// Wait for HW model readiness
					owner.waitForHwModel();

					// Only result 36 counts as success; 62 and every other code go to onError and
					// return false.
					if (ret == 36)
					{
						return true;
					}
					else if(ret == 62)
					{
						this.listener.onError(ret);
						return false;
					}
					else
					{
						listener.onError(ret);
						return false;
					}
				}
			}
			else
			{
				listener.onRejected(echRsp.getErrorCode());
				owner.connection.deleteScenario(scenarioId);
				return false;
			}
		}
		// Reached when the first reply is not an ErrorMessage, or the second is not an AckMessage:
		// a null reply reports 87, any other reply reports 28.
		owner.connection.deleteScenario(scenarioId);

		// Wait for HW model readiness
		owner.waitForHwModel();

		if (message == null)
		{
			listener.onError(87);
			return false;
		}
		listener.onError(28);
		return false;		
	}

	@Override
	protected void cleanup()
	{
		try
		{
			// Wait for HW model readiness
			owner.waitForHwModel();
			// Any exception from waiting or reading the result is logged and reported as error 30.
			if ((Boolean) result())
			{
				listener.onCompleted();
			}
		} catch (Exception e)
		{
			owner.logger.error(strings[2], e);
			listener.onError(30);
		}
	}

	private static final String[] strings;
	static
	{
		final String[] values = new String[3];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		strings = values;
	}

	/** Decodes a string constant stored in masked form. */
	private static String decode(final String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 53;
					break;
			}
			// Same position-cycled XOR as the configuration class, with keys 107, 75, 25, 124, 53.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

}
