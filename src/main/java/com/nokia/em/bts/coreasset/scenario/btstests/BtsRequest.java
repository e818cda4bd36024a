package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Vector;

/**
 * Receives the answer of a BTS query: the tests the BTS offers.
 */
public interface BtsRequest
{
    /** The tests of the BTS, each a {@link BtsTest}. */
    void testListReceived(Vector tests);

    /** The query failed: 68 no answer, 28 unexpected reply, 85 offline. */
    void requestFailed(int code);
}
