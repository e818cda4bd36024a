/*
 * Carries a resumable switch and the FileEntry describing the file and its server.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to download a file from this host: the file's name, the address and login of the file server.
 */
public class FileTransferRequest extends BtsMessage {

    private final boolean resumable;
    private final FileEntry file;

    public FileTransferRequest(int scenarioId, boolean resumable, FileEntry file, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.resumable = resumable;
        this.file = file;
    }

    @Override
    protected String describe() {
        // file and its password must be non-null here. The result is resumable, name, address,
        // user and password joined by single spaces, with the password as plain characters.
        return resumable + " " + file.getName() + " " + file.getAddress() + " " + file.getUser() + " "
                + new String(file.getPassword());
    }
}
