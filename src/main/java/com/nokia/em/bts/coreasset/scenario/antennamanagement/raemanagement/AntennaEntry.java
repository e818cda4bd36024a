/*
 * A mutable holder filled one field at a time; the fields start null and the setters accept any
 * value, null included.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * One entry of an antenna's settings: its name, type and value.
 */
public class AntennaEntry {

    private String name;
    private String type;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
