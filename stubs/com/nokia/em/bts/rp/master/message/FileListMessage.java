// Stand-in for the master RP framework's FILE_LIST message: the files the BTS is to transfer, or has transferred.
package com.nokia.em.bts.rp.master.message;

import java.util.Arrays;
import java.util.List;

public class FileListMessage extends BtsMessage {

    private final List<String> fileNames;
    private int siteId = -1;
    private int errorCode;

    public FileListMessage(int scenarioId, String[] fileNames) {
        this(scenarioId, Arrays.asList(fileNames));
    }

    public FileListMessage(int scenarioId, List<String> fileNames) {
        super(scenarioId);
        this.fileNames = fileNames;
    }

    public FileListMessage(int scenarioId, List<String> fileNames, int siteId) {
        this(scenarioId, fileNames);
        this.siteId = siteId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    @Override
    public String toString() {
        return super.toString() + fileNames + " site " + siteId + " error " + errorCode;
    }
}
