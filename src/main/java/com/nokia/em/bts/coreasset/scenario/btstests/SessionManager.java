/*
 * A process-wide set of running stoppable scenarios keyed by scenario id: register adds one, a
 * status of 34 or 39 for its id drops it, and closeAll closes whatever is left.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the stoppable scenarios that run on the BTS until the BTS reports
 * their end (status 34 or 39), so that they can all be closed.
 */
public final class SessionManager
{
    private static final SessionManager INSTANCE = new SessionManager();

    private final Map<Integer, StoppableScenario> sessions = new LinkedHashMap<Integer, StoppableScenario>();

    private SessionManager()
    {
    }

    public static SessionManager getInstance()
    {
        return INSTANCE;
    }

    public synchronized void register(StoppableScenario scenario, int scenarioId)
    {
        sessions.put(Integer.valueOf(scenarioId), scenario);
    }

    /** Records a status of the scenario; its end forgets it. */
    public synchronized void reportStatus(int scenarioId, int status)
    {
        // Other statuses, and ids that were never registered, change nothing.
        if (status == 34 || status == 39)
        {
            sessions.remove(Integer.valueOf(scenarioId));
        }
    }

    /** Closes every scenario still running. */
    public void closeAll()
    {
        List<StoppableScenario> open;
        synchronized (this)
        {
            // The copy is taken under the lock and close runs outside it, so a scenario that
            // reports its end while closing does not modify the map being iterated. closeAll does
            // not remove entries itself.
            open = new ArrayList<StoppableScenario>(sessions.values());
        }
        for (StoppableScenario scenario : open)
        {
            scenario.close();
        }
    }
}
