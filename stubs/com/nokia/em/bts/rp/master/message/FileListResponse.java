// Stand-in for the master RP framework's answer of the BTS listing the files to fetch, sent in chunks.
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import java.util.List;

public class FileListResponse extends BtsMessage {

    private final int resultCode;
    private final List<FileEntry> files;
    private final boolean last;

    public FileListResponse(int scenarioId, int resultCode, List<FileEntry> files, boolean last) {
        super(scenarioId);
        this.resultCode = resultCode;
        this.files = files;
        this.last = last;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getStatus() {
        return resultCode;
    }

    public List<FileEntry> getFiles() {
        return files;
    }

    public List<FileEntry> getEntries() {
        return files;
    }

    public boolean isLast() {
        return last;
    }

    public boolean isLastChunk() {
        return last;
    }
}
