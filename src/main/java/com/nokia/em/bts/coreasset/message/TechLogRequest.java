/*
 * Outgoing BtsMessage with three request shapes. Every shape stores a name, a type and an entries
 * list so that describe can print them the same way, and any field a shape does not use is set to
 * an empty value.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Collections;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for tech-log data: by name and type with its entries, by type alone, or a file set's files.
 */
public class TechLogRequest extends BtsMessage {

    private final String name;
    private final String type;
    /**
     * The wildcard type lets this one field hold either ScenarioEntry objects or plain file-name
     * strings.
     */
    private final List<?> entries;

    public TechLogRequest(int scenarioId, String name, String type, List<ScenarioEntry> entries) {
        // Without a node type the request targets NodeType.BTS.
        this(scenarioId, name, type, entries, NodeType.BTS);
    }

    public TechLogRequest(int scenarioId, String name, String type, List<ScenarioEntry> entries, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.name = name;
        this.type = type;
        this.entries = entries;
    }

    public TechLogRequest(int scenarioId, String type, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.name = "";
        this.type = type;
        this.entries = Collections.emptyList();
    }

    /**
     * The file set goes into name and the file list into entries, leaving type empty.
     */
    public TechLogRequest(int scenarioId, String fileSet, List<String> files, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.name = fileSet;
        this.type = "";
        this.entries = files;
    }

    @Override
    protected String describe() {
        return name + " " + type + " " + entries;
    }
}
