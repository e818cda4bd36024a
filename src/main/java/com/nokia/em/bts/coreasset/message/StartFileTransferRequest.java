/*
 * Outgoing BtsMessage holding a site id, a file name and a mode. The shorter constructors delegate
 * to the full one and fill in defaults, and describe prints all three separated by spaces.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start sending files: for a site, the named file set, in a mode where one is given (-1 for none).
 */
public class StartFileTransferRequest extends BtsMessage {

    private final int siteId;
    private final String fileName;
    private final int mode;

    public StartFileTransferRequest(int scenarioId, int siteId) {
        // Defaults to an empty file name, mode -1 and NodeType.BTS.
        this(scenarioId, siteId, "", -1, NodeType.BTS);
    }

    public StartFileTransferRequest(int scenarioId, int siteId, String fileName, NodeType nodeType) {
        this(scenarioId, siteId, fileName, -1, nodeType);
    }

    public StartFileTransferRequest(int scenarioId, int siteId, String fileName, int mode, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.siteId = siteId;
        this.fileName = fileName;
        this.mode = mode;
    }

    @Override
    protected String describe() {
        // Site 4, file name logs and no mode produce "4 logs -1".
        return siteId + " " + fileName + " " + mode;
    }
}
