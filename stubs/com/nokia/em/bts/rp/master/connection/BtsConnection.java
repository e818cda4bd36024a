// Stand-in for the master RP link to the BTS, a device: scripted by its caller, who queues the BTS's replies.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BtsConnection {

    private final ArrayDeque<BtsMessage> replies = new ArrayDeque<>();
    private final Map<Integer, ArrayDeque<BtsMessage>> scenarioReplies = new HashMap<>();
    private final Set<Integer> stopped = new HashSet<>();
    private final List<BtsMessage> sent = new ArrayList<>();
    private final List<ConnectionListener> subscribers = new CopyOnWriteArrayList<>();
    private final List<Object> connectionInfoListeners = new CopyOnWriteArrayList<>();
    private final FileTransferFactory fileTransferFactory = new FileTransferFactory();
    private int lastScenarioId;
    private volatile boolean connected = true;
    private volatile long btsId;

    /** Opens a scenario with a fresh positive id. */
    public synchronized int createScenario() {
        return ++lastScenarioId;
    }

    /** Opens a scenario, exclusive or not: the stand-in hands out a fresh id either way. */
    public int createScenario(boolean exclusive) {
        return createScenario();
    }

    /** Closes the scenario; a receive waiting on it returns null. Unknown ids are accepted. */
    public synchronized void deleteScenario(int scenarioId) {
        stopped.add(scenarioId);
        scenarioReplies.remove(scenarioId);
        notifyAll();
    }

    /** A receive waiting on the scenario returns null. */
    public synchronized void interruptScenario(int scenarioId) {
        stopped.add(scenarioId);
        notifyAll();
    }

    public synchronized void clearPreviousResponse(int scenarioId) {
        scenarioReplies.remove(scenarioId);
    }

    public boolean sendToBTS(BtsMessage message) {
        synchronized (this) {
            sent.add(message);
            notifyAll();
        }
        if (message instanceof FileListMessage) {
            fileTransferFactory.transferListed(((FileListMessage) message).getFileNames());
        }
        return connected;
    }

    /** The next reply; waits until one is queued or the scenario is interrupted or deleted. */
    public BtsMessage receiveFromBTS(int scenarioId) {
        return receiveFromBTS(scenarioId, 0);
    }

    /** As receiveFromBTS(int), but null once timeoutMs (when positive) has passed. */
    public synchronized BtsMessage receiveFromBTS(int scenarioId, long timeoutMs) {
        long deadline = timeoutMs > 0 ? System.currentTimeMillis() + timeoutMs : Long.MAX_VALUE;
        while (true) {
            ArrayDeque<BtsMessage> own = scenarioReplies.get(scenarioId);
            if (own != null && !own.isEmpty()) {
                return own.poll();
            }
            if (!replies.isEmpty()) {
                return replies.poll();
            }
            long left = deadline - System.currentTimeMillis();
            if (stopped.contains(scenarioId) || left <= 0) {
                return null;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    public FileTransferFactory getFileTransferFactory() {
        return fileTransferFactory;
    }

    public String getLocalIPAddress() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public boolean isBTSConnected() {
        return connected;
    }

    public long getBTSId() {
        return btsId;
    }

    public void setBTSId(long btsId) {
        this.btsId = btsId;
    }

    public void subscribeNotification(ConnectionListener listener) {
        subscribers.add(listener);
    }

    public void unsubscribeNotification(ConnectionListener listener) {
        subscribers.remove(listener);
    }

    public void addConnectionInfoListener(Object listener) {
        connectionInfoListeners.add(listener);
    }

    public void removeConnectionInfoListener(Object listener) {
        connectionInfoListeners.remove(listener);
    }

    // ---- the caller's script: what the BTS answers ----

    /** Queues a reply of the BTS for whichever scenario receives next. */
    public synchronized void reply(BtsMessage message) {
        replies.add(message);
        notifyAll();
    }

    /** Queues a reply of the BTS for one scenario. */
    public synchronized void reply(int scenarioId, BtsMessage message) {
        scenarioReplies.computeIfAbsent(scenarioId, id -> new ArrayDeque<>()).add(message);
        notifyAll();
    }

    /** Hands a BTS notification to the subscribed listeners. */
    public void notifyListeners(BtsMessage message) {
        for (ConnectionListener listener : subscribers) {
            listener.btsNotificationReceived(message);
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** What was sent to the BTS so far. */
    public synchronized List<BtsMessage> sent() {
        return new ArrayList<>(sent);
    }

    /** Waits until at least count messages were sent; gives what was sent. */
    public synchronized List<BtsMessage> awaitSent(int count, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (sent.size() < count && System.currentTimeMillis() < deadline) {
            wait(Math.max(1, deadline - System.currentTimeMillis()));
        }
        return sent();
    }
}
