/*
 * Gives the configuration tests one shared model: a BtsConnection, a Site and a BtsContainer that
 * hands out both and always reports the hardware model as ready. It also supplies a helper that
 * builds an ack reply element, and a listener that records events. Tests queue replies on the
 * connection and start a job. They then call Events.await, which blocks until a final event
 * arrives and the thread that delivered it has ended.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/** The stand-in BTS model and a listener that records what it hears. */
class ConfigTestSupport
{
    final BtsConnection bts=new BtsConnection();
    final Site site=new Site();
    /**
     * Live records built on this container read exactly this connection and this site, so replies
     * queued on bts and records added to site are the ones they see.
     */
    final BtsContainer container=new BtsContainer()
    {
        public BtsConnection getBTSConnection() { return bts; }
        public boolean isHWModelReady() { return true; }
        public Site getSite() { return site; }
    };

    /** The BTS's final answer to a request, as the parser builds it. */
    static AckMessage ack(int code) throws Exception
    {
        // A fresh empty document is enough because only an ack root with one resultCode child is
        // built; for example, ack(36) gives an ack element whose resultCode text is 36.
        Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root=doc.createElement("ack");
        root.appendChild(doc.createElement("resultCode")).setTextContent(String.valueOf(code));
        return new AckMessage(0, root);
    }

    /** Records the events of both listener kinds; the last event of a request ends the wait. */
    static class Events implements ConfigListener, RequestListener
    {
        /**
         * Synchronized because events are added on the job's thread while the test thread reads
         * the list.
         */
        final List<String> seen=Collections.synchronizedList(new ArrayList<String>());
        /**
         * Counts down only once, on the first final event; later final events don't touch it.
         */
        private final CountDownLatch done=new CountDownLatch(1);
        /**
         * Volatile so the test thread, once released by the latch, sees the thread that add
         * recorded and can join it.
         */
        private volatile Thread task;

        private void add(String event, boolean last)
        {
            seen.add(event);
            // Only the first final event records its thread; the null check keeps a later final
            // event from replacing it.
            if(last && task == null)
            {
                task=Thread.currentThread();
                done.countDown();
            }
        }

        /** What was heard once the task that gave the final event has ended. */
        List<String> await() throws InterruptedException
        {
            // Fails the test if no final event arrives within five seconds.
            assertTrue("no final event", done.await(5, TimeUnit.SECONDS));
            // Joining the delivering thread, for up to five seconds, lets events it gives after
            // the final one (such as a trailing reset) reach the list before the list is returned.
            task.join(5000);
            return seen;
        }

        /**
         * accepted, changed, reset, bounds and added are intermediate; rejected, error, completed
         * and success end a request.
         */
        public void onAccepted() { add("accepted", false); }
        public void onRejected(int code) { add("rejected " + code, true); }
        public void onError(int code) { add("error " + code, true); }
        public void onCompleted() { add("completed", true); }
        public void onSuccess() { add("success", true); }
        public void apply(Configurable changed) { add("changed", false); }
        public void onReset() { add("reset", false); }
        public void onBounds(int first, int last) { add("bounds", false); }
        /**
         * Records the text as "added id/kind"; for example, onStatus(2, 10) records "added 2/10",
         * which is what the model test matches.
         */
        public void onStatus(int id, int kind) { add("added " + id + "/" + kind, false); }
    }
}
