/*
 * Runs the tech-log transfer scenario against a scripted BTS connection. Each test builds a
 * scenario from the factory and starts it. It then queues the BTS's replies under the scenario's
 * id and checks two things: the events the listener recorded and the messages sent to the BTS. The
 * first test walks a full two-file collection. The second test stops after one file and fires the
 * timeout by hand.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.files;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSupport.Recorder;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

/** The collection of tech-log files into a folder. */
public class TechLogTransferScenarioTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void collectsTheFilesIntoTheLocalPath() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot(), "a.log", "b.log");
		// The 2 matches the two events the assertion below expects, as the 3 does in the timeout
		// test.
		Recorder listener = new Recorder(2);
		File out = new File(tmp.getRoot(), "collected");
		bts.factory.createTechLogCollectScenario(TechLogTransfer.TECHLOG, listener, "set", out.getPath(), true,
				Arrays.asList("a.log", "b.log")).start();
		int id = bts.sentScenario(1);
		// Code 0 accepts the request. Replies queued for one scenario are received in the order
		// queued, so the file lists arrive after the acceptance.
		bts.connection.reply(id, new ErrorMessage(id, 0));
		bts.connection.reply(id, files(id, 36, false, "a.log"));
		bts.connection.reply(id, files(id, 36, true, "b.log"));

		assertEquals(Arrays.asList("prepare", "transferred " + out.getPath()), listener.await());
		assertTrue(new File(out, "a.log").isFile() && new File(out, "b.log").isFile());
		assertEquals("TechLogRequest StartFileTransferRequest TransferResultMessage TransferResultMessage",
				bts.sentNames());
	}

	@Test
	public void timeoutReports68AndCancelsTheScenarioOnTheBts() throws Exception {
		TechLogSupport bts = new TechLogSupport(tmp.getRoot(), "a.log");
		Recorder listener = new Recorder(3);
		TechLogTransferScenario scenario = (TechLogTransferScenario) bts.factory.createTechLogDualFlagScenario(
				TechLogTransfer.TECHLOGVAR, listener, "set", tmp.getRoot().getPath(), false, true);
		scenario.start();
		int id = bts.sentScenario(1);
		bts.connection.reply(id, new ErrorMessage(id, 0));
		bts.connection.reply(id, files(id, 36, false, "a.log"));
		bts.sentScenario(3);

		// Calls the scenario's timeout listener directly with a null event, so the test does not
		// wait for any timer.
		scenario.timeoutListener.actionPerformed(null);
		assertEquals(Arrays.asList("prepare", "failed 68", "reset"), listener.await());
		// Index 3 is the fourth message sent, the one after the three seen before the timeout
		// fired.
		assertEquals("TechLogTransferCancelMessage", bts.connection.sent().get(3).getClass().getSimpleName());
	}
}
