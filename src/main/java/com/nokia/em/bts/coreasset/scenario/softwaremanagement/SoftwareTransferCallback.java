/*
 * Adapts per-file transfer events to the caller's FileSetHandle: a started transfer is reported as
 * the file set starting, success as the set complete under the file's name, and failure passes the
 * file name straight through. The size given on start is dropped.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallbackImpl;

/**
 * Passes the events of the software package transfer on to the caller's handle.
 */
class SoftwareTransferCallback extends FileTransferCallbackImpl {
    private final FileSetHandle handle;

    SoftwareTransferCallback(FileSetHandle handle) {
        this.handle = handle;
    }

    @Override
    public void onTransferStarted(String fileName, long size) {
        handle.fileSetTransferStarted();
    }

    @Override
    public void fileTransferSucceeded(String fileName) {
        handle.fileSetTransferComplete(fileName);
    }

    @Override
    public void fileTransferFailed(String fileName) {
        handle.fileTransferFailed(fileName);
    }
}
