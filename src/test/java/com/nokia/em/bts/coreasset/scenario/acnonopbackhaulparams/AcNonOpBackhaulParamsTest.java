/*
 * Tests the backhaul parameter scenarios through the Recorder harness. Replies are queued on the
 * BTS connection before a scenario starts, and then the single callback line the Recorder records
 * is compared. The flag scenario is created with or without retry, and its retry delay is cut to 1
 * ms so that retries after an ErrorMessage2 reply finish quickly.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.Recorder;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.junit.Test;

public class AcNonOpBackhaulParamsTest {

    private final Recorder r = new Recorder();

    private static AcNonOpBackhaulParams params(String value) throws Exception {
        // Wraps the value in the element a parameter reply is built from, so a reply made from p1
        // is reported as "params p1".
        return new AcNonOpBackhaulParams(0, Recorder.xml("<p><value>" + value + "</value></p>"));
    }

    /** Runs the query with a short retry delay against the queued replies. */
    private void query(boolean retry, String event, BtsMessage... replies) throws Exception {
        for (BtsMessage reply : replies) {
            r.bts.reply(reply);
        }
        AcNonOpBackhaulParamsScenario scenario =
                (AcNonOpBackhaulParamsScenario) r.factory.createBackhaulFlagScenario(r, retry);
        scenario.setRetryDelayMs(1);
        scenario.start();
        r.expect(event);
    }

    @Test
    public void paramsAreReadWithRetry() throws Exception {
        // One ErrorMessage2 and then the parameters: the retry sends the query a second time, so
        // two messages go out and the second one is again the query.
        query(true, "params p1", new ErrorMessage2(0), params("p1"));
        assertEquals(2, r.bts.sent().size());
        assertTrue(r.sent(2).startsWith("AcNonOpBackhaulQueryMessage"));
    }

    @Test
    public void paramsAreChecked() throws Exception {
        r.bts.reply(params("p2"));
        r.factory.createBackhaulScenario(r, new BackhaulParams("p0")).start();
        r.expect("params p2");
        assertTrue(r.sent(1).startsWith("AcNonOpBackhaulInfoMessage"));
    }

    @Test
    public void failures() throws Exception {
        r.offline(r.factory.createBackhaulFlagScenario(r, true), "scenarioFailed 85");
        // Without retry, the first ErrorMessage2 ends the scenario with 68 after a single request.
        query(false, "scenarioFailed 68", new ErrorMessage2(0));
        assertEquals(1, r.bts.sent().size());
        // three retries, then the BTS's refusal stands
        query(true, "scenarioFailed 68", new ErrorMessage2(0), new ErrorMessage2(0), new ErrorMessage2(0),
                new ErrorMessage2(0));
        // The count covers everything sent on this connection. The offline run sent nothing and
        // the previous run sent one, so this run sent four: the first try and three retries.
        assertEquals(5, r.bts.sent().size());
        query(false, "scenarioFailed 28", new ErrorMessage(0, 0));
    }
}
