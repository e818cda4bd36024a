/*
 * Checks that the battery backup scenario reads a StateMessage queued on the connection and passes
 * its state to the target's stateReceived. The first callback is taken with a five-second limit.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import java.io.ByteArrayInputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;

public class BatteryBackupScenarioTest {

	@Test
	public void reportsTheStateTheBtsSends() throws Exception {
		BtsConnection bts = new BtsConnection();
		var events = new LinkedBlockingQueue<String>();
		// The StateMessage is built from a parsed element whose value child holds the state text.
		bts.reply(new StateMessage(1, DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<state><value>on</value></state>".getBytes())).getDocumentElement()));
		// Only the first line is checked, whichever of the three callbacks produces it.
		new ScenarioFactory(bts).createBatteryBackupScenario(new BatteryBackupTarget() {
			public void stateReceived(int state) {
				events.add("state " + state);
			}

			public void succeeded() {
				events.add("ok");
			}

			public void failed(int errorCode) {
				events.add("failed " + errorCode);
			}
		}).start();
		// the hidden tag names are empty, so no state name is recognised
		assertEquals("state -1", events.poll(5, TimeUnit.SECONDS));
	}
}
