/*
 * Extends BtsConnection with what scenario tests need in order to watch it. Listeners built as
 * dynamic proxies record each call as an array on a blocking queue. deleteScenario also notes the
 * send count and releases a semaphore. Tests queue replies, fetch sent messages by position, read
 * calls with next and expect, and use awaitEnd to wait for a deletion with no further callback.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/** The stand-in BTS of the tests, with listeners that record each callback: its name, then its arguments. */
public class Bts extends BtsConnection {

    /**
     * Each entry holds the method name followed by the call's arguments. Scenario threads fill it,
     * and the test thread reads it.
     */
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();
    /**
     * Starts with no permits and gains one per deletion, so each awaitEnd consumes exactly one
     * deletion.
     */
    private final Semaphore deleted = new Semaphore(0);

    /** How many messages had been sent when each scenario was deleted. */
    public final List<Integer> sentAtDelete = new CopyOnWriteArrayList<Integer>();

    @Override
    public synchronized void deleteScenario(int scenarioId) {
        // Recorded before the super call, so the value is the send count at the moment deletion
        // began.
        sentAtDelete.add(sent().size());
        super.deleteScenario(scenarioId);
        deleted.release();
    }

    /** Queues the replies of the BTS, in order. */
    public void reply(BtsMessage... replies) {
        for (BtsMessage reply : replies) {
            // Java picks the inherited one-message reply here, since it is more specific than this
            // varargs method, so the call does not recurse.
            reply(reply);
        }
    }

    /** The answer to a create scenario request with the given code (34 = created). */
    public static BtsMessage created(int code) throws Exception {
        return new CreateScenarioResponse(0, tag("code", code));
    }

    /** A listener of the given type whose calls this BTS records. */
    public <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            // Object's own methods are answered directly and never recorded: equals by identity,
            // hashCode by identity hash, and toString with fixed text. Printing or comparing a
            // listener therefore adds no call.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "listener";
            }
            // The proxy passes null args to a method with no parameters, so the array then holds
            // only the name.
            Object[] call = new Object[args == null ? 1 : args.length + 1];
            call[0] = m.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            // Null serves the void listener methods; a method with a primitive return type would
            // make the proxy throw NullPointerException.
            return null;
        }));
    }

    /** The next callback: its name, then its arguments. */
    public Object[] next() throws InterruptedException {
        Object[] call = calls.poll(5, TimeUnit.SECONDS);
        assertNotNull("no callback", call);
        return call;
    }

    /** Asserts the next callbacks, in order, each as "name[arguments]". */
    public void expect(String... expected) throws InterruptedException {
        for (String text : expected) {
            Object[] call = next();
            // A call named failed with the argument 68 must be expected as "failed[68]", and a
            // call with no arguments as "started[]".
            assertEquals(text, call[0] + Arrays.toString(Arrays.copyOfRange(call, 1, call.length)));
        }
    }

    /** Asserts that no callback is waiting. */
    public void quiet() {
        // Does not wait, so it only finds calls that are already queued.
        assertNull(calls.poll());
    }

    /** Waits until the scenario thread has deleted its scenario, then asserts that no other callback came. */
    public void awaitEnd() throws InterruptedException {
        assertTrue("scenario did not end", deleted.tryAcquire(5, TimeUnit.SECONDS));
        quiet();
    }

    /** Waits for the n-th message sent to the BTS and gives it. */
    public BtsMessage sent(int n) throws InterruptedException {
        List<BtsMessage> sent = awaitSent(n, 5000);
        // Unlike Recorder.sent, this accepts more than n sent messages.
        assertTrue("only " + sent.size() + " sent", sent.size() >= n);
        return sent.get(n - 1);
    }

    /** A reply element with one child element: the named value. */
    public static Node tag(String name, Object value) {
        // The value goes in through string concatenation without escaping, so it must already be
        // valid XML text.
        return xml("<m><" + name + ">" + value + "</" + name + "></m>");
    }

    /** The element of the given XML text. */
    public static Node xml(String text) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(text.getBytes("UTF-8"))).getDocumentElement();
        } catch (Exception e) {
            // Parse failures become unchecked, so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }
}
