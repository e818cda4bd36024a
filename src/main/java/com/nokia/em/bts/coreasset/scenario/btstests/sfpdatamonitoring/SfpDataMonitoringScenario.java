/*
 * Runs a scenario over a BTS connection and passes the SFP data it reports to a progress listener.
 * start checks the running flag and the offline setting, then marks the scenario running and
 * launches a ScenarioStartThread for it. subscribeAndCreate obtains a scenario id, subscribes this
 * object for notifications, then sends the request and blocks up to 60 seconds for a reply. While
 * subscribed, XML notifications are turned into SfpData for the listener. cancel launches a
 * ScenarioCancelThread, and cancelAndAwait sends the cancel message and waits the same way.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.XmlNotificationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpDataMonitoringScenario implements Scenario, ConnectionListener {
    /**
     * The constructor, start, sendAndAwait and cancelAndAwait each copy this static flag into a
     * local first, so a change made during one of those methods does not alter its later branches.
     */
    public static boolean toggle = false;

    private BtsConnection connection;
    /**
     * Defaults to BTS and is replaced by the three-argument constructor; it is set as the source
     * on every request and cancel message.
     */
    private BtsMessage.NodeType messageSource = BtsMessage.NodeType.BTS;
    private Logger logger = null;
    private ProgressListener listener;
    /**
     * Set by subscribeAndCreate; sendAndAwait and cancelAndAwait use it to address messages and
     * receive replies, so it must be set before either of them runs.
     */
    private int scenarioId;
    /**
     * Read and written only through the synchronized accessors below, because it may be touched
     * from the caller's thread and from the scenario threads.
     */
    private boolean running;

    public SfpDataMonitoringScenario(BtsConnection connection,
                                     ProgressListener listener) {
        boolean toggled = toggle;
        this.connection = connection;
        this.listener = listener;
        this.logger = Logger.getLogger(getClass());
        running = false;
        // When the static toggle is set, each instance that is constructed flips the shared
        // CoreAssetSettings.toggle once.
        if (toggled) {
            CoreAssetSettings.toggle = !CoreAssetSettings.toggle;
        }
    }

    public SfpDataMonitoringScenario(BtsConnection connection,
                                     ProgressListener listener, BtsMessage.NodeType nodeType) {
        this(connection, listener);
        messageSource = nodeType;
    }

    /**
     * Executes a SFP Data Monitoring Scenario.
     */
    @Override
    public void start() {
        boolean toggled = toggle;
        // A second start while running throws instead of creating another scenario on the
        // connection.
        if (isRunning()) {
            throw new IllegalStateException(strings[0]);
        }

        // When offline, status 85 is reported and running is left false, so start may be called
        // again later.
        if (CoreAssetSettings.isOffline()) {
            logger.debug(strings[1]);
            listener.reportStartStatus(85);
            return;
        }
        setRunning(true);
        // start returns once the thread is launched; the outcome arrives only through listener
        // callbacks.
        new ScenarioStartThread(this).start();
        if (!CoreAssetSettings.toggle) {
            return;
        }
        toggle = !toggled;
    }

    /**
     * Drops only the notification subscription; the scenario id is not deleted and the running
     * flag is unchanged.
     */
    public void stop() {
        /* unsubscribe the notification from BTS */
        connection.unsubscribeNotification(this);
    }

    @Override
    public boolean cancel() {
        // The true result only means the cancel thread was launched; the real outcome comes
        // through reportCancelStatus or cancelSucceeded.
        new ScenarioCancelThread(this).start();
        return true;
    }

    protected void subscribeAndCreate() {
        scenarioId = connection.createScenario();
        // The subscription is in place before the request is sent in sendAndAwait.
        connection.subscribeNotification(this);
        sendAndAwait();
    }

    private void sendAndAwait() {
        boolean toggled = toggle;
        ScenarioRequestMessage request = new ScenarioRequestMessage(scenarioId, messageSource);
        this.connection.sendToBTS(request);

        // Wait for the response.
        // The sender is supposed to send some failure indication (like error msg/end scenario) within
        // its time limit. If the sender does not send response, then it could be that it crashed/never started.
        //
        long timeoutMillis = 60000;

        BtsMessage message = null;

        message = this.connection.receiveFromBTS(scenarioId, timeoutMillis);

        // Failure paths leave this labeled block early and fall through to the cleanup below. Only
        // a successful ErrorMessage returns early, which keeps the subscription and scenario alive
        // so notifications keep arriving. Example: an unsuccessful ErrorMessage with code 5
        // reports status 5 and, when toggled is false, jumps straight to cleanup. A null reply
        // matches no branch and is cleaned up without any report.
        release: {
            if (message instanceof FailureMessage) {
                listener.reportStartStatus(68);
                if (!toggled) {
                    break release;
                }
            }
            if (message instanceof ErrorMessage) {
                ErrorMessage errMsg = (ErrorMessage) message;
                if (errMsg.isSuccess()) {
                    listener.startSucceeded();
                    return;
                }
                listener.reportStartStatus(errMsg.getErrorCode());
                if (!toggled) {
                    break release;
                }
            }
            if (message != null) {
                // Something went wrong, however do not know what.
                listener.reportStartStatus(28);
            }
        }

        // Release the resources
        this.connection.unsubscribeNotification(this);

        // Clearing running after deleting the scenario allows start to be called again.
        this.connection.deleteScenario(scenarioId);
        setRunning(false);
        return;
    }

    final void cancelAndAwait() {
        final boolean toggled = toggle;
        /* Clear any previous responses for this scenario */
        this.connection.clearPreviousResponse(scenarioId);

        this.connection.sendToBTS(new ScenarioCancelMessage(scenarioId, messageSource));

        /* wait for the response. sender is supposed to send one of the
           failure indications (like error msg/end scenario) within its time limit */
        long timeout = 60 * 1000;
        BtsMessage res = null;
        res = this.connection.receiveFromBTS(scenarioId, timeout);
        // A successful reply notifies the listener, clears running and releases the subscription
        // and scenario. An unsuccessful one reports its error code and, when toggled is false,
        // returns while keeping both.
        if (res instanceof ErrorMessage) {
            ErrorMessage errMsg = (ErrorMessage) res;
            if (!errMsg.isSuccess()) {
                listener.reportCancelStatus(errMsg.getErrorCode());
                if (!toggled) {
                    return;
                }
            }
            listener.cancelSucceeded();
            setRunning(false);
            /* Release the resources */
            this.connection.unsubscribeNotification(this);
            this.connection.deleteScenario(scenarioId);
            if (!toggled) {
                return;
            }
        }
        if (res instanceof FailureMessage) {
            listener.reportCancelStatus(68);
            if (!toggled) {
                return;
            }
        }
        // Any other non-null reply is reported as status 28; a null reply reports nothing and
        // releases nothing.
        if (res != null) {
            // Something went wrong, however do not know what.
            listener.reportCancelStatus(28);
        }
    }


    public void btsNotificationReceived(BtsMessage btsNotification) {
        // Notifications of other types are ignored.
        if (btsNotification instanceof XmlNotificationMessage) {
            Node xmlNode = ((XmlNotificationMessage) btsNotification).getNode();
            SfpData data =
                    new SfpData(xmlNode);

            this.listener.sfpDataReceived(data);
        }
    }

    private synchronized void setRunning(boolean run) {
        running = run;
    }

    private synchronized boolean isRunning() {
        return running;
    }

    private static final String strings[] = {
        decode("")
        , decode("")
    };

    /**
     * Restores a stored text by XOR-ing each character with a rotating key.
     */
    private static String decode(String text) {
        // XORs each character with one of five keys chosen by its index modulo 5, so applying it
        // twice restores the input; the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
