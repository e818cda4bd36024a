/*
 * Base class for techlog scenarios, holding the connection, callback, timers and the lock they
 * share. start hands the scenario to a TechLogWorker, which runs the subclass's execute. While
 * execute runs, receiveResponse and waitForResponse block on the connection, and handleResponse or
 * the worker's cleanup wakes waiters through lock. handleResponse and handleError turn unexpected
 * replies into fileSetTransferFailed codes. cancelTransfer interrupts and deletes the scenario,
 * then stops its transfer thread and removes the timeout timer.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.poseidon.util.timer.TimerService;

import org.apache.log4j.Logger;

/**
 * Superclass/Template for techlog scenarios.
 * <p>
 * Also error handling, reporting and timeout supervision functionality is provided by this class.
 */
public abstract class TechLogScenario implements Scenario {

    protected BtsConnection connection;
    protected FileSetHandle callback;
    protected TechLogTransfer transfer;
    protected String fileSetName, outputFolder;
    protected boolean started = false, unpackNested;
    /**
     * LONG_TIMEOUT_MS is 650000 ms. RETRY_COUNT is 1 and is only used negated in receiveResponse.
     */
    protected static final int LONG_TIMEOUT_MS = 650000, RETRY_COUNT = 1;
    protected int attempts = 0;
    protected int scenarioId;
    /**
     * Maps a scenario id to its transfer thread. Weak references keep a finished thread from being
     * held reachable by the map. The map is synchronized because workers and cancel paths touch it
     * from different threads.
     */
    protected Map<Integer, WeakReference<FileTransferThread>> threadMap = Collections.synchronizedMap(new HashMap<>());
    protected ActionListener timeoutAction = null;
    protected ActionListener pollAction = null;
    protected boolean awaitingResponse;
    protected Logger log;
    protected List<String> pendingFiles;
    /**
     * lock and waiting are shared with TechLogWorker.cleanup. A thread waits on lock while waiting
     * is set, and handleResponse or waitForResponse calls notify to wake it.
     */
    protected Object lock = new Object();
    protected boolean waiting;
    protected static final int WAIT_TIMEOUT_MS = 30000;
    protected int waitTimeout = 10000;
    protected static final int FILE_TIMEOUT_MS = 120000;
    protected NodeType target = NodeType.BTS;



    protected abstract Object execute();

    @Override
    public abstract boolean cancel();

    @Override
    public void start(){
        // Throws IllegalStateException if started is true. TechLogWorker.cleanup resets started to
        // false.
        if (started){ throw new IllegalStateException(decode("")); }
        new TechLogWorker(this).start();
    }

    protected void setWaitTimeout(int timeout) {
        this.waitTimeout = timeout;
    }

    /**
     * Stops the given transfer thread, waits for it to end and removes it from the thread map.
     */
    protected void stopTransferThread(FileTransferThread thread, boolean forceFinalize, int scenarioID) {
        try {
            if (thread != null) {
                // stopTransfer is only requested for a thread that is not already stopped.
                // forceFinalize is set after that request and before the join.
                if (!thread.isStopped()) {
                    thread.stopTransfer();
                }
                thread.setForceFinalize(forceFinalize);
                thread.join();
            }
        } catch (InterruptedException ex) {
            log.debug(decode(""), ex);
        }
        threadMap.remove(scenarioID);
    }

    /**
     * Handles response message. Wakes the waiting thread when the awaited message
     * arrives, otherwise reports the file set transfer as failed.
     * @param response - {@link BtsMessage}
     * @return true if the awaited message arrived
     */
    protected boolean handleResponse(BtsMessage response) {
        if (response == null){
            log.debug(decode(""));
            return false;
        } else if (response instanceof ErrorMessage && awaitingResponse){
            synchronized (lock) {
                lock.notify();
            }
            return true;
        }
        callback.fileSetTransferFailed(28);
        log.error(decode("") + response.getClass() + decode(""));
        return false;
    }

    /**
     * Receives the BTS's reply, the response timer armed: its first expiry is waited out.
     */
    protected BtsMessage receiveResponse() {
        // attempts holds -RETRY_COUNT (that is, -1) only while the blocking receive is in
        // progress, and goes back to 0 afterwards. The timer is scheduled before the receive and
        // cancelled after it, so timeoutAction can only fire during the wait.
        attempts = -RETRY_COUNT;
        TimerService.getInstance().schedule(timeoutAction, LONG_TIMEOUT_MS);
        waiting = true;
        final BtsMessage response = connection.receiveFromBTS(scenarioId);
        waiting = false;
        TimerService.getInstance().cancel(timeoutAction);
        attempts = 0;
        return response;
    }

    /**
     * Waits for response to arrive. Has timeout limit.
     */
    protected void waitForResponse() {
        // Any registered poll action is removed before waiting, so it cannot fire during this
        // wait.
        if (pollAction != null) {
            TimerService.getInstance().unregister(pollAction);
        }

        // If no receive is already in progress, this thread does a receive of up to
        // WAIT_TIMEOUT_MS (30 s) and discards the reply. It then clears waiting and notifies one
        // waiter under lock. Without TechLogFlags.fallThrough it returns at that point.
        if (!waiting) { 
            waiting = true;
            connection.receiveFromBTS(scenarioId, WAIT_TIMEOUT_MS);
            synchronized (lock) {
                waiting = false;
                lock.notify();
            }
            if (!TechLogFlags.fallThrough) {
                return;
            }
        }
        // Reached when another receive is already in progress, or after the receive above when
        // fallThrough is set. The thread blocks for at most 30 s or until notified.
        synchronized (lock) {
            try {
                lock.wait(WAIT_TIMEOUT_MS);
            } catch (Exception ex) {
                log.debug(decode(""), ex);
            }
        }
    }

    /**
     * Cancels file transfer.
     */
    protected void cancelTransfer() {
        // The scenario is interrupted and deleted on the connection before the callback hears of
        // the cancel. The transfer thread is only stopped if its weak reference still holds it.
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        callback.transferCancelled();
        WeakReference<FileTransferThread> ref = threadMap.get(scenarioId);
        if (ref != null) {
            FileTransferThread t = ref.get();
            if (t != null) {
                stopTransferThread(t, false, scenarioId);
            }
        }
        if (timeoutAction != null){
            TimerService.getInstance().unregister(timeoutAction);
        }
    }


    /**
     * Handles error message and reports the file set transfer as failed.
     * @param response - {@link BtsMessage}
     */
    protected void handleError(BtsMessage response) {
        // The flag is read once, so every branch of one call sees the same value. When it is set,
        // an ErrorMessage2 is reported with code 68 and then again with code 28.
        boolean fallThrough = TechLogFlags.fallThrough;
        if (response == null){
            log.debug(decode(""));
            if (!fallThrough) {
                return;
            }
        }
        if (response instanceof ErrorMessage2){
            callback.fileSetTransferFailed(68);
            log.debug(decode(""));
            if (!fallThrough) {
                return;
            }
        }
        callback.fileSetTransferFailed(28);
        log.debug(decode("") + response.getClass() + decode(""));
    }


    /**
     * Decodes an obfuscated string.
     * @param encoded - encoded string
     * @return decoded string
     */
    private static String decode(String encoded) {
        String message = "";
        char[] cArray = encoded.toCharArray();
        int len = 1 > cArray.length ? 0 : cArray.length;
        // Same position-mod-5 XOR scheme as the other decoders, with this class's own masks. An
        // empty input is returned unchanged.
        for (int i = 0; i < len; i++) {
            int offset = i % 5;
            int mask;

            switch (offset) {
                default:
                    mask = 0x62;
                    break;
                case 3:
                    mask = 0x2e;
                    break;
                case 2:
                    mask = 0x29;
                    break;
                case 1:
                    mask = 0x5f;
                    break;
                case 0:
                    mask = 0x56;
            }
            cArray[i] = (char) (cArray[i] ^ mask);
        }
        message = new String(cArray).intern();
        return message;
    }
  
}
