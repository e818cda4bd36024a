// Stand-in for the master RP framework's transfer result, a FILE_LIST of the files transferred.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

public class TransferResultMessage extends FileListMessage {

    public TransferResultMessage(int scenarioId, String[] fileNames) {
        super(scenarioId, fileNames);
    }

    public TransferResultMessage(int scenarioId, List<String> fileNames) {
        super(scenarioId, fileNames);
    }
}
