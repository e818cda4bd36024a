/*
 * Outgoing BtsMessage holding an antenna list, a start flag and an index; describe joins all three
 * with spaces.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Asks the BTS to start (or stop) monitoring the given antennas, from an index where one is given (-1 for none).
 */
public class ScenarioStartRequest extends BtsMessage {

    private final List<Integer> antennas;
    private final boolean start;
    private final int index;

    public ScenarioStartRequest(int scenarioId, List<Integer> antennas, boolean start, NodeType nodeType) {
        // Without an index the message stores -1, the marker describe then prints.
        this(scenarioId, antennas, start, -1, nodeType);
    }

    public ScenarioStartRequest(int scenarioId, List<Integer> antennas, boolean start, int index, NodeType nodeType) {
        super(scenarioId, nodeType);
        this.antennas = antennas;
        this.start = start;
        this.index = index;
    }

    @Override
    protected String describe() {
        // A list printing as [1, 2], with start true and no index, yields "[1, 2] true -1".
        return antennas + " " + start + " " + index;
    }
}
