// Stand-in for the CoreAsset server: an XML-RPC server on loopback that records each call and answers with queued replies.
package coreasset.server;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * Every call reaches the default handler; calls are told apart by their order only. Each call is
 * recorded with its parameters and answered with the next queued reply: a queued Exception is
 * thrown (the caller gets a fault), and a call with nothing queued is refused with a fault.
 */
public class CoreAssetServer extends WebServer implements XmlRpcHandler {

    private final LinkedList<Object> replies = new LinkedList<>();
    private final Vector<Vector> calls = new Vector<>();

    /** Starts on 127.0.0.1 at a free port. */
    public CoreAssetServer() throws Exception {
        super(0, InetAddress.getByName("127.0.0.1"));
        addHandler("$default", this);
        start();
    }

    public String getHost() {
        return "127.0.0.1";
    }

    public String getPort() {
        return Integer.toString(serverSocket.getLocalPort());
    }

    /** Queues the answer to a coming call. */
    public synchronized void reply(Object... answers) {
        for (Object answer : answers) {
            replies.add(answer);
        }
    }

    @Override
    public synchronized Object execute(String method, Vector params) throws Exception {
        calls.add(params);
        notifyAll();
        if (replies.isEmpty()) {
            throw new XmlRpcException(1, "no reply queued");
        }
        Object answer = replies.removeFirst();
        if (answer instanceof Exception) {
            throw (Exception) answer;
        }
        return answer;
    }

    /** The parameters of the index-th call (from 0), waiting up to 5 s for it; null if it did not come. */
    public synchronized Vector call(int index) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (calls.size() <= index && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return calls.size() > index ? calls.get(index) : null;
    }

    public synchronized int callCount() {
        return calls.size();
    }

    /** Pushes an alarm to a client's callback server: calls handler.raiseAlarm(alarm) there. */
    public Object pushAlarm(int port, String handler, Hashtable alarm) throws Exception {
        Vector params = new Vector();
        params.addElement(alarm);
        return new XmlRpcClient("http://" + getHost() + ":" + port + "/").execute(handler + ".raiseAlarm", params);
    }
}
