/*
 * Checks the service-account scenario: with a success reply queued, starting it sends a request
 * carrying the account name and password and reports success to an anonymous ServiceAccountKind
 * whose callbacks feed a blocking queue.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class ServiceAccountScenarioTest {

	@Test
	public void setsTheServiceAccount() throws Exception {
		BtsConnection bts = new BtsConnection();
		var events = new LinkedBlockingQueue<String>();
		// Queued before start, with the overload that takes no scenario id.
		bts.reply(new ErrorMessage(0, 0));
		new ScenarioFactory(bts).createServiceAccountScenario(new ServiceAccountKind() {
			public void succeeded() {
				events.add("ok");
			}

			public void failed(int errorCode) {
				events.add("failed " + errorCode);
			}
		}, new ServiceAccountInfo("service", "pw")).start();
		// Waits up to five seconds; gives null if no callback came.
		assertEquals("ok", events.poll(5, TimeUnit.SECONDS));
		String request = bts.sent().get(0).toString();
		// Name and password appear next to each other in the request's text.
		assertTrue(request, request.contains("<name>service</name><password>pw</password>"));
	}
}
