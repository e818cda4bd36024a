/*
 * Callbacks through which a file set transfer reports each file's start, success or failure, and
 * then either the end of the whole set or a failure before any file moved.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * Told the progress of a FileSetTransfer.
 */
public interface FileSetListener
{
    /** No file was transferred: 85 offline, 37 send failed, 68 error reply, 28 other reply, 87 not connected, 66 no files. */
    void filesetTransferFailed(int errorCode);

    void fileTransferFailed(String path);

    void fileTransferStarted(String path);

    void fileTransferSucceeded(String localName, String path);

    /** As above, with the BTS's result code when it is not 36. */
    void fileTransferSucceeded(String localName, String path, int resultCode);

    /** Every listed file was handled. */
    void filesetTransferFinished();
}
