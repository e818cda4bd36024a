/*
 * Runs one reset scenario against a BtsConnection and answers for the BTS itself, then connects a
 * CoreAssetClient to a CoreAssetServer and prints the version the client reports. Each
 * asynchronous step is joined with a CountDownLatch of one, awaited for at most five seconds. The
 * await results are ignored, so a callback that never comes only delays the run.
 */
package example;

import com.nokia.em.bts.coreasset.ascu.ClientListener;
import com.nokia.em.bts.coreasset.ascu.CoreAssetClient;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import coreasset.server.CoreAssetServer;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Resets the stand-in BTS through ScenarioFactory, answering for the BTS, and
 * asks the stand-in CoreAsset server for its version.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        BtsConnection bts = new BtsConnection();
        // Any one of the four BtsTarget callbacks releases this latch, so the wait below ends on
        // the first outcome, whether success or failure.
        final CountDownLatch reported = new CountDownLatch(1);
        Scenario reset = new ScenarioFactory(bts).createResetScenario(new BtsTarget() {
            public void initializingCompleted(int status) {
                report("initializing completed " + status);
            }

            public void initializingFailed(int code) {
                report("initializing failed " + code);
            }

            public void resetStarted() {
                report("reset started");
            }

            public void resetFailed(int code) {
                report("reset failed " + code);
            }

            private void report(String event) {
                System.out.println("listener: " + event);
                reported.countDown();
            }
        });
        reset.start();
        // Blocks until the scenario has sent at least one message, then prints the first one,
        // which the reply below answers.
        System.out.println("sent to the BTS: " + bts.awaitSent(1, 5000).get(0));
        // Replies as the BTS would, so the scenario can go on to report its outcome through the
        // target.
        bts.reply(new ErrorMessage(0, 0));
        reported.await(5, TimeUnit.SECONDS);

        CoreAssetServer server = new CoreAssetServer();
        server.reply("0", "2.1");
        CoreAssetClient client = new CoreAssetClient(server.getHost(), server.getPort());
        final CountDownLatch connected = new CountDownLatch(1);
        // A dynamic proxy implements every ClientListener method with one handler that returns
        // null, which is acceptable because all of them are void. Only "connected" releases the
        // latch; all other events are ignored.
        client.addListener((ClientListener) Proxy.newProxyInstance(ClientListener.class.getClassLoader(),
                new Class<?>[] {ClientListener.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("connected")) {
                        connected.countDown();
                    }
                    return null;
                }));
        client.start2();
        // start2 connects asynchronously, so getVersion is called only after "connected" has
        // arrived or five seconds have passed.
        connected.await(5, TimeUnit.SECONDS);
        System.out.println("CoreAsset server version: " + client.getVersion());
        server.shutdown();
        // Ends the JVM even if threads that are not daemons are still running.
        System.exit(0);
    }
}
