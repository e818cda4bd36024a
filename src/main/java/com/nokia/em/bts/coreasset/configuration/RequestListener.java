package com.nokia.em.bts.coreasset.configuration;

/**
 * Hears how a request sent to the BTS goes on.
 */
public interface RequestListener
{
    /** The BTS accepted the request. */
    void onAccepted();

    /** The BTS refused the request with its error code. */
    void onRejected(int code);

    /** The request failed: 85 offline, 87 no reply, 28 unexpected reply, 30 failure on completion, else the BTS's result code. */
    void onError(int code);

    /** The BTS carried the request out. */
    void onCompleted();
}
