// Stand-in for the master RP framework's file server session through which the BTS pulls files from this host.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferSession {

    private final FileTransfer server;

    FileTransferSession(FileTransferFactory factory) {
        server = new FileTransfer(factory);
    }

    public void prepare(FileSetHandle listener, String localDir) {
        server.init(listener, localDir);
    }

    public String getUser() {
        return server.getUserName();
    }

    public String getPassword() {
        return server.getPassword();
    }

    /** Starts serving; returns the port. */
    public int start() {
        return server.getPort();
    }

    public void stop() {
        server.close();
    }
}
