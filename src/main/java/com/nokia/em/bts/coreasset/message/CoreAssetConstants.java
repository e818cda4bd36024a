/*
 * Holds, for subclasses, the reply's value and its raw XML content, plus three static int switches
 * shared by every user of the class. parseValue only trims, so passing it null throws
 * NullPointerException.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Base of the replies that keep a value and the raw content of their node; holds the switches the decoders read.
 */
public class CoreAssetConstants extends MasterMessage {

    /** Opaque switches read by the decoders; nothing sets them. */
    public static int flag;
    public static int controlFlag;
    public static int guard;

    /** The value the reply carries. */
    protected String contentValue;
    /** The raw XML of the reply's content. */
    protected String nodeContent;

    public CoreAssetConstants(int type) {
        super(type);
    }

    /**
     * @return the value without surrounding white space
     */
    protected String parseValue(String value) {
        return value.trim();
    }
}
