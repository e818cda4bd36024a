/*
 * Carries request data and a timeout; describe joins them with a space, so data "abc" with timeout
 * 5000 gives "abc 5000", and null data prints as "null".
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for its licences, with the request data and time limit.
 */
public class LicenceRequestMessage extends BtsMessage {

    private final String requestData;
    private final long timeout;

    public LicenceRequestMessage(int scenarioId, String requestData, long timeout, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.requestData = requestData;
        this.timeout = timeout;
    }

    @Override
    protected String describe() {
        return requestData + " " + timeout;
    }
}
