/*
 * Tests the RAE scenarios through the Recorder, which also serves as their listener and as their
 * extra target arguments. Here each reply is queued only after the request is seen, so the request
 * body can be checked first. The failure tests cover offline mode, error codes, a reply of the
 * wrong kind, a deleted scenario and a cancel.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.AntennaEntriesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.junit.Test;

public class RaeScenarioTest {

    private final Recorder r = new Recorder();

    /** Starts the scenario, checks the body of its request, answers it and expects one callback. */
    private void answer(Scenario scenario, String body, BtsMessage reply, String event) throws Exception {
        // Takes the request's position from what the connection has already sent, so several calls
        // can follow each other in one test without keeping count.
        int n = r.bts.sent().size() + 1;
        scenario.start();
        assertTrue(r.sent(n).endsWith(body));
        r.bts.reply(reply);
        r.expect(event);
    }

    @Test
    public void entriesAreQueried() throws Exception {
        answer(r.factory.createRaeScenario(r, 2), "<antennaId>2</antennaId>",
                new AntennaEntriesMessage(0, Recorder.xml("<entries/>")), "entries {}");
        // An ErrorMessage with code 0 is accepted in place of an entries reply and reports an
        // empty map.
        answer(r.factory.createRaeIndexScenario(r, 3), "<index>3</index>", new ErrorMessage(0, 0), "entries {}");
        answer(r.factory.createRaeTypedScenario(r, 4, r), "<type>4</type>", new ErrorMessage(0, 0), "entries {}");
        answer(r.factory.createRaeDetailScenario(r, 5, r, new RaeAttributes().put("tilt", "7")),
                "<index>5</index><attributes><attribute><name>tilt</name><value>7</value></attribute></attributes>",
                new ErrorMessage(0, 0), "entries {}");
        answer(r.factory.createRaeMultiScenario(r, 6, r, new RaeMeasure(100), new RaeMeasure(2)),
                "<carrier>6</carrier><reportPeriod>100</reportPeriod><tti>2</tti>", new ErrorMessage(0, 0), "entries {}");
    }

    @Test
    public void failures() throws Exception {
        r.offline(r.factory.createRaeScenario(r, 2), "failed 85");
        answer(r.factory.createRaeIndexScenario(r, 3), "</index>", new ErrorMessage(0, 19), "failed 19");
        answer(r.factory.createRaeTypedScenario(r, 4, r), "</type>", new ErrorMessage2(0), "failed 68");
        // A plain BtsMessage is no reply the scenario expects, and it gives 28.
        answer(r.factory.createRaeScenario(r, 2), "</antennaId>", new BtsMessage(0), "failed 28");
    }

    @Test
    public void noReplyAndCancel() throws Exception {
        r.factory.createRaeScenario(r, 2).start();
        r.bts.deleteScenario(r.bts.awaitSent(1, 5000).get(0).getScenarioId());
        // Deleting the scenario before any reply arrives is reported as 87.
        r.expect("failed 87");
        Scenario scenario = r.factory.createRaeMultiScenario(r, 6, r, new RaeMeasure(1), new RaeMeasure(1));
        scenario.start();
        r.sent(2);
        // cancel returns true for this running scenario, and the listener then hears nothing at
        // all.
        assertTrue(scenario.cancel());
        r.quiet();
    }
}
