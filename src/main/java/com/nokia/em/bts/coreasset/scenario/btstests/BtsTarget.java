package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Listener of the BTS initialization and of the reset that may follow it.
 */
public interface BtsTarget
{
    /**
     * The initialization has reached the given status: 52 in progress,
     * 51 reset started, 53 done.
     */
    void initializingCompleted(int status);

    /** The initialization failed with the given code. */
    void initializingFailed(int code);

    /** The BTS accepted the reset. */
    void resetStarted();

    /** The reset failed with the given code. */
    void resetFailed(int code);
}
