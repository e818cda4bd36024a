// Stand-in for the master RP framework's failed file transfer (code 404: no such file).
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferException extends RuntimeException {

    private final int errorCode;

    public FileTransferException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + errorCode + ")";
    }
}
