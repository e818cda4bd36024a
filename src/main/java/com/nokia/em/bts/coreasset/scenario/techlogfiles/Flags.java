/*
 * Immutable record of one tech-log file entry in two shapes: a state with optional size, count and
 * file-name settings, or a bare per-file code from the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech-log file flag: its name with its state and file settings, or with the code the BTS reports for it.
 */
public class Flags {

    /** The state of a tech-log file. */
    public enum TechLogFileState { ACTIVE, INACTIVE, NOTFOUND }

    /** Opaque switch read by the tech-log scenarios; nothing sets it. */
    public static boolean alternateFlow;

    private final String name;
    private final TechLogFileState state;
    private final String maxFileSize;
    private final String maxNumberOfFiles;
    private final String fileName;
    /**
     * Set to -1 in the state-based shapes; only the code constructor sets it otherwise.
     */
    private final int code;

    public Flags(String name, TechLogFileState state, String maxFileSize, String maxNumberOfFiles, String fileName) {
        this.name = name;
        this.state = state;
        this.maxFileSize = maxFileSize;
        this.maxNumberOfFiles = maxNumberOfFiles;
        this.fileName = fileName;
        this.code = -1;
    }

    public Flags(String name, TechLogFileState state) {
        this(name, state, null, null, null);
    }

    public Flags(String name, int code) {
        this.name = name;
        this.state = null;
        this.maxFileSize = null;
        this.maxNumberOfFiles = null;
        this.fileName = null;
        this.code = code;
    }

    /**
     * Unset fields print as null: a Flags built from name x and code 5 prints as "x null null null
     * null 5".
     */
    @Override
    public String toString() {
        return name + " " + state + " " + maxFileSize + " " + maxNumberOfFiles + " " + fileName + " " + code;
    }
}
