/*
 * Tests the smaller frequency difference scenarios, each of which sends one request: a measurement
 * start, an index status query, and a monitor that reports values until it is cancelled. One
 * Callback implements all three callback interfaces and records each call on a queue, which next
 * reads with a five second limit.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.FloatParameterMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;

/** Measurement, status and monitoring (createFrequencyDifference/List/Status/Index/MonitorScenario). */
public class FrequencyRequestsTest {

	private final BtsConnection bts = new BtsConnection();
	private final ScenarioFactory factory = new ScenarioFactory(bts);
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

	private class Callback implements FrequencyDifferenceConfig, FrequencyDifferenceTarget, FrequencyMonitorConfig {
		public void succeeded() {
			events.add("ok");
		}

		public void failed(int errorCode) {
			events.add("failed " + errorCode);
		}

		public void statusReceived(int status) {
			events.add("status " + status);
		}

		public void valueReceived(float value) {
			events.add("value " + value);
		}
	}

	private String next() throws Exception {
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void startsAMeasurement() throws Exception {
		bts.reply(new ErrorMessage(0, 0));
		// Mode 2 and the range from -5 to 5 are written in that order, followed by an options
		// value of 0 that the test never passes.
		factory.createFrequencyDifferenceBasicScenario(new Callback(), new FrequencyDifferenceConfig.Mode(2),
				new FrequencyDifferenceConfig.Range(-5, 5)).start();
		assertEquals("ok", next());
		String request = bts.sent().get(0).toString();
		assertTrue(request, request.contains("<mode>2</mode><from>-5</from><to>5</to><options>0</options>"));
	}

	@Test
	public void reportsTheStatusOfAnIndex() throws Exception {
		// The status code 34 is forwarded as given, and the request carries the index 3.
		bts.reply(new ScenarioStatusMessage(0, 34));
		factory.createFrequencyIndexScenario(new Callback(), 3).start();
		assertEquals("status 34", next());
		assertTrue(bts.sent().get(0).toString().contains("<index>3</index>"));
	}

	@Test
	public void monitorsUntilCancelled() throws Exception {
		// The monitor is created before its reply is queued; this works because the reply is read
		// only after start.
		var monitor = factory.createFrequencyMonitorScenario(new Callback());
		bts.reply(new ErrorMessage(0, 0));
		monitor.start();
		assertEquals("ok", next());
		// the hidden tag names are empty, so the value stays 0
		bts.reply(new FloatParameterMessage(0, DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
				.createElement("value")));
		// The value arrives after succeeded and is reported as a float.
		assertEquals("value 0.0", next());
		assertTrue(monitor.cancel());
		// After the cancel, no further report may arrive within 300 ms.
		assertNull(events.poll(300, TimeUnit.MILLISECONDS));
	}
}
