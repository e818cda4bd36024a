/*
 * Fetches the tech-log configuration of one node once and reports it to a TechLogHeader handler.
 * start marks the instance as used and hands it to a new TechLogBtsThread. execute skips the BTS
 * when offline and reports 85. Otherwise it opens a scenario on the connection, sends one
 * TechLogConfigRequest for nodeType and waits up to 60 000 ms for the reply. The reply becomes
 * handleResponse with the file list, or handleFailure with an error code. cancel only logs.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.TechLogConfigRequest;
import com.nokia.em.bts.coreasset.message.TechLogConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class TechLogHeaderScenario implements Scenario {

    BtsConnection connection;

    public TechLogHeaderScenario(BtsConnection connection, TechLogHeader handler) {
        this.connection = connection;
        this.handler = handler;
    }

    public TechLogHeaderScenario(BtsConnection connection, TechLogHeader handler, BtsMessage.NodeType nodeType) {
        this(connection, handler);
        this.nodeType = nodeType;
    }

    /**
     * Set by start and never cleared in this class, so a second start on the same instance always
     * throws.
     */
    boolean started = false;
    Logger logger = Logger.getLogger(getClass());
    private TechLogHeader handler;

    @Override
    public void start() {
        logger.trace(strings[10]);
        if (started) {
            logger.debug(strings[9]);
            throw new IllegalStateException(strings[8]);
        }
        started = true;
        new TechLogBtsThread(this).start();
    }

    public Object execute() {
        boolean flag = DebugFlags.enabled;
        logger.debug(strings[4]);
        // Offline, 85 is reported before a scenario is created, so no scenario id is taken and
        // nothing is sent.
        if (CoreAssetSettings.isOffline()) {
            logger.debug(strings[2]);
            handler.handleFailure(85);
            return true;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogConfigRequest(scenarioId, nodeType));
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
        // With DebugFlags.enabled false, the first matching branch leaves the block, so the
        // handler hears exactly one outcome: TechLogConfigMessage gives the file list,
        // ErrorMessage gives its own code, ErrorMessage2 gives 68, and any other reply gives 28.
        done: {
            if (message instanceof TechLogConfigMessage) {
                TechLogConfigMessage config = (TechLogConfigMessage) message;
                logger.debug(strings[5]);
                handler.handleResponse(config.getTechLogFiles());
                if (!flag) {
                    break done;
                }
            }
            if (message instanceof ErrorMessage) {
                logger.debug(strings[3]);
                handler.handleFailure(((ErrorMessage) message).getErrorCode());
                if (!flag) {
                    break done;
                }
            }
            if (message instanceof ErrorMessage2) {
                logger.debug(strings[7]);
                handler.handleFailure(68);
                if (!flag) {
                    break done;
                }
            }
            logger.debug(strings[6]);
            handler.handleFailure(28);
        }
        // true is returned on every path, offline included; the outcome reaches callers only
        // through the handler.
        logger.debug(strings[1]);
        return true;
    }

    @Override
    public boolean cancel() {
        // Nothing is stopped here: the running exchange and the BTS are left alone, unlike
        // TechLogKeyScenario.cancel.
        logger.debug(strings[0]);
        return true;
    }

    public BtsMessage.NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(BtsMessage.NodeType nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * BTS unless the three-argument constructor or setNodeType changes it; execute reads it when
     * it builds the request.
     */
    private BtsMessage.NodeType nodeType = BtsMessage.NodeType.BTS;
    int scenarioId;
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
                        key = 50;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 43;
                        break;
                    default:
                        key = 69;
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
