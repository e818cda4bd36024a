/*
 * Shared collector. Each collect call fetches one file through a new transfer handler from the
 * current connection and feeds the content to the parser, which calls addValue for every value it
 * finds. All methods synchronize on the collector, so collects from several scenarios run one at a
 * time and never overlap a connection, target or parser swap.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceDataSink;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceXmlParser;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileSetHandle;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;

import java.util.Date;

/**
 * Fetches performance files from the BTS, parses them and hands their values
 * to the target. One collector serves all performance scenarios of a factory.
 */
public class PerformanceCollector implements PerformanceDataSink {

    private BtsConnection connection;
    private PerformanceTarget target;
    /**
     * The parser gets this collector as its sink, so a parser created in reset also reports here.
     */
    private PerformanceXmlParser parser = new PerformanceXmlParser(this);

    public PerformanceCollector(BtsConnection connection) {
        this.connection = connection;
    }

    public synchronized void setConnection(BtsConnection connection) {
        this.connection = connection;
    }

    public synchronized void setTarget(PerformanceTarget target) {
        this.target = target;
    }

    /** Drops what the parser keeps from earlier files: the next BTS may be another one. */
    public synchronized void reset() {
        parser = new PerformanceXmlParser(this);
    }

    /** Fetches the file from the BTS and parses its values into the target. */
    synchronized void collect(FileEntry entry, FileSetHandle handle) throws Exception {
        // A fresh handler per file. The connection is read at call time, so setConnection affects
        // only later collects.
        FileTransferHandler handler = connection.getFileTransferFactory().createHandler();
        handler.setFileEntry(entry);
        parser.parse(handler.transfer(handle));
    }

    public synchronized void addValue(Date date, String node, String cellId, String name, String value) {
        // With no target set, values are dropped.
        if (target != null) {
            target.addValue(date, node, cellId, name, value);
        }
    }
}
