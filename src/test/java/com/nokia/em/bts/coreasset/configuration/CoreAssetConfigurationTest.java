/*
 * Runs a live CoreAssetConfiguration through startRequest and startNotify against scripted replies
 * on the BtsConnection. Replies are queued before the call, and the job runs on its own thread;
 * the test then reads the events recorded once that thread has finished. The first reply decides
 * acceptance: an ErrorMessage with code 0 accepts, and a nonzero code rejects with that code. The
 * ack's result code then decides between completed and an error carrying that code.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.RequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

/** C3: a live configuration item sent to the BTS and notified to it. */
public class CoreAssetConfigurationTest
{
    private final ConfigTestSupport model=new ConfigTestSupport();
    private final CoreAssetConfiguration item=new CoreAssetConfiguration(model.container, 7, 1, 2, 3, "item", 10, 20);

    @After
    public void online()
    {
        // Offline mode is set through a static call, so without this reset it would carry over
        // into later tests.
        CoreAssetSettings.setOffline(false);
    }

    private List<String> request(int priority, BtsMessage... replies) throws Exception
    {
        // Replies are queued before the job starts, in the order the job reads them.
        for(BtsMessage reply : replies) model.bts.reply(reply);
        ConfigTestSupport.Events events=new ConfigTestSupport.Events();
        item.startRequest(events, priority);
        return events.await();
    }

    @Test
    public void requestIsAcceptedAndCarriedOut() throws Exception
    {
        // At priority 49, acceptance followed by ack 36 gives accepted then completed, and the
        // first message sent is a RequestMessage.
        assertEquals(Arrays.asList("accepted", "completed"), request(49, new ErrorMessage(0, 0), ConfigTestSupport.ack(36)));
        assertTrue(model.bts.sent().get(0) instanceof RequestMessage);
    }

    @Test
    public void requestFailures() throws Exception
    {
        // A first reply with code 5 ends as "rejected 5", with no accepted event before it.
        assertEquals(Arrays.asList("rejected 5"), request(50, new ErrorMessage(0, 5)));
        // Ack 62 after acceptance ends in "error 62" instead of completed.
        assertEquals(Arrays.asList("accepted", "error 62"), request(63, new ErrorMessage(0, 0), ConfigTestSupport.ack(62)));
        // A plain BtsMessage where a reply is expected gives "error 28", both as the first reply
        // and after acceptance.
        assertEquals(Arrays.asList("error 28"), request(49, new BtsMessage(0)));
        assertEquals(Arrays.asList("accepted", "error 28"), request(49, new ErrorMessage(0, 0), new BtsMessage(0)));
        // At priority 1 with no replies queued, the request ends in "error 30".
        assertEquals(Arrays.asList("error 30"), request(1));
        CoreAssetSettings.setOffline(true);
        // In offline mode the request ends in "error 85", and nothing needs to be queued.
        assertEquals(Arrays.asList("error 85"), request(49));
    }

    @Test
    public void requestWithoutReply() throws Exception
    {
        ConfigTestSupport.Events events=new ConfigTestSupport.Events();
        item.startRequest(events, 49);
        // With nothing queued, the test waits up to 5000 ms for the first sent message, then
        // interrupts that message's scenario, which ends the request as "error 87".
        model.bts.interruptScenario(model.bts.awaitSent(1, 5000).get(0).getScenarioId());
        assertEquals(Arrays.asList("error 87"), events.await());
    }

    @Test
    public void notifyIsAcceptedAndCarriedOut() throws Exception
    {
        model.bts.reply(new ErrorMessage(0, 0));
        // startNotify reads the same two replies as a request; a later ack of 40 ends it as "error
        // 40".
        model.bts.reply(ConfigTestSupport.ack(36));
        ConfigTestSupport.Events events=new ConfigTestSupport.Events();
        item.startNotify(events, 50);
        assertEquals(Arrays.asList("accepted", "completed"), events.await());
        assertTrue(model.bts.sent().get(0) instanceof RequestMessage);

        model.bts.reply(new ErrorMessage(0, 0));
        model.bts.reply(ConfigTestSupport.ack(40));
        events=new ConfigTestSupport.Events();
        item.startNotify(events, 50);
        assertEquals(Arrays.asList("accepted", "error 40"), events.await());
    }
}
