/*
 * Incoming reply that lets ReplyMessage parse the DOM node, then reads the "progress" number once
 * and keeps it unchanged for getProgress.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's progress report on a scenario.
 */
public class ScenarioProgressMessage extends ReplyMessage {

    private final int progress;

    public ScenarioProgressMessage(int type, Node node) throws Exception {
        super(type, node);
        progress = (int) number("progress");
    }

    /**
     * @return the progress, 100 when complete; -1 when absent
     */
    public int getProgress() {
        return progress;
    }
}
