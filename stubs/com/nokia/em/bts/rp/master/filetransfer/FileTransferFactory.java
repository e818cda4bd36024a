// Stand-in for the master RP framework's file transfer factory: the BTS's file system is a local folder that the caller sets.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileTransferFactory {

    private final List<FileTransferHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile File btsFolder = new File(System.getProperty("java.io.tmpdir"));
    private volatile File localFolder = new File(System.getProperty("java.io.tmpdir"));
    private volatile String served;

    public FileTransferHandler createHandler() {
        FileTransferHandler handler = new FileTransferHandler(this);
        handlers.add(handler);
        return handler;
    }

    public FileTransferHandler create() {
        return createHandler();
    }

    public FileTransferHandler createFileTransfer() {
        return createHandler();
    }

    public FileTransferSession createSession() {
        return new FileTransferSession(this);
    }

    /** The folder standing for the BTS's file system. */
    public void setBtsFolder(File btsFolder) {
        this.btsFolder = btsFolder;
    }

    public File getBtsFolder() {
        return btsFolder;
    }

    /** Where fetched files go when the code names no local path. */
    public void setLocalFolder(File localFolder) {
        this.localFolder = localFolder;
    }

    public File getLocalFolder() {
        return localFolder;
    }

    void serve(String folder) {
        served = folder;
    }

    /** The stand-in BTS pulls a file from the folder this host serves into its own folder. */
    public File pull(String name) {
        String folder = served;
        File source = folder == null ? null : new File(folder, name);
        if (source == null || !source.isFile()) {
            throw new FileTransferException("not served: " + name, 404);
        }
        File target = new File(btsFolder, source.getName());
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new FileTransferException(e.toString(), 500);
        }
        return target;
    }

    /** Carries out the transfers that a FILE_LIST sent to the BTS starts. */
    public void transferListed(List<String> names) {
        for (FileTransferHandler handler : handlers) {
            handler.transferListed(names);
        }
    }
}
