/*
 * Plays the caller in the antenna-area tests. It owns a BtsConnection, a ScenarioFactory over it,
 * and an implementation of every listener interface those scenarios report to. Each callback turns
 * its name and arguments into one text line on a blocking queue, which next, expect and quiet read
 * from the test thread with time limits. Helpers run a scenario with the offline setting on, fetch
 * the n-th sent request as text, check that a scenario was deleted, and parse XML for reply
 * messages.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetail;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDetailType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeIndex;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMultiTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeType;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.MonitorReporter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The caller's side in the tests of the antenna area: the stand-in BTS, its factory, and a
 * listener of every scenario kind that records each callback as a line.
 */
public class Recorder implements AntennaPort, ScenarioListener, FileSetHandle, MonitorReporter, RaeIndex, RaeType,
        RaeDetailType, RaeMultiTarget, RaeDetail, ScenarioController {

    /**
     * JUnit builds a new test instance, and so a new Recorder, for each test, so sent messages and
     * queued replies never carry from one test into the next.
     */
    public final BtsConnection bts = new BtsConnection();

    public final ScenarioFactory factory = new ScenarioFactory(bts);

    /**
     * Callbacks may add lines from scenario threads while the test thread drains them. The
     * blocking queue carries the lines between threads with no other locking.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    /** The next callback; fails after a few seconds without one. */
    public String next() throws InterruptedException {
        // Waits at most five seconds, so a scenario that never calls back fails the test instead
        // of hanging it.
        String event = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("no callback", event);
        return event;
    }

    /** Asserts the next callback, then that no other follows at once. */
    public void expect(String event) throws InterruptedException {
        assertEquals(event, next());
        // Also catches a scenario that reports twice, for example a result followed by a failure.
        quiet();
    }

    /** Asserts that no callback comes at once. */
    public void quiet() throws InterruptedException {
        // A callback that comes later than 200 ms is not seen here; it turns up at the next call
        // to next.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
    }

    /** Starts the scenario offline: expects the event, and nothing sent to the BTS. */
    public void offline(Scenario scenario, String event) throws InterruptedException {
        // The offline switch is set through a static call, so finally turns it off even when the
        // expectation fails, and later tests do not start offline.
        CoreAssetSettings.setOffline(true);
        try {
            scenario.start();
            expect(event);
        } finally {
            CoreAssetSettings.setOffline(false);
        }
        // Checked after the callback, so an offline scenario must report without sending anything
        // at all.
        assertTrue(bts.sent().isEmpty());
    }

    /** The request the scenario sent as the n-th message (from 1), as the link shows it. */
    public String sent(int n) throws InterruptedException {
        // The assertion fails if fewer than n messages arrived within the wait, or if more than n
        // were sent by then, so n must be the exact total for this connection.
        List<BtsMessage> sent = bts.awaitSent(n, 5000);
        assertEquals(n, sent.size());
        return sent.get(n - 1).toString();
    }

    /** Asserts that the scenario of the n-th sent message is deleted: a receive on it ends at once. */
    public void closed(int n) throws InterruptedException {
        long begin = System.currentTimeMillis();
        // A receive on a live scenario can run its full 3000 ms. A null within 2000 ms therefore
        // tells a deleted scenario apart from a wait that ended with nothing to read.
        assertNull(bts.receiveFromBTS(bts.awaitSent(n, 5000).get(n - 1).getScenarioId(), 3000));
        assertTrue(System.currentTimeMillis() - begin < 2000);
    }

    /** A message element as the parser hands it to a reply class. */
    public static Node xml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(text))).getDocumentElement();
    }

    public void valuesReceived(float gain, float tilt, int antennaId) {
        // Floats print in Java's float form, so a tilt of -2 appears as -2.0 in the expected line.
        events.add("values " + gain + " " + tilt + " " + antennaId);
    }

    public void queryFailed(int errorCode, int antennaId) {
        events.add("queryFailed " + errorCode + " " + antennaId);
    }

    public void settingSucceeded(int antennaId) {
        events.add("settingSucceeded " + antennaId);
    }

    public void settingFailed(int errorCode, int antennaId) {
        events.add("settingFailed " + errorCode + " " + antennaId);
    }

    public void onComplete() {
        events.add("complete");
    }

    public void onError(int errorCode) {
        events.add("error " + errorCode);
    }

    @Override
    public void fileSetTransferred(String name) {
        events.add("transferred " + name);
    }

    @Override
    public void fileSetTransferFailed(int errorCode) {
        events.add("transferFailed " + errorCode);
    }

    public void started() {
        events.add("started");
    }

    public void startFailed(int errorCode) {
        events.add("startFailed " + errorCode);
    }

    public void resultReceived(String result) {
        events.add("result " + result);
    }

    public void finished() {
        events.add("finished");
    }

    public void finishedWithError(int errorCode) {
        events.add("finishedWithError " + errorCode);
    }

    public void receiveFailed() {
        events.add("receiveFailed");
    }

    public void entriesReceived(Map<Integer, Set<AntennaEntry>> entries) {
        events.add("entries " + entries);
    }

    public void detailsReceived(int index, Set<AntennaEntry> details) {
        events.add("details " + index + " " + details);
    }

    public void failed(int errorCode) {
        events.add("failed " + errorCode);
    }

    public void paramsReceived(BackhaulParams params) {
        events.add("params " + params.asString());
    }

    public void scenarioFailed(int errorCode) {
        events.add("scenarioFailed " + errorCode);
    }
}
