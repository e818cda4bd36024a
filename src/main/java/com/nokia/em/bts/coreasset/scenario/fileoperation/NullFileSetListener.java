/*
 * A FileSetListener whose every callback has an empty body, so a transfer that keeps calling it
 * after being stopped reports nothing further to anyone.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

/**
 * A FileSetListener that ignores everything; stands in once a transfer is stopped.
 */
class NullFileSetListener implements FileSetListener
{
    public void filesetTransferFailed(int errorCode)
    {
    }

    public void fileTransferFailed(String path)
    {
    }

    public void fileTransferStarted(String path)
    {
    }

    public void fileTransferSucceeded(String localName, String path)
    {
    }

    public void fileTransferSucceeded(String localName, String path, int resultCode)
    {
    }

    public void filesetTransferFinished()
    {
    }
}
