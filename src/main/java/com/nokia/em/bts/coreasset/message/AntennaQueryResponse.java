/*
 * Reply that parses the gain and tilt text elements into floats when it is constructed.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * The BTS's answer to an antenna query: the antenna's gain and tilt.
 */
public class AntennaQueryResponse extends ReplyMessage {

    private final float gain;
    private final float tilt;

    public AntennaQueryResponse(int type, Node node) throws Exception {
        super(type, node);
        String gainText = text("gain");
        String tiltText = text("tilt");
        // A missing element gives -1. Text that does not parse throws NumberFormatException from
        // the constructor, so no half-built reply exists.
        gain = gainText == null ? -1 : Float.parseFloat(gainText);
        tilt = tiltText == null ? -1 : Float.parseFloat(tiltText);
    }

    /**
     * @return the gain, -1 when absent
     */
    public float getGain() {
        return gain;
    }

    /**
     * Returns -1 when the tilt element was absent.
     */
    public float getTilt() {
        return tilt;
    }
}
