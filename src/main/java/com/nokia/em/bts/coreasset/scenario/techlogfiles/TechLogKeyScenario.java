/*
 * Watches the tech-log state of one node until cancelled and reports it to a TechLogKey listener.
 * start sets the active flag and hands the instance to a TechLogNodeThread. execute sends one
 * TechLogConfigRequest and waits up to 60 000 ms for the reply. A TechLogConfigMessage sends the
 * file list to setStatus and the measurements to setDetail; the same scenario is then read every
 * pollTimeoutMs, and each TechLogFilesMessage goes to setFiles until cancel clears the flag.
 * Failures go to both setStatus and setDetail with the same code. active is touched only through
 * synchronized accessors because the caller's thread and the worker share it.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelMessage;
import com.nokia.em.bts.coreasset.message.TechLogConfigRequest;
import com.nokia.em.bts.coreasset.message.TechLogConfigMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class TechLogKeyScenario implements Scenario {

    BtsConnection connection;

    public TechLogKeyScenario(BtsConnection connection, TechLogKey handler) {
        active = false;
        logger = Logger.getLogger(getClass());
        // Each poll waits up to this many ms before the loop checks isActive again.
        pollTimeoutMs = 5000;
        nodeType = BtsMessage.NodeType.BTS;
        this.connection = connection;
        this.handler = handler;
    }

    public TechLogKeyScenario(BtsConnection connection, TechLogKey handler, BtsMessage.NodeType nodeType) {
        this(connection, handler);
        this.nodeType = nodeType;
    }

    @Override
    public void start() {
        logger.trace(strings[2]);
        // Because cancel clears active, an instance can be started again after a cancel, unlike
        // TechLogHeaderScenario.
        if (isActive()) {
            logger.debug(strings[1]);
            throw new IllegalStateException(strings[0]);
        }
        // Set before the thread starts, so the poll loop sees true at its first check.
        setActive(true);
        new TechLogNodeThread(this).start();
    }

    protected Object execute() {
        boolean flag = DebugFlags.enabled;
        logger.debug(strings[4]);
        if (CoreAssetSettings.isOffline()) {
            logger.debug(strings[7]);
            // Offline, both callbacks get 85 and nothing is sent.
            handler.setStatus(85);
            handler.setDetail(85);
            return true;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogConfigRequest(scenarioId, nodeType));
        BtsMessage btsmessage = connection.receiveFromBTS(scenarioId, 60000L);
        done: {
            if (btsmessage instanceof TechLogConfigMessage) {
                TechLogConfigMessage config = (TechLogConfigMessage) btsmessage;
                logger.debug(strings[10]);
                handler.setStatus(config.getTechLogFiles());
                handler.setDetail(config.getMeasurements());
                // keep polling for file updates until the scenario is stopped
                while (isActive()) {
                    btsmessage = connection.receiveFromBTS(scenarioId, pollTimeoutMs);
                    // Replies of any other type, error messages included, are dropped and the loop
                    // waits again.
                    if (!(btsmessage instanceof TechLogFilesMessage)) {
                        continue;
                    }
                    TechLogFilesMessage filesMessage = (TechLogFilesMessage) btsmessage;
                    handler.setFiles(filesMessage.getTechLogFiles());
                    // With DebugFlags.enabled false, only a cleared active flag ends the loop.
                    if (flag) {
                        break;
                    }
                }
                if (!flag) {
                    break done;
                }
            }
            // With DebugFlags.enabled false, only the first reply reaches these checks; errors
            // that arrive during polling were skipped above.
            if (btsmessage instanceof ErrorMessage) {
                logger.debug(strings[9]);
                handler.setStatus(((ErrorMessage) btsmessage).getErrorCode());
                handler.setDetail(((ErrorMessage) btsmessage).getErrorCode());
                if (!flag) {
                    break done;
                }
            }
            if (btsmessage instanceof ErrorMessage2) {
                logger.debug(strings[8]);
                handler.setStatus(68);
                handler.setDetail(68);
                if (!flag) {
                    break done;
                }
            }
            // Any reply that is none of the three types gives 28 to both callbacks.
            logger.debug(strings[6]);
            handler.setStatus(28);
            handler.setDetail(28);
        }
        logger.debug(strings[5]);
        return true;
    }

    @Override
    public boolean cancel() {
        // The flag is cleared before the CancelMessage is sent, so the poll loop stops after its
        // current receive. The message reuses scenarioId, which is still the int default 0 if
        // execute has not yet created a scenario.
        setActive(false);
        logger.debug(strings[3]);
        connection.sendToBTS(new CancelMessage(scenarioId));
        return true;
    }

    /**
     * Synchronized with isActive, so a write from the caller's thread is seen by the worker's
     * loop.
     */
    synchronized void setActive(boolean flag) {
        active = flag;
    }

    protected synchronized boolean isActive() {
        return active;
    }

    public BtsMessage.NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(BtsMessage.NodeType nodeType) {
        this.nodeType = nodeType;
    }

    private boolean active;
    private TechLogKey handler;
    Logger logger;
    int scenarioId;
    private final int pollTimeoutMs;
    private BtsMessage.NodeType nodeType;
    private static final String[] strings;

    static {
        // each entry is decoded by xor with a five-value key
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[11];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
