/*
 * Drives one scenario run over a BTS connection. A constructor turns its arguments into one
 * parameter text. execute asks the connection for a scenario instance, sends the create message
 * and, on an accepted reply, registers the run and waits at a two-party barrier. cancel sends a
 * cancel message and starts a monitor task at most once, while receiveLoop reads status and error
 * messages for the instance and reports them to the BtsTest2 control. The barrier is shared by
 * execute and cleanup, so the thread in execute stays blocked until cleanup has torn the scenario
 * down.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsScenarioBase;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.NodeType;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Scenario that creates a named scenario with its parameters on the BTS,
 * reports the resulting sequence steps to the test control and synchronizes
 * with the end of the scenario through a cyclic barrier. Starting the scenario
 * and monitoring a cancel request run in their own threads.
 */
public class BtsScenarioTest2 extends BtsScenarioBase implements Scenario,
        StoppableScenario
{
    /**
     * @param conn
     *            The connection to the BTS.
     * @param control
     *            The test control that receives the sequence steps.
     * @param type
     *            The scenario name.
     * @param delayMs
     *            The first scenario parameter.
     * @param coreAssetId
     *            The id reported with each step.
     */
    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int delayMs, int coreAssetId)
    {
        // Binds connection, control and name, stores coreAssetId as btsId and passes -1 as
        // timeoutSeconds, so activate never schedules the timeout listener for runs built with
        // this form.
        init(conn, control, type, coreAssetId, -1);
        StringBuffer buf = new StringBuffer();
        // The parameter text is the plain concatenation of formatParam pieces in this order. The
        // third entry always carries the fixed constant STRINGS[47] rather than an argument.
        buf.append(formatParam(STRINGS[48], Integer.valueOf(delayMs)));
        buf.append(formatParam(STRINGS[49], Integer.valueOf(coreAssetId)));
        buf.append(formatParam(STRINGS[50], STRINGS[47]));
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    /**
     * Builds the same parameters as the five-argument form. The given sourceType then replaces the
     * BTS default, so it is the node type carried by the create and cancel messages of this run.
     */
    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int delayMs, int coreAssetId, NodeType sourceType)
    {
        this(conn, control, type, delayMs, coreAssetId);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, Boolean m_transceiverOff)
    {
        // Passes m_startPrb as btsId and m_step as timeoutSeconds to init. A step of 5 makes
        // activate schedule the timeout listener with a delay argument of 5000, while a step of 0
        // or less schedules nothing.
        init(conn, control, type, m_startPrb, m_step);
        StringBuffer buf = new StringBuffer();
        buf.append(formatParam(STRINGS[33], Integer.valueOf(m_startPrb)));
        buf.append(formatParam(STRINGS[35], Integer.valueOf(m_endPrb)));
        buf.append(formatParam(STRINGS[31], Integer.valueOf(m_step)));
        buf.append(formatParam(STRINGS[32], Long.valueOf(m_interval)));
        buf.append(formatParam(STRINGS[34], Long.valueOf(m_timeout)));
        // A null m_transceiverOff appends nothing, so that entry is sent only when the caller
        // supplies a value.
        buf.append(formatOptional(m_transceiverOff));
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, Boolean m_transceiverOff, NodeType sourceType)
    {
        this(conn, control, type, m_startPrb, m_endPrb, m_step, m_interval,
                m_timeout, m_transceiverOff);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int start, int end, int step, long interval, long timeout,
            float m_threshold, long m_threCount, Boolean m_transceiverOff)
    {
        // As in the other range forms, init receives start as btsId and step as timeoutSeconds, so
        // step also decides whether a timer is scheduled.
        init(conn, control, type, start, step);
        StringBuffer buf = new StringBuffer();
        buf.append(formatParam(STRINGS[4], Integer.valueOf(start)));
        buf.append(formatParam(STRINGS[3], Integer.valueOf(end)));
        buf.append(formatParam(STRINGS[8], Integer.valueOf(step)));
        buf.append(formatParam(STRINGS[5], Long.valueOf(interval)));
        buf.append(formatParam(STRINGS[2], Long.valueOf(timeout)));
        // STRINGS[6] and STRINGS[1] are appended raw, with no name or value, around the threshold
        // and count entries. Moving these lines changes the text the BTS receives.
        buf.append(STRINGS[6]);
        // The float threshold is written in Float's string form, for example 0.5 becomes 0.5 and 3
        // becomes 3.0.
        buf.append(formatParam(STRINGS[7], Float.valueOf(m_threshold)));
        buf.append(formatParam(STRINGS[0], Long.valueOf(m_threCount)));
        buf.append(STRINGS[1]);
        buf.append(formatOptional(m_transceiverOff));
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int start, int end, int step, long interval, long timeout,
            float m_threshold, long m_threCount, Boolean m_transceiverOff,
            NodeType sourceType)
    {
        this(conn, control, type, start, end, step, interval, timeout,
                m_threshold, m_threCount, m_transceiverOff);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, String type)
    {
        // This form takes the name last, uses its own parameter names STRINGS[51] to STRINGS[55]
        // and adds no optional flag.
        init(conn, control, type, m_startPrb, m_step);
        StringBuffer buf = new StringBuffer();
        buf.append(formatParam(STRINGS[52], Integer.valueOf(m_startPrb)));
        buf.append(formatParam(STRINGS[54], Integer.valueOf(m_endPrb)));
        buf.append(formatParam(STRINGS[53], Integer.valueOf(m_step)));
        buf.append(formatParam(STRINGS[51], Long.valueOf(m_interval)));
        buf.append(formatParam(STRINGS[55], Long.valueOf(m_timeout)));
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, String type, NodeType sourceType)
    {
        this(conn, control, m_startPrb, m_endPrb, m_step, m_interval,
                m_timeout, type);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, long m_energyHi, Boolean m_transceiverOff)
    {
        init(conn, control, type, m_startPrb, m_step);
        StringBuffer buf = new StringBuffer();
        buf.append(formatParam(STRINGS[12], Integer.valueOf(m_startPrb)));
        buf.append(formatParam(STRINGS[11], Integer.valueOf(m_endPrb)));
        buf.append(formatParam(STRINGS[13], Integer.valueOf(m_step)));
        buf.append(formatParam(STRINGS[14], Long.valueOf(m_interval)));
        buf.append(formatParam(STRINGS[9], Long.valueOf(m_timeout)));
        // The energy entry sits between the timeout and the optional transceiver flag, which
        // formatOptional drops when null.
        buf.append(formatParam(STRINGS[10], Long.valueOf(m_energyHi)));
        buf.append(formatOptional(m_transceiverOff));
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, long m_energyHi, Boolean m_transceiverOff,
            NodeType sourceType)
    {
        this(conn, control, type, m_startPrb, m_endPrb, m_step, m_interval,
                m_timeout, m_energyHi, m_transceiverOff);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_rxTestMode, String m_filter)
    {
        // Start of a chain of defaults: -1 for applicationMode here leads to -1 for periodSeconds
        // in the next form, and either -1 leaves its entry out of the text.
        this(conn, control, type, m_rxTestMode, m_filter, -1);
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_rxTestMode, String m_filter, NodeType sourceType)
    {
        // Delegation goes through the form without a source type, so the default BTS is set first
        // and then overwritten.
        this(conn, control, type, m_rxTestMode, m_filter, -1);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_rxTestMode, String m_filter, int m_applicationMode)
    {
        this(conn, control, type, m_rxTestMode, m_filter, m_applicationMode, -1);
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_rxTestMode, String m_filter, int m_applicationMode,
            NodeType sourceType)
    {
        this(conn, control, type, m_rxTestMode, m_filter, m_applicationMode, -1);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_rxTestMode, String m_filter, int m_applicationMode,
            int periodSeconds)
    {
        // m_rxTestMode becomes btsId and the timeout is -1, so no timer is ever scheduled for
        // these receiver test runs.
        init(conn, control, type, m_rxTestMode, -1);
        StringBuffer buf = new StringBuffer();

        try
        {
            buf.append(formatParam(STRINGS[38], Integer.valueOf(m_rxTestMode)));
            // The filter String is concatenated as given. A null filter becomes the text null
            // inside the entry rather than being skipped.
            buf.append(formatParam(STRINGS[41], m_filter));
            // Example: rxTestMode 1, applicationMode 2 and periodSeconds -1 give three entries:
            // mode, filter and application mode. Any value other than -1, even 0, is sent.
            if (m_applicationMode != -1)
                buf.append(formatParam(STRINGS[39], Integer.valueOf(m_applicationMode)));
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }

        try
        {
            // A periodSeconds of 30 adds a STRINGS[40] entry with value 30. Only -1 suppresses it.
            if (periodSeconds != -1)
                buf.append(formatParam(STRINGS[40], Integer.valueOf(periodSeconds)));
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_rxTestMode, String m_filter, int m_applicationMode,
            int periodSeconds, NodeType sourceType)
    {
        this(conn, control, type, m_rxTestMode, m_filter, m_applicationMode,
                periodSeconds);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, int m_maxIteration, String m_txRxRatio,
            Boolean m_fastConverge)
    {
        // Iteration variant. The ratio is sent as the given String and m_fastConverge is optional
        // in the same way as the transceiver flag of the other forms.
        init(conn, control, type, m_startPrb, m_step);
        StringBuffer buf = new StringBuffer();
        buf.append(formatParam(STRINGS[24], Integer.valueOf(m_startPrb)));
        buf.append(formatParam(STRINGS[29], Integer.valueOf(m_endPrb)));
        buf.append(formatParam(STRINGS[27], Integer.valueOf(m_step)));
        buf.append(formatParam(STRINGS[30], Long.valueOf(m_interval)));
        buf.append(formatParam(STRINGS[26], Long.valueOf(m_timeout)));
        buf.append(formatParam(STRINGS[25], Integer.valueOf(m_maxIteration)));
        buf.append(formatParam(STRINGS[28], m_txRxRatio));
        buf.append(formatOptional(m_fastConverge));
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, int m_maxIteration, String m_txRxRatio,
            Boolean m_fastConverge, NodeType sourceType)
    {
        this(conn, control, type, m_startPrb, m_endPrb, m_step, m_interval,
                m_timeout, m_maxIteration, m_txRxRatio, m_fastConverge);
        this.sourceType = sourceType;
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, long m_txPower, int m_maxIteration,
            String m_txRxRatio, Boolean m_fastConverge)
    {
        init(conn, control, type, m_startPrb, m_step);
        StringBuffer buf = new StringBuffer();
        // Same text layout as the previous form plus a transmit power entry between timeout and
        // maxIteration, using the names STRINGS[16] to STRINGS[23].
        buf.append(formatParam(STRINGS[16], Integer.valueOf(m_startPrb)));
        buf.append(formatParam(STRINGS[20], Integer.valueOf(m_endPrb)));
        buf.append(formatParam(STRINGS[21], Integer.valueOf(m_step)));
        buf.append(formatParam(STRINGS[19], Long.valueOf(m_interval)));
        buf.append(formatParam(STRINGS[18], Long.valueOf(m_timeout)));
        buf.append(formatParam(STRINGS[23], Long.valueOf(m_txPower)));
        buf.append(formatParam(STRINGS[22], Integer.valueOf(m_maxIteration)));
        buf.append(formatParam(STRINGS[17], m_txRxRatio));
        buf.append(formatOptional(m_fastConverge));
        this.scenarioParams = buf.toString();
        this.scenarioRegistry = ScenarioRegistry.getInstance();
    }

    public BtsScenarioTest2(BtsConnection conn, BtsTest2 control, String type,
            int m_startPrb, int m_endPrb, int m_step, long m_interval,
            long m_timeout, long m_txPower, int m_maxIteration,
            String m_txRxRatio, Boolean m_fastConverge, NodeType sourceType)
    {
        this(conn, control, type, m_startPrb, m_endPrb, m_step, m_interval,
                m_timeout, m_txPower, m_maxIteration, m_txRxRatio,
                m_fastConverge);
        this.sourceType = sourceType;
    }

    protected String formatParam(String name, Object value)
    {
        // Builds one entry: the marker STRINGS[37], the name, the value's string form, then
        // STRINGS[36] and the name again. Boxed numbers and Booleans turn into their toString
        // text, and a null value becomes null through string concatenation.
        return STRINGS[37] + name + "" + value + STRINGS[36] + name + "";
    }

    protected String getParams()
    {
        // Returns the text built once by the constructor. The same string is also passed directly
        // into the create message in execute.
        return scenarioParams;
    }

    protected String formatOptional(Boolean b)
    {
        // Starts empty so a null flag contributes nothing to the parameter text.
        String s = "";

        if (b != null)
            s = formatParam(STRINGS[15], b);

        return s;
    }

    public static final long RETRY_LIMIT = 3L;

    private static final int DEFAULT_DELAY_MS = 1000;

    /**
     * Set from init's second number. Only values above zero start a timer, and -1 is the usual
     * value meaning no timeout.
     */
    private int timeoutSeconds = -1;

    /**
     * Created in init for this object and handed to TimerService by activate when a timeout is
     * set.
     */
    ActionListener timeoutListener = null;

    /**
     * Guards start so each object starts its run at most once.
     */
    boolean started = false;

    /**
     * Logger is created in init per concrete class, since getClass() is used instead of a fixed
     * class.
     */
    private Logger logger;

    /**
     * Value reported with every state and used with scenarioName to find the registered test in
     * cancel. Depending on the constructor it holds coreAssetId, the start value or the rx test
     * mode.
     */
    private int btsId;

    private BtsTest2 btsControl;

    private String scenarioName;

    /**
     * Built once in the constructor and never rebuilt, so later parameter changes need a new
     * object.
     */
    private String scenarioParams;

    private ScenarioRegistry scenarioRegistry;

    /**
     * Two parties: execute waits here after activation, and cleanup waits here after teardown.
     * Neither side passes until the other arrives.
     */
    private CyclicBarrier barrier;

    private SessionManager sessionManager;

    /**
     * Set when a cancel message is sent and cleared when an error message arrives. While it is
     * false, receiveLoop ignores status and error messages.
     */
    boolean awaitingAck = false;

    BtsConnection connection;

    /**
     * Defaults to BTS. It is placed in both the create and the cancel message, so both carry the
     * same node type unless it is changed in between.
     */
    private NodeType sourceType = NodeType.BTS;

    /**
     * Assigned by connection.createScenario in execute. It is the key used for receiving, session
     * registration, registry removal and deletion.
     */
    int scenarioInstance;

    /**
     * Keeps repeated cancel calls from starting more than one monitor task.
     */
    protected boolean monitorStarted;

    private static final String[] STRINGS;

    private void init(BtsConnection conn, BtsTest2 control, String type,
            int coreAssetId, int timeoutSeconds)
    {
        // A new barrier per object means a run's two waiters never share a barrier with another
        // run.
        barrier = new CyclicBarrier(2);
        logger = Logger.getLogger(getClass());
        this.connection = conn;
        this.btsControl = control;
        this.scenarioName = type;
        this.btsId = coreAssetId;
        this.timeoutSeconds = timeoutSeconds;
        // The listener registration is undone only on the teardown paths in execute and in
        // cleanup.
        conn.addConnectionInfoListener(this);
        // Both managers are fetched as shared instances, so registrations from different scenario
        // objects go into the same session manager and registry.
        sessionManager = SessionManager.getInstance();
        timeoutListener = new TestTimeoutListener(this);
    }

    @Override
    public void start()
    {
        try
        {
            logger.debug(STRINGS[42]);
            // A second call throws IllegalStateException, and the flag stays true.
            if (started)
                throw new IllegalStateException(STRINGS[43]);
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }
        started = true;
        // The run proceeds on a separately started StartTask, so start returns without waiting for
        // the BTS.
        new StartTask(this).start();
    }

    protected Object execute()
    {
        // The debug flag is read once, so a change while this call runs does not affect which
        // branches it takes.
        int dFlag = BtsTest.debugFlag;

        try
        {
            logger.debug(STRINGS[45]);
            // In offline mode no instance is created and nothing is sent. State 85 is reported and
            // true is returned, the only true result of this method.
            if (CoreAssetSettings.isOffline())
            {
                logger.debug(STRINGS[44]);
                btsControl.reportScenarioState(scenarioName, btsId, 85);
                return true;
            }
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }
        // The instance number must exist before the message is built, because both the create
        // message and the reply lookup are keyed by it.
        scenarioInstance = connection.createScenario();
        CreateScenarioMessage csm = new CreateScenarioMessage(
                scenarioInstance, scenarioName, scenarioParams, sourceType);
        connection.sendToBTS(csm);
        // Waits for the reply to this instance only. A reply that is neither a response nor an
        // error message, null included, ends in the logged error path below.
        BtsMessage msg = connection.receiveFromBTS(scenarioInstance,
                200000L);
        try
        {
            if (msg instanceof CreateScenarioResponse)
            {
                CreateScenarioResponse response = (CreateScenarioResponse) msg;

                try
                {
                    // Any code other than 34 counts as a rejection. The code goes through
                    // reportError, the instance is deleted and the listener removed before
                    // returning false.
                    if (response.getCode() != 34)
                    {
                        reportError(response.getCode());
                        connection.deleteScenario(scenarioInstance);
                        connection.removeConnectionInfoListener(this);
                        return false;
                    }
                }
                catch (IllegalStateException ise)
                {
                    throw ise;
                }
                // Registration and the running state come before the barrier, so cancel can find
                // the test while this thread waits.
                activate();
                // Blocks until cleanup reaches the barrier from another thread, which only happens
                // after the scenario has been removed and deleted.
                awaitBarrier();
                // With the debug flag at 0, an accepted run returns false as soon as the barrier
                // opens. Otherwise control continues into the teardown and error reporting below.
                if (dFlag == 0)
                    return false;
            }
            connection.deleteScenario(scenarioInstance);
            connection.removeConnectionInfoListener(this);

            try
            {
                // An error message instead of a response is reported as state 68. With the debug
                // flag at 0 that is the whole outcome.
                if (msg instanceof ErrorMessage2)
                {
                    btsControl.reportScenarioState(scenarioName, btsId, 68);
                    if (dFlag == 0)
                        return false;
                }
            }
            catch (IllegalStateException ise)
            {
                throw ise;
            }
            // Reached for a missing or unexpected reply, or when the debug flag lets the earlier
            // branches fall through. It logs and reports error 28 to the control.
            logger.error(STRINGS[46]);
            btsControl.reportError(28);
            try
            {
                return false;
            }
            catch (IllegalStateException ise)
            {
                throw ise;
            }
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }
    }

    /**
     * Reports the sequence step for an error code received when creating the
     * scenario. Unless the debug flag is set, only the step of the given code
     * is reported.
     * 
     * @param status
     *            The error code to report.
     */
    private void reportError(int status)
    {
        int dFlag = BtsTest.debugFlag;

        try
        {
            // Each case reports one step. With a nonzero debug flag it falls through to every
            // later case. For example, code 107 reports only 17 when the flag is 0, but 17, 18,
            // 12, 13, 14 and -1 otherwise. An unlisted code reports -1.
            switch (status)
            {
                case 42:
                    btsControl.reportScenarioState(scenarioName, btsId, 6);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 58:
                    btsControl.reportScenarioState(scenarioName, btsId, 10);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 59:
                    btsControl.reportScenarioState(scenarioName, btsId, 11);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 105:
                    btsControl.reportScenarioState(scenarioName, btsId, 15);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 106:
                    btsControl.reportScenarioState(scenarioName, btsId, 16);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 107:
                    btsControl.reportScenarioState(scenarioName, btsId, 17);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 108:
                    btsControl.reportScenarioState(scenarioName, btsId, 18);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 60:
                    btsControl.reportScenarioState(scenarioName, btsId, 12);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 61:
                    btsControl.reportScenarioState(scenarioName, btsId, 13);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 62:
                    btsControl.reportScenarioState(scenarioName, btsId, 14);
                    if (dFlag == 0)
                        return;
                    // Fall through

                default:
                    btsControl.reportScenarioState(scenarioName, btsId, -1);
            }
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }
    }

    /**
     * Registers the created scenario with the session manager and the scenario
     * registry, reports that it is running and, if a timeout was given, starts
     * the timer.
     */
    protected void activate()
    {
        // Session registration uses the instance number, while the registry entry carries name,
        // instance and btsId, the values cancel later searches by.
        sessionManager.register(this, scenarioInstance);
        BtsTest test = new BtsTest(scenarioName, scenarioInstance, true, btsId);

        try
        {
            scenarioRegistry.register(test);
            btsControl.reportScenarioState(scenarioName, btsId, 1);
            // With timeoutSeconds 10 the listener is scheduled with 10 * 1000 = 10000. With 0 or
            // -1 no timer runs.
            if (timeoutSeconds > 0)
                TimerService.getInstance().schedule(timeoutListener,
                        timeoutSeconds * 1000);
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }
    }

    /**
     * Looks up the registered test with this scenario name on this BTS and,
     * if there is one, sends a cancel message for it to the BTS and starts the
     * monitor that waits for the answer.
     * 
     * @return false if the registered test disappeared between the two
     *         lookups, true otherwise.
     */
    @Override
    public boolean cancel()
    {
        BtsTest pendingTest = null;

        // With no registered test nothing is sent and true is still returned, so a true result
        // does not prove that a cancel went out.
        if (scenarioRegistry.find(btsId, scenarioName) != null)
        {
            pendingTest = scenarioRegistry.find(btsId, scenarioName);
            try
            {
                if (pendingTest == null)
                    return false;
            }
            catch (IllegalStateException ise)
            {
                throw ise;
            }

            // The cancel targets the registered test's id, not scenarioInstance directly, and
            // reuses this object's scenarioName and sourceType.
            CancelScenarioMessage csm = new CancelScenarioMessage(pendingTest
                    .getId(), scenarioName, sourceType);
            try
            {
                connection.sendToBTS(csm);
                // Set only after the send, so status messages count as answers only once a cancel
                // has gone out.
                awaitingAck = true;
                // A second cancel sends another message but reuses the monitor already started by
                // the first.
                if (!monitorStarted)
                {
                    startMonitor();
                    monitorStarted = true;
                }
            }
            catch (IllegalStateException ise)
            {
                throw ise;
            }
        }
        return true;
    }

    private void startMonitor()
    {
        new MonitorTask(this).start();
    }

    /**
     * Receives the messages of this scenario from the BTS until the scenario
     * has ended or no message arrives.
     */
    protected void receiveLoop()
    {
        int dFlag = BtsTest.debugFlag;

        while (true)
        {
            // Each pass waits for the next message of this instance. A null result is treated
            // below as the end of the scenario.
            BtsMessage msg = connection.receiveFromBTS(scenarioInstance,
                    200000L);

            try
            {
                // Status messages are handled only while a cancel is pending. The status goes to
                // the session manager and the control before deciding whether to stop.
                if ((msg instanceof ScenarioStatusMessage) && awaitingAck)
                {
                    int status = ((ScenarioStatusMessage) msg).getStatus();
                    sessionManager.reportStatus(scenarioInstance, status);
                    reportStatus(status);
                    try
                    {
                        // Status 34 or 39 ends the loop through cleanup, which also releases the
                        // thread waiting in execute. Other statuses keep the loop running.
                        if ((status == 34) || (status == 39))
                        {
                            cleanup();
                            return;
                        }
                    }
                    catch (IllegalStateException ise)
                    {
                        throw ise;
                    }
                    if (dFlag == 0)
                        continue;
                }

                try
                {
                    if (msg instanceof ErrorMessage2)
                    {
                        try
                        {
                            // An error while a cancel is pending is reported as instance state 68
                            // and clears awaitingAck, so later status messages are ignored until
                            // cancel is called again.
                            if (awaitingAck)
                            {
                                btsControl.reportInstanceState(btsId, 68);
                                awaitingAck = false;
                                if (dFlag == 0)
                                    continue;
                            }
                        }
                        catch (IllegalStateException ise)
                        {
                            throw ise;
                        }

                    }
                }
                catch (IllegalStateException ise)
                {
                    throw ise;
                }

                try
                {
                    // No message at all is reported as state 1 and tears the scenario down like a
                    // final status. Unmatched non-null messages are simply skipped.
                    if (msg == null)
                    {
                        btsControl.reportInstanceState(btsId, 1);
                        cleanup();
                        return;
                    }
                }
                catch (IllegalStateException ise)
                {
                    throw ise;
                }
            }
            catch (IllegalStateException ise)
            {
                throw ise;
            }
        }
    }

    /**
     * Given a numeric status, generate the appropriate sequence step. Unless
     * the debug flag is set, only the step of the given status is reported.
     * 
     * @param status
     *            The status to report.
     */
    private void reportStatus(int status)
    {
        int dFlag = BtsTest.debugFlag;

        try
        {
            // Same fall-through scheme as reportError, but it reports instance states. Status 58
            // alone gives 10 when the flag is 0, and otherwise 10, 11, 15, 16, 17, 18 and -1.
            // Status 34 with the flag set also reports 2 and everything after it.
            switch (status)
            {
                case 34:
                    btsControl.reportInstanceState(btsId, 1);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 39:
                    btsControl.reportInstanceState(btsId, 2);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 58:
                    btsControl.reportInstanceState(btsId, 10);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 59:
                    btsControl.reportInstanceState(btsId, 11);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 105:
                    btsControl.reportInstanceState(btsId, 15);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 106:
                    btsControl.reportInstanceState(btsId, 16);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 107:
                    btsControl.reportInstanceState(btsId, 17);
                    if (dFlag == 0)
                        return;
                    // Fall through

                case 108:
                    btsControl.reportInstanceState(btsId, 18);
                    if (dFlag == 0)
                        return;
                    // Fall through

                default:
                    btsControl.reportInstanceState(btsId, -1);
            }
        }
        catch (IllegalStateException ise)
        {
            throw ise;
        }
    }

    /**
     * Removes the scenario from the registry, deletes it on the connection,
     * stops listening to the connection and waits at the barrier.
     */
    private void cleanup()
    {
        // The order matters for the waiter: the barrier is entered last, so execute resumes only
        // after registry removal, deletion and listener removal have happened.
        scenarioRegistry.remove(scenarioInstance);
        connection.deleteScenario(scenarioInstance);
        connection.removeConnectionInfoListener(this);
        awaitBarrier();
    }

    /**
     * Wait for a single barrier.
     */
    private void awaitBarrier()
    {
        try
        {
            // Returns only when the second party arrives, so a cleanup without an execute waiting,
            // or the reverse, blocks its thread.
            barrier.await();
        }
        catch (InterruptedException x)
        {
            // Both checked barrier exceptions become the unchecked IllegalThreadStateException, so
            // execute, cleanup and abort declare no checked exceptions. The thread's interrupt
            // status is not restored.
            throw new IllegalThreadStateException();
        }
        catch (BrokenBarrierException x)
        {
            throw new IllegalThreadStateException();
        }

    }

    public NodeType getSourceType()
    {
        return this.sourceType;
    }

    public void setSourceType(NodeType sourceType)
    {
        // A change takes effect for messages built afterwards, meaning a later create in execute
        // or a later cancel.
        this.sourceType = sourceType;
    }

    /**
     * Reports the end of the scenario and releases it.
     */
    public void abort()
    {
        // Reports the same instance state 1 that receiveLoop uses when no message arrives, then
        // tears down through cleanup, which waits at the barrier.
        btsControl.reportInstanceState(btsId, 1);
        cleanup();
    }

    @Override
    public void close()
    {
        // Closing is a cancel whose result is ignored, so close returns even when no registered
        // test was found.
        cancel();
    }

    public static final String SCENARIO_ALPHA;

    public static final String SCENARIO_BETA;

    public static final String SCENARIO_GAMMA;

    public static final String SCENARIO_DELTA;

    public static final String SCENARIO_EPSILON;

    public static final String SCENARIO_ZETA;

    public static final String SCENARIO_ETA;

    public static final String SCENARIO_THETA;

    public static final String SCENARIO_IOTA;

    public static final String SCENARIO_KAPPA;

    public static final String SCENARIO_LAMBDA;

    public static final String SCENARIO_MU;

    public static final String SCENARIO_NU;

    public static final String SCENARIO_XI;

    public static final String SCENARIO_OMICRON;

    public static final String SCENARIO_PI;

    public static final String SCENARIO_RHO;

    public static final String SCENARIO_SIGMA;

    public static final String SCENARIO_TAU;

    public static final String SCENARIO_UPSILON;

    public static final String SCENARIO_PHI;

    public static final String SCENARIO_CHI;

    public static final String SCENARIO_PSI;

    public static final String SCENARIO_OMEGA;

    static
    {
        // The table is filled in a local array and assigned to STRINGS only after all 56 entries
        // are set, so STRINGS never holds a partly filled table.
        String[] strings = new String[56];

        // The 24 public name constants are decoded once at class load with the same routine as the
        // table entries.
        SCENARIO_ALPHA = decode("");
        SCENARIO_GAMMA = decode("");
        SCENARIO_OMICRON = decode("");
        SCENARIO_EPSILON = decode("");
        SCENARIO_IOTA = decode("");
        SCENARIO_OMEGA = decode("");
        SCENARIO_LAMBDA = decode("");
        SCENARIO_RHO = decode("");
        SCENARIO_ETA = decode("");
        SCENARIO_PHI = decode("");
        SCENARIO_CHI = decode("");
        SCENARIO_BETA = decode("");
        SCENARIO_PSI = decode("");
        SCENARIO_THETA = decode("");
        SCENARIO_TAU = decode("");
        SCENARIO_UPSILON = decode("");
        SCENARIO_NU = decode("");
        SCENARIO_XI = decode("");
        SCENARIO_PI = decode("");
        SCENARIO_KAPPA = decode("");
        SCENARIO_MU = decode("");
        SCENARIO_DELTA = decode("");
        SCENARIO_ZETA = decode("");
        SCENARIO_SIGMA = decode("");

        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
        strings[27] = decode("");
        strings[28] = decode("");
        strings[29] = decode("");
        strings[30] = decode("");
        strings[31] = decode("");
        strings[32] = decode("");
        strings[33] = decode("");
        strings[34] = decode("");
        strings[35] = decode("");
        strings[36] = decode("");
        strings[37] = decode("");
        strings[38] = decode("");
        strings[39] = decode("");
        strings[40] = decode("");
        strings[41] = decode("");
        strings[42] = decode("");
        strings[43] = decode("");
        strings[44] = decode("");
        strings[45] = decode("");
        strings[46] = decode("");
        strings[47] = decode("");
        strings[48] = decode("");
        strings[49] = decode("");
        strings[50] = decode("");
        strings[51] = decode("");
        strings[52] = decode("");
        strings[53] = decode("");
        strings[54] = decode("");
        strings[55] = decode("");
        STRINGS = strings;
    }

    /**
     * Decodes a string constant stored in XOR-encoded form.
     */
    private static String decode(String encoded)
    {
        // toCharArray gives a fresh array, so decoding works on a copy and the argument String is
        // left as it was.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        // A one-character string is decoded before the length is checked
        boolean decodeFirst = length == 1;

        while (decodeFirst || length > index)
        {
            decodeFirst = false;
            int key;
            // The key repeats every five characters. For example, index 7 gives 7 % 5 = 2 and key
            // 41. Applying the same keys a second time restores the input, because XOR is its own
            // inverse.
            switch (index % 5)
            {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes equal decoded values share one String instance across the class.
        return new String(chars).intern();
    }

}
