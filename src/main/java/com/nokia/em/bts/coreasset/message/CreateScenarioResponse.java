/*
 * Reads the code and duration numbers and an optional fileEntry child at construction. When that
 * child exists, its name, host, user and password sub-elements build one FileEntry.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/**
 * The BTS's answer to a create scenario request: its code, how long the scenario runs and the file it offers.
 */
public class CreateScenarioResponse extends ReplyMessage {

    private final int code;
    private final long duration;
    private FileEntry fileEntry;

    public CreateScenarioResponse(int type, Node node) throws Exception {
        super(type, node);
        // number returns a long, narrowed here to int; a missing code element gives -1.
        code = (int) number("code");
        duration = number("duration");
        Node entry = child(node, "fileEntry");
        if (entry != null) {
            String password = text(entry, "password");
            // A missing password becomes a zero-length char array rather than null, while name,
            // host and user may stay null.
            fileEntry = new FileEntry(text(entry, "name"), text(entry, "host"), text(entry, "user"),
                    password == null ? new char[0] : password.toCharArray());
        }
    }

    /**
     * @return 34 when created, else the BTS's code (27, 42, 58..62, 105..108); -1 when absent
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the same code as getCode and getResultCode.
     */
    public int getErrorCode() {
        return code;
    }

    public int getResultCode() {
        return code;
    }

    /**
     * @return the duration, -1 when absent
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return the file the BTS offers, null when absent
     */
    public FileEntry getFileEntry() {
        return fileEntry;
    }
}
