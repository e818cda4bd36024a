/*
 * Exercises the cabinet test scenario over a BtsConnection double whose queued replies are handed
 * out in order. The callback turns every report into a string on a blocking queue, and next waits
 * up to five seconds for the following one, so each assert checks both the order and the content
 * of the reports. A creation reply with code 34 makes the scenario read the test list named in its
 * fileEntry. testList places that file where the file transfer factory looks for it; with the
 * folder empty, the scenario reports 81 instead. Offline mode is global and is reset after each
 * test.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.message.ScenarioReadyMessage;
import com.nokia.em.bts.coreasset.message.CabinetTestItemsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;

public class CabinetTestScenarioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BtsConnection bts = new BtsConnection();
	/**
	 * The reports arrive from the scenario's own thread, and the blocking queue lets the test
	 * thread wait for them.
	 */
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

	private final CabinetTestCallback callback = new CabinetTestCallback() {
		public void reportError(int errorCode) {
			events.add("error " + errorCode);
		}

		public void reportFiles(long duration, List<CabinetTestItem> items) {
			events.add("files " + duration + " " + items.size());
		}

		public void reportItem(CabinetTestItem item) {
			events.add("item " + item.getName() + " " + item.getIndex());
		}

		public void reportStatus(int status) {
			events.add("status " + status);
		}

		public void reportStop(int code) {
			events.add("stop " + code);
		}
	};

	@After
	public void online() {
		CoreAssetSettings.setOffline(false);
	}

	/**
	 * Parses the text and returns its root element, which is the form the message constructors
	 * take.
	 */
	private static Node xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes())).getDocumentElement();
	}

	/**
	 * Builds the creation reply. The code chooses the path the scenario takes, the duration 120
	 * comes back in the files report, and the fileEntry names tests.xml.
	 */
	private static CreateScenarioResponse created(int code) throws Exception {
		return new CreateScenarioResponse(1, xml("<m><code>" + code + "</code><duration>120</duration>"
				+ "<fileEntry><name>tests.xml</name></fileEntry></m>"));
	}

	private Scenario scenario(int timeout) {
		// The timeout comes first. With 1 the scenario sends a CancelScenarioMessage on its own,
		// as timeoutCancelsTheRunningTest checks; every other test passes 0. The boolean and the
		// seven numbers are the same in every test.
		return new ScenarioFactory(bts).createCabinetScenario(callback, timeout, true, 1, 2, 3, 4, 5, 6, 7);
	}

	private void testList(String xml) throws Exception {
		// newFolder fails if the name already exists, so testList can be called only once per
		// test.
		File btsFolder = folder.newFolder("bts");
		bts.getFileTransferFactory().setBtsFolder(btsFolder);
		bts.getFileTransferFactory().setLocalFolder(folder.newFolder("local"));
		Files.write(new File(btsFolder, "tests.xml").toPath(), xml.getBytes());
	}

	private String next() throws Exception {
		// Returns null after five seconds without a report, which makes the following assertEquals
		// fail instead of hanging.
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void runsACabinetTest() throws Exception {
		testList("<tests><test/></tests>");
		// Four replies are queued in order: creation, items, status 39, and ready with result 5.
		// They surface as the files, status and stop reports.
		bts.reply(created(34));
		bts.reply(new CabinetTestItemsMessage(1, xml("<m><item><name>fan</name><index>2</index></item></m>")));
		bts.reply(new ScenarioStatusMessage(1, 39));
		bts.reply(new ScenarioReadyMessage(1, xml("<m><result>5</result></m>")));
		scenario(0).start();
		// the hidden tag names are empty, so neither the test list nor the results name an item
		assertEquals("files 120 0", next());
		assertEquals("status 39", next());
		assertEquals("stop 5", next());
		// The whole run sends only two messages.
		assertEquals(2, bts.sent().size());
	}

	@Test
	public void reportsRefusalsMissingListWrongReplyAndOffline() throws Exception {
		// The BTS folder is empty, so the list named in the creation reply cannot be fetched; this
		// gives the 81 of the third run.
		bts.getFileTransferFactory().setBtsFolder(folder.newFolder("empty"));
		bts.reply(created(42));
		scenario(0).start();
		assertEquals("error 42", next());
		// Code 42 is reported as given, while 99 is reported as -1.
		bts.reply(created(99));
		scenario(0).start();
		assertEquals("error -1", next());
		bts.reply(created(34));
		scenario(0).start();
		assertEquals("error 81", next());
		// A bare BtsMessage is not a creation reply, and it ends the run with 28.
		bts.reply(new BtsMessage(1));
		scenario(0).start();
		assertEquals("error 28", next());
		CoreAssetSettings.setOffline(true);
		scenario(0).start();
		assertEquals("error 85", next());
	}

	@Test
	public void cancelBeforeTheBtsAnswers() throws Exception {
		var scenario = scenario(0);
		scenario.start();
		// Waits until the first request is out, so the cancel reaches a scenario that has sent its
		// request but has no answer yet. The cancel returns true, reports 62 and sends a
		// CancelScenarioMessage as the second message.
		bts.awaitSent(1, 5000);
		assertTrue(scenario.cancel());
		assertEquals("error 62", next());
		assertTrue(bts.sent().get(1) instanceof CancelScenarioMessage);
	}

	@Test
	public void timeoutCancelsTheRunningTest() throws Exception {
		testList("<tests/>");
		bts.reply(created(34));
		scenario(1).start();
		assertEquals("files 120 0", next());
		// With timeout 1 and no further reply, the scenario sends a cancel as its third message.
		// The ready reply queued only afterwards still ends the run with stop 0.
		assertTrue(bts.awaitSent(3, 5000).get(2) instanceof CancelScenarioMessage);
		bts.reply(new ScenarioReadyMessage(1, xml("<m><result>0</result></m>")));
		assertEquals("stop 0", next());
	}
}
