// Stand-in for the master RP framework's file set listener that ignores every event.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferCallbackImpl implements FileSetHandle {

    public FileTransferCallbackImpl() {
    }
}
