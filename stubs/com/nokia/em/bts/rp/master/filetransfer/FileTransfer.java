// Stand-in for the master RP framework's file server through which the BTS pulls files from this host.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransfer {

    static final int PORT = 21;

    final FileTransferFactory factory;

    FileTransfer(FileTransferFactory factory) {
        this.factory = factory;
    }

    /** Serves the folder to the BTS until close(). */
    public void init(FileSetHandle listener, String localDir) {
        factory.serve(localDir);
    }

    public String getUserName() {
        return System.getProperty("user.name");
    }

    public String getPassword() {
        return "";
    }

    public int getPort() {
        return PORT;
    }

    public void close() {
        factory.serve(null);
    }
}
