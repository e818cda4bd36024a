// Stand-in for the master RP framework's BTS_INFO reply: the BTS id and the files the BTS offers.
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import java.util.List;

public class BtsInfoMessage extends BtsMessage {

    private final long btsId;
    private final List<FileEntry> fileEntries;

    public BtsInfoMessage(int scenarioId, long btsId, List<FileEntry> fileEntries) {
        super(scenarioId);
        this.btsId = btsId;
        this.fileEntries = fileEntries;
    }

    public long getBtsId() {
        return btsId;
    }

    public List<FileEntry> getFileEntries() {
        return fileEntries;
    }
}
