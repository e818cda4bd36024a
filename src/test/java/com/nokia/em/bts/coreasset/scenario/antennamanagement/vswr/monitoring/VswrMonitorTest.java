/*
 * Tests VSWR monitoring. A start request is confirmed, results are reported as they arrive, and a
 * cancel sends a stop whose confirmation ends the monitoring with finished or finishedWithError.
 * Replies are queued in the order the scenario reads them. One test uses a connection subclass
 * that answers the stop while it is still being sent.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.VswrResultMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.Recorder;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.Arrays;

import org.junit.Test;

public class VswrMonitorTest {

    private final Recorder r = new Recorder();

    /** Starts the monitoring of antennas 1 and 2 with the BTS's first reply queued. */
    private Scenario start(BtsMessage reply, String event) throws Exception {
        Scenario monitor = r.factory.createVswrIndexedMonitorScenario(Arrays.asList(1, 2), 5, r);
        r.bts.reply(reply);
        monitor.start();
        r.expect(event);
        return monitor;
    }

    @Test
    public void monitoringReportsUntilStopped() throws Exception {
        Scenario monitor = start(new ErrorMessage(0, 0), "started");
        assertTrue(r.sent(1).startsWith("ScenarioStartRequest"));
        r.bts.reply(new VswrResultMessage(0, Recorder.xml("<m><result>1.3</result></m>")));
        r.expect("result 1.3");
        assertTrue(monitor.cancel());
        // The stop goes out as a second ScenarioStartRequest, and only its confirmation produces
        // finished.
        assertTrue(r.sent(2).startsWith("ScenarioStartRequest"));
        r.bts.reply(new ErrorMessage(0, 0));
        r.expect("finished");
    }

    @Test
    public void completionCountsOnlyAfterTheStop() throws Exception {
        Scenario monitor = start(new ErrorMessage(0, 0), "started");
        // Queued before any stop: this code 0 arrives while monitoring is running and must not end
        // it, and the result behind it is still reported.
        r.bts.reply(new ErrorMessage(0, 0));
        r.bts.reply(new VswrResultMessage(0, Recorder.xml("<m><result>2</result></m>")));
        r.expect("result 2");
        monitor.cancel();
        // After the stop, a nonzero code in the confirmation is reported through
        // finishedWithError.
        r.bts.reply(new ErrorMessage(0, 6));
        r.expect("finishedWithError 6");
        r.closed(1);
    }

    @Test
    public void stopConfirmedAtOnceEndsTheMonitoring() throws Exception {
        // a BTS that confirms the stop while the request is still going out
        BtsConnection bts = new BtsConnection() {
            @Override
            public boolean sendToBTS(BtsMessage message) {
                boolean sent = super.sendToBTS(message);
                // The second send is the stop. Its confirmation is queued inside the send, and the
                // 300 ms sleep holds sendToBTS, so the reply is already waiting when the send
                // returns.
                if (sent().size() == 2) {
                    reply(new ErrorMessage(0, 0));
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return sent;
            }
        };
        Scenario monitor = new ScenarioFactory(bts).createVswrMonitorScenario(Arrays.asList(1), r);
        bts.reply(new ErrorMessage(0, 0));
        monitor.start();
        r.expect("started");
        monitor.cancel();
        r.expect("finished");
    }

    @Test
    public void startFailures() throws Exception {
        r.offline(r.factory.createVswrMonitorScenario(Arrays.asList(1, 2), r), "startFailed 85");
        start(new ErrorMessage(0, 11), "startFailed 11");
        start(new ErrorMessage2(0), "startFailed 68");
        // A result in place of the start confirmation fails the start with 28.
        start(new VswrResultMessage(0, Recorder.xml("<m><result>2</result></m>")), "startFailed 28");
    }
}
