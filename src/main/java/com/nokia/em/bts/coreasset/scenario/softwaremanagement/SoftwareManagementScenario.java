/*
 * Runs one software-management exchange with a BTS connection on a separate task and reports the
 * outcome to a ScenarioCallback. start() marks the scenario started and launches a StartTask.
 * execute() opens a scenario id, sends a SoftwareManagementRequest for the chosen node type, then
 * waits for an acknowledgement and, on success, a final ServiceInfoMessage. cancel() shares the
 * volatile aborted flag and scenario id with the running task, so a wait that ends empty after a
 * cancel is logged rather than reported as a timeout.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.SoftwareManagementRequest;
import com.nokia.em.bts.coreasset.message.ServiceInfoMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

/**
 * Software Management scenario.
 */
public class SoftwareManagementScenario implements Scenario {
    BtsConnection connection;

    private Logger logger;
    private ScenarioCallback callback;
    boolean started;
    /**
     * Volatile because cancel() sets it from another thread while execute() reads it after each
     * blocking call.
     */
    private volatile boolean aborted;
    /**
     * Written by execute() once the connection creates the scenario, and read by cancel() to
     * interrupt that scenario's pending receive.
     */
    volatile int scenarioId;

    /**
     * Bounds only the second wait, for the final result; the first reply gets 60000 ms. So a
     * request can block for up to 300000 ms in all.
     */
    private static final int RESPONSE_TIMEOUT_MS = 240000;

    public static final String SCENARIO_STRING;

    /**
     * Node type placed in the request; the two-argument constructor keeps BTS.
     */
    private BtsMessage.NodeType target = BtsMessage.NodeType.BTS;

    private static final String[] STRINGS;

    static {
        SCENARIO_STRING = decode("");
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
                                 decode(""), decode(""), decode(""), decode(""), decode(""),
                                 decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String encoded) {
        // XORs each character with a key picked by its index modulo 5, then interns the result.
        // Index 7, for example, gives 7 % 5 = 2, so mask 112. Because XOR undoes itself, running
        // the output through again restores the input.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     */
    public SoftwareManagementScenario(final BtsConnection connection,
                                      final ScenarioCallback callback) {
        // Keyed on the runtime class, so a subclass logs under its own name.
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.callback = callback;
        this.started = false;
    }

    /**
     * Constructor.
     */
    public SoftwareManagementScenario(final BtsConnection connection,
                                      final ScenarioCallback callback,
                                      final BtsMessage.NodeType target) {
        // Delegates first, so logger, connection and callback are set before the target is
        // overridden.
        this(connection, callback);
        this.target = target;
    }

    @Override
    public void start() {
        // started is never reset, so a second start() throws even after the first run has ended.
        if (started) {
            throw new IllegalStateException(STRINGS[0]);
        }
        started = true;
        // Cleared before the task starts, so a cancel during the run is the only thing that can
        // set it.
        aborted = false;
        new StartTask(this).start();
    }

    @Override
    public boolean cancel() {
        // Before start() there is no scenario to interrupt, so nothing changes, yet true is still
        // returned.
        if (started) {
            // Set before interrupting, so a receive that wakes with null already sees the abort.
            aborted = true;
            connection.interruptScenario(scenarioId);
        }

        return true;
    }

    protected Object execute() {
        // Flow flag; every branch below is taken only while it is zero.
        int mode = TransferConfig.mode;

        // In offline mode nothing is sent and the callback gets result 85 at once.
        if (CoreAssetSettings.isOffline()) {
            logger.debug(STRINGS[9]);
            callback.scenarioFinished(85);
            return null;
        }

        scenarioId = connection.createScenario();
        // Catches a cancel that arrived before the scenario id existed, when the interrupt had no
        // id to target.
        if (aborted) {
            return null;
        }
        connection.sendToBTS(new SoftwareManagementRequest(scenarioId, target));

        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        if (reply instanceof ErrorMessage) {
            ErrorMessage response = (ErrorMessage) reply;
            handled:
            {
                // Only a successful acknowledgement leads to the second, longer wait; otherwise
                // its error code goes to scenarioRejected.
                if (response.isSuccess()) {
                    reply = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT_MS);
                    if (reply instanceof ServiceInfoMessage) {
                        ServiceInfoMessage msg = (ServiceInfoMessage) reply;
                        int resultCode = msg.getMode();
                        reported:
                        {
                            // With mode zero, result 36 ends with scenarioCompleted alone; other
                            // results go to scenarioFinished, or to scenarioFinishedWithMessage
                            // when the message carries a value.
                            if (resultCode == 36) {
                                logger.debug(STRINGS[4]);
                                callback.scenarioCompleted();
                                if (mode == 0) {
                                    break reported;
                                }
                            }
                            logger.debug(STRINGS[1]);
                            String value = msg.getValue();
                            if (value == null) {
                                callback.scenarioFinished(resultCode);
                                if (mode == 0) {
                                    break reported;
                                }
                            }
                            callback.scenarioFinishedWithMessage(resultCode, value);
                        }
                        if (mode == 0) {
                            break handled;
                        }
                    }
                    // An ErrorMessage2 here is reported as result 68 with a message, unlike the
                    // first reply's bare 68.
                    if (reply instanceof ErrorMessage2) {
                        logger.error(STRINGS[7]);
                        callback.scenarioFinishedWithMessage(68, STRINGS[6]);
                        if (mode == 0) {
                            break handled;
                        }
                    }
                    // A null reply is a quiet abort if cancel() ran, otherwise result 87.
                    if (reply == null) {
                        if (aborted) {
                            logger.debug(STRINGS[5]);
                            if (mode == 0) {
                                break handled;
                            }
                        }
                        logger.debug(STRINGS[11]);
                        callback.scenarioFinished(87);
                        if (mode == 0) {
                            break handled;
                        }
                    }
                    // Any other reply type gets result 28.
                    logger.error(STRINGS[8]);
                    callback.scenarioFinished(28);
                    if (mode == 0) {
                        break handled;
                    }
                }
                int errorCode = response.getErrorCode();
                logger.debug(STRINGS[12] + errorCode);
                callback.scenarioRejected(errorCode);
            }
            if (mode == 0) {
                return null;
            }
        }
        // With mode zero, this tail runs only when the first reply was not an ErrorMessage, and it
        // maps the reply the same way: 68, then abort or 87, then 28.
        if (reply instanceof ErrorMessage2) {
            logger.error(STRINGS[3]);
            callback.scenarioFinished(68);
            if (mode == 0) {
                return null;
            }
        }
        if (reply == null) {
            if (aborted) {
                logger.debug(STRINGS[2]);
                if (mode == 0) {
                    return null;
                }
            }
            logger.debug(STRINGS[13]);
            callback.scenarioFinished(87);
            if (mode == 0) {
                return null;
            }
        }
        logger.error(STRINGS[10]);
        callback.scenarioFinished(28);
        return null;
    }
}
