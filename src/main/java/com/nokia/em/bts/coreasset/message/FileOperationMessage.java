/*
 * Carries an operation number and a list of file names; describe joins them with a space.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to carry out a file operation on the named files.
 */
public class FileOperationMessage extends BtsMessage {

    private final int operation;
    private final List<String> fileNames;

    public FileOperationMessage(int scenarioId, int operation, List<String> fileNames, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.operation = operation;
        // Keeps the caller's list itself, so later changes to it show in describe, which prints it
        // with the list's own toString.
        this.fileNames = fileNames;
    }

    @Override
    protected String describe() {
        return operation + " " + fileNames;
    }
}
