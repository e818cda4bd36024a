/*
 * Holds the outcome of one self-test run for other threads to read. State and test level are
 * volatile, so a reader sees the latest write, while the event list is guarded by the report's own
 * lock in record.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BtsInfoMessage;
import com.nokia.em.bts.coreasset.message.NodeInfoMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStates.ScenarioState;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The report of one self-test run: its state, test level, nodes, BTS info,
 * failure code and the BTS messages of the test.
 */
public class ScenarioReport
{
    /**
     * A new report starts as NOT_STARTED.
     */
    private volatile ScenarioState state = ScenarioState.NOT_STARTED;
    private volatile String testLevelName = "";
    private final List<NodeInfoMessage> nodes = new ArrayList<NodeInfoMessage>();
    private BtsInfoMessage btsInfo;
    private int failureCode;
    private final List<BtsMessage> events = new ArrayList<BtsMessage>();

    public static ScenarioReport create()
    {
        return new ScenarioReport();
    }

    public void setState(ScenarioState state)
    {
        this.state = state;
    }

    public ScenarioState getState()
    {
        return state;
    }

    public void setTestLevel(String testLevelName)
    {
        this.testLevelName = testLevelName;
    }

    public String getTestLevelName()
    {
        return testLevelName;
    }

    public Iterable<NodeInfoMessage> getNodes()
    {
        // Returns the list itself, not a copy, so callers see later changes and cannot rely on a
        // snapshot.
        return nodes;
    }

    public BtsInfoMessage getBtsInfo()
    {
        return btsInfo;
    }

    public int getFailureCode()
    {
        return failureCode;
    }

    /** Keeps a progress or termination message of the test. */
    public synchronized void record(BtsMessage event)
    {
        // ArrayList is not thread safe; the method lock keeps concurrent records from corrupting
        // it.
        events.add(event);
    }
}
