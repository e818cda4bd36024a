/*
 * Immutable pair of a tech-log file's name and its size as a double, without accessors.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech-log file on the BTS: its name and size.
 */
public class TechLogFile {

    private final String name;
    private final double size;

    public TechLogFile(String name, double size) {
        this.name = name;
        this.size = size;
    }
}
