/*
 * Outgoing BtsMessage holding a list of Flags entries, which describe renders as text.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.Flags;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS for the state of the given tech-log files.
 */
public class TechLogFileStateRequest extends BtsMessage {

    private final List<Flags> files;

    public TechLogFileStateRequest(int scenarioId, List<Flags> files, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.files = files;
    }

    @Override
    protected String describe() {
        // String.valueOf yields "null" for a null list instead of throwing; otherwise it uses the
        // list's toString.
        return String.valueOf(files);
    }
}
