/*
 * Exercises CoreAssetClient against an in-process CoreAssetServer. Each test queues the server's
 * answers with reply, in the order the client will make its calls, then drives the client. It
 * checks the values returned, the arguments the server recorded for call n, and the listener
 * callbacks captured by Events. open makes the first call, so later calls in a test are numbered
 * from 1. tearDown ends polling and the client before shutting the server down.
 */
package com.nokia.em.bts.coreasset.ascu;

import static com.nokia.em.bts.coreasset.ascu.CoreAssetClient.STRINGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.xmlrpc.XmlRpcException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import coreasset.server.CoreAssetServer;

/**
 * Every XML-RPC method name and Hashtable key the client uses is a hidden string, empty at run
 * time: the stand-in server tells the calls apart by their order, and each struct the client
 * sends arrives with one member holding the last value put. The server's structs are built under
 * the same hidden names, so each holds one member too, and every field is read as that one value.
 */
public class CoreAssetClientTest {

    private CoreAssetServer server;
    private CoreAssetClient client;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        server = new CoreAssetServer();
        client = new CoreAssetClient(server.getHost(), server.getPort());
        // Added before any call so no callback is missed; the same Events instance serves the
        // whole test.
        client.addListener(events.listener);
    }

    @After
    public void tearDown() {
        client.stopPolling();
        client.stop();
        server.shutdown();
    }

    private void open() throws Exception {
        // Queued before start2 so the opening call finds its answer; waiting for connected makes
        // sure the session is open before the test goes on.
        server.reply("0");
        client.start2();
        events.await("connected");
    }

    @Test
    public void sessionOpensKeepsAliveAndCloses() throws Exception {
        open();
        // The opening call carries no arguments.
        assertEquals(0, server.call(0).size());
        assertTrue(client.isRunning());
        server.reply("0");
        // The keep-alive is call 1, and its answer "0" keeps the session up.
        client.startWorker(60000);
        assertNotNull(server.call(1));
        client.stop();
        events.await("onDisconnected");
        assertFalse(client.isRunning());
        assertFalse(events.told("connectionFailed"));
    }

    @Test
    public void keepAliveEndsSessionWhenServerFails() throws Exception {
        open();
        // An answer of "-1" to the keep-alive ends the session with that code.
        server.reply("-1");
        client.startWorker(60000);
        assertEquals(-1, events.await("connectionFailed")[0]);
        assertFalse(client.isRunning());
    }

    @Test
    public void startReportsUnreachableServer() throws Exception {
        int port;
        // A socket bound to port 0 takes a free port and is closed at once, so nothing listens
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        client = new CoreAssetClient(server.getHost(), Integer.toString(port));
        client.addListener(events.listener);
        client.start2();
        assertEquals(-1, events.await("connectionFailed")[0]);
        assertFalse(client.isRunning());
    }

    @Test
    public void queriesIdentityAndState() throws Exception {
        open();
        Date time = new Date(1700000000000L);
        // Seven answers for seven calls in order; syncServerTime is call 7 and passes its time as
        // the first argument.
        server.reply("2.1", "BTS-7", "on air", "node-1", 3, time, "synced");
        assertEquals("2.1", client.getVersion());
        assertEquals("BTS-7", client.getDeviceId());
        assertEquals("on air", client.getBtsStatus());
        assertEquals("node-1", client.getNodeName());
        assertEquals(3, client.getStateCode());
        assertEquals(time, client.getServerTime());
        assertEquals("synced", client.syncServerTime(time));
        assertEquals(time, server.call(7).get(0));
    }

    @Test
    public void readsAndWritesParameters() throws Exception {
        open();
        // The cached record is updated by the float read and write below.
        Record gain = new Record("gain", "", "rf", 1f, 1f, "");
        client.setItems(new Vector(Arrays.asList(gain)));
        Vector values = new Vector(Arrays.asList("1", "2"));
        Vector children = new Vector(Arrays.asList("gain", "tilt"));
        server.reply("on", "25", values, children, "busy");
        assertEquals("on", client.readParameter("mode"));
        // Numbers cross as tenths: "25" reads as 2.5, and the write of 1.5 arrives as 15.
        assertEquals(2.5f, client.readFloatParameter("gain"), 0f);
        assertEquals(2.5f, gain.getWeight(), 0f);
        assertEquals(values, client.readValues("gain"));
        assertEquals(values, gain.getChildren());
        assertEquals(children, client.listChildren("rf"));
        assertEquals("rf", server.call(4).get(0));
        assertEquals(1.5f, client.writeFloatParameter("gain", 1.5f), 0f);
        // The answer "busy" reports requestFailed with -1, yet the write still returns 1.5 and the
        // cache keeps it.
        assertEquals(Arrays.asList(-1, "busy"), Arrays.asList(events.await("requestFailed")));
        assertTrue(((Hashtable) server.call(5).get(0)).containsValue(15));
        assertEquals(1.5f, gain.getWeight(), 0f);
    }

    @Test
    public void browsesCatalogue() throws Exception {
        open();
        Vector hits = new Vector(Arrays.asList("gain"));
        Vector all = new Vector(Arrays.asList("gain", "tilt"));
        Vector configs = new Vector(Arrays.asList("default"));
        server.reply(hits, all, configs);
        assertEquals(hits, client.searchByName("ga"));
        assertEquals(all, client.listAll());
        assertEquals(configs, client.listConfigs());
        assertEquals("ga", server.call(1).get(0));
        // listAll sends an empty string, and listConfigs sends no arguments at all.
        assertEquals("", server.call(2).get(0));
        assertEquals(0, server.call(3).size());
    }

    @Test
    public void sendsConfig() throws Exception {
        open();
        server.reply("", "");
        // an item list can only be made without rows: a row's one member can't be both name and width
        client.sendConfig(new NodeInfo(node()), new ItemList(new Vector()));
        events.await("onDataPosted");
        // The item list goes out as call 1 and the node as call 2.
        assertEquals(new Vector(), server.call(1).get(0));
        assertEquals(table(STRINGS[90], "SN1"), server.call(2).get(0));
        assertFalse(events.told("onDataPostFailed"));
    }

    @Test
    public void nullArgumentsAreReported() throws Exception {
        // Null arguments fail locally before any session or call, so the server counts none.
        client.sendConfig(null, new ItemList(new Vector()));
        assertEquals(-1, events.await("onDataPostFailed")[0]);
        client.sendAlarmBatch(new AlarmHeader("bts", "hw", 1, 42), null);
        assertEquals(-1, events.await("onAlarmSendFailed")[0]);
        assertEquals(0, server.callCount());
    }

    @Test
    public void refreshesNodeItemsConfigAndHardware() throws Exception {
        open();
        server.reply(node(), rows(), node(), new Vector(), alarms());
        // the node's one member reads as the settings' error marker, and the row's one member
        // ("tip") can't be read as its width
        client.refreshAll();
        // The ClassCastException reaches the listener as the failure's second argument.
        assertTrue(events.await("onNodeRefreshFailed")[1].toString().startsWith("java.lang.ClassCastException"));
        assertTrue(events.await("onItemsRefreshFailed")[1].toString().startsWith("java.lang.ClassCastException"));
        assertFalse(events.told("onNodeReceived") || events.told("onItemsReceived"));
        client.refreshConfig();
        assertEquals(node(), ((ConfigSnapshot) events.await("onConfigReceived")[0]).getNode());
        client.refreshHardware();
        AlarmRecord alarm = ((AlarmList) events.await("onHardwareReceived")[0]).get(0);
        // Both fields read the alarm's one member, so id and severity both give "major".
        assertEquals(Arrays.asList("major", "major"), Arrays.asList(alarm.getId(), alarm.getSeverity()));
    }

    @Test
    public void refusedRefreshIsReported() throws Exception {
        open();
        XmlRpcException refused = new XmlRpcException(7, "busy");
        // One refusal per call; the XmlRpcException code 7 becomes the failure code of all three
        // events.
        server.reply(refused, refused, refused);
        client.refreshAll();
        assertEquals(7, events.await("onReadFailed")[0]);
        assertEquals(7, events.await("onNodeRefreshFailed")[0]);
        assertEquals(7, events.await("onItemsRefreshFailed")[0]);
    }

    @Test
    public void failedSettingsReadIsNotReportedAsNode() throws Exception {
        open();
        // A string where a struct is due fails the node refresh instead of being reported as a
        // node.
        server.reply("not a struct", new Vector());
        client.refreshAll();
        events.await("onNodeRefreshFailed");
        assertFalse(events.told("onNodeReceived"));
    }

    @Test
    public void sendsFetchesAcknowledgesAndReceivesAlarms() throws Exception {
        open();
        Vector fetched = new Vector(Arrays.asList(alarm()));
        // The second batch fails before any call, so fetch, acknowledge and subscribe take calls
        // 2, 3 and 4 with the remaining answers.
        server.reply("", fetched, "ok", "subscribed");
        client.sendAlarmBatch(new AlarmHeader("bts", "hw", 1, 42), new AlarmList(table(STRINGS[51], new Vector())));
        events.await("onAlarmSent");
        Vector batch = server.call(1);
        // Argument 1 is the list's struct; argument 2 arrives as an empty Vector.
        assertEquals(table(STRINGS[51], new Vector()), batch.get(1));
        assertEquals(new Vector(), batch.get(2));
        // an alarm's one member ("major") can't be read as its time
        client.sendAlarmBatch(new AlarmHeader("bts", "hw", 1, 42), new AlarmList(alarms()));
        assertTrue(events.await("onAlarmSendFailed")[1].toString().startsWith("java.lang.ClassCastException"));
        assertEquals(fetched, client.fetchAlarms());
        client.acknowledgeAlarm(7);
        assertEquals(7, server.call(3).get(0));
        int port;
        // A free port for subscribe, found the same way as in startReportsUnreachableServer.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals("subscribed", client.subscribe(port, events.listener));
        // The port travels inside the struct of call 4.
        assertTrue(((Hashtable) server.call(4).get(0)).containsValue(port));
        // the client's callback handler is registered under an empty name, and raiseAlarm reads the
        // alarm's fields under empty keys: the push arrives, and the id cannot be read
        Object answer = server.pushAlarm(port, "", alarm());
        assertTrue(answer.toString(), answer.toString().startsWith("java.lang.NumberFormatException"));
        assertFalse(events.told("onAlarm"));
    }

    @Test
    public void watchesRequestAndPollsPath() throws Exception {
        open();
        // Even an unknown-request error reports stateChanged with the job id.
        server.reply(new XmlRpcException(5, "unknown request"));
        client.startWatching("job-1");
        assertEquals("job-1", events.await("stateChanged")[0]);
        assertEquals("job-1", server.call(1).get(0));
        Vector values = new Vector(Arrays.asList("1", "2"));
        server.reply(values);
        client.startPolling("rf/gain");
        // onValuesReceived passes the path and the answer vector; the path is also call 2's
        // argument.
        assertEquals(Arrays.asList("rf/gain", values), Arrays.asList(events.await("onValuesReceived")));
        assertEquals("rf/gain", server.call(2).get(0));
        client.stopPolling();
    }

    @Test
    public void keepsLocalItemCache() {
        // No session is opened: the item cache works without the server.
        Record gain = new Record("gain", "G", "rf", 1.5f, 0.5f, "tip");
        Vector cache = new Vector(Arrays.asList(gain));
        client.setItems(cache);
        // setItems keeps the caller's Vector itself, not a copy.
        assertSame(cache, client.getItems());
        assertSame(gain, client.findItemByName("gain"));
        assertNull(client.findItemByName("tilt"));
        // getItemNames holds a Hashtable per item; this one carries the value "tip".
        Hashtable map = (Hashtable) client.getItemNames().get(0);
        assertTrue(map.containsValue("tip"));
    }

    private static Hashtable node() {
        return table(STRINGS[98], "1", STRINGS[91], "north-1", STRINGS[97], "north", STRINGS[86], "acme",
                STRINGS[96], "m1", STRINGS[90], "SN1");
    }

    private static Vector rows() {
        return new Vector(Arrays.asList(table(STRINGS[130], "gain", STRINGS[129], "Gain", STRINGS[127], "rf",
                STRINGS[126], 15, STRINGS[128], 5, STRINGS[125], "tip")));
    }

    private static Hashtable alarm() {
        return table(STRINGS[50], "3", STRINGS[46], "fan", STRINGS[41], "fan stopped", STRINGS[40], "raised",
                STRINGS[44], new Date(1700000000000L), STRINGS[48], "major");
    }

    private static Hashtable alarms() {
        return table(STRINGS[51], new Vector(Arrays.asList(alarm())));
    }

    /**
     * Takes key, value, key, value and so on; a repeated key keeps its last value, and an odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private static Hashtable table(Object... pairs) {
        Hashtable table = new Hashtable();
        for (int i = 0; i < pairs.length; i += 2) {
            table.put(pairs[i], pairs[i + 1]);
        }
        return table;
    }

    /** A listener that records the last arguments of each callback and lets a test wait for one. */
    private static class Events implements InvocationHandler {
        /**
         * One latch of count 1 per callback name: await returns once the callback has fired at
         * least once, and later calls only replace the stored arguments.
         */
        private final Map<String, CountDownLatch> latches = new ConcurrentHashMap<>();
        private final Map<String, Object[]> args = new ConcurrentHashMap<>();
        final ClientListener listener = (ClientListener) Proxy.newProxyInstance(
                ClientListener.class.getClassLoader(), new Class[] { ClientListener.class }, this);

        @Override
        public Object invoke(Object proxy, Method method, Object[] arguments) {
            // Object methods are answered here, so the proxy can live in the client's listener
            // collections without being recorded as events.
            if (method.getName().equals("equals")) {
                return proxy == arguments[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (method.getName().equals("toString")) {
                return "listener";
            }
            // A callback without parameters arrives with null arguments, which are stored as an
            // empty array.
            args.put(method.getName(), arguments == null ? new Object[0] : arguments);
            latch(method.getName()).countDown();
            return null;
        }

        private CountDownLatch latch(String name) {
            // computeIfAbsent lets await and the callback share one latch, whichever comes first.
            return latches.computeIfAbsent(name, n -> new CountDownLatch(1));
        }

        Object[] await(String name) throws InterruptedException {
            // Fails the test after five seconds, naming the callback.
            assertTrue(name + " not told", latch(name).await(5, TimeUnit.SECONDS));
            return args.get(name);
        }

        boolean told(String name) {
            // Checks stored arguments, not latches, so a latch made by a waiting await does not
            // count as told.
            return args.containsKey(name);
        }
    }
}
