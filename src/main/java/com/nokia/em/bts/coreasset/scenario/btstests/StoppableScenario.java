package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A scenario that can be closed from outside, when its session ends or the
 * connection asks for it.
 */
public interface StoppableScenario
{
    /** Stops the scenario. */
    void close();
}
