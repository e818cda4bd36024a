/*
 * One process-wide map from scenario id to BtsTest. All methods lock the single instance, so
 * registration, removal and lookup from different threads do not interleave.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scenarios running on the BTS, by their scenario id, shared by all
 * scenarios of the process.
 */
public final class ScenarioRegistry
{
    private static final ScenarioRegistry INSTANCE = new ScenarioRegistry();

    /**
     * Insertion ordered: registering an id again replaces the test but keeps its original
     * position, and find returns the earliest registered match.
     */
    private final Map<Integer, BtsTest> tests = new LinkedHashMap<Integer, BtsTest>();

    private ScenarioRegistry()
    {
    }

    public static ScenarioRegistry getInstance()
    {
        return INSTANCE;
    }

    /** Registers the test under its scenario id. */
    public synchronized void register(BtsTest test)
    {
        tests.put(Integer.valueOf(test.getId()), test);
    }

    /** Forgets the test of the scenario id. */
    public synchronized void remove(int scenarioId)
    {
        tests.remove(Integer.valueOf(scenarioId));
    }

    /** The test of the given BTS and name, null when none is registered. */
    public synchronized BtsTest find(int btsId, String name)
    {
        // A linear scan; with two tests of the same BTS and name, the one met first wins.
        for (BtsTest test : tests.values())
        {
            if (test.getBtsId() == btsId && test.getName().equals(name))
            {
                return test;
            }
        }
        return null;
    }
}
