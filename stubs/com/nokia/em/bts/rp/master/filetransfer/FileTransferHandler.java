// Stand-in for the master RP framework's transfer of one file from the BTS to this host.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileTransferHandler extends FileTransfer {

    private FileEntry entry = new FileEntry();
    private String localPath;
    private FileSetHandle callback;
    private volatile boolean cancelled;
    private boolean done;

    FileTransferHandler(FileTransferFactory factory) {
        super(factory);
    }

    public void setFileEntry(FileEntry entry) {
        this.entry = entry;
    }

    public void setEntry(FileEntry entry) {
        this.entry = entry;
    }

    public void setFile(FileEntry entry) {
        this.entry = entry;
    }

    public void init(FileEntry entry) {
        this.entry = entry;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The listener of a transfer that a FILE_LIST message starts. */
    public void setCallback(FileSetHandle callback) {
        this.callback = callback;
    }

    public File receiveFile() {
        return fetch(null);
    }

    public File getFile() {
        return fetch(null);
    }

    public File transfer(FileSetHandle handle) {
        return fetch(handle);
    }

    public File download(FileSetHandle handle) {
        return fetch(handle);
    }

    public void cancel() {
        cancelled = true;
    }

    public void abort() {
        cancelled = true;
    }

    public void stop() {
        cancelled = true;
    }

    /** Carries out the transfer a FILE_LIST naming this file starts; reported through the callback. */
    void transferListed(java.util.List<String> names) {
        if (done || callback == null || cancelled
                || !(names.contains(entry.getName()) || names.contains(entry.getRemotePath()))) {
            return;
        }
        try {
            fetch(callback);
        } catch (FileTransferException e) {
            callback.fileTransferFailed(entry.getRemotePath());
        }
    }

    /** Copies the file out of the stand-in BTS's folder; null when cancelled. */
    private synchronized File fetch(FileSetHandle handle) {
        done = true;
        if (cancelled) {
            return null;
        }
        String remote = entry.getRemotePath();
        File source = new File(factory.getBtsFolder(), remote);
        if (remote.isEmpty() || !source.isFile()) {
            throw new FileTransferException("no such file on the BTS: " + remote, 404);
        }
        File target = localPath != null ? new File(localPath) : new File(factory.getLocalFolder(), source.getName());
        if (handle != null) {
            handle.onTransferStarted(remote, source.length());
        }
        try {
            if (target.getParentFile() != null) {
                Files.createDirectories(target.getParentFile().toPath());
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new FileTransferException(e.toString(), 500);
        }
        if (handle != null) {
            handle.fileTransferSucceeded(target.getPath());
        }
        return target;
    }
}
