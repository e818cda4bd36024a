/*
 * Carries only the scenario id and node type; the query adds no content of its own.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS about a file transfer.
 */
public class FileTransferQuery extends BtsMessage {

    public FileTransferQuery(int scenarioId, NodeType nodeType) {
        super(scenarioId, nodeType);
    }
}
