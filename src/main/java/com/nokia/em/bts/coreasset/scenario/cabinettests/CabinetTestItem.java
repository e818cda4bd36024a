/*
 * An immutable result entry whose name, value, type and index are stored as given, with no checks,
 * so any of the strings may be null.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * One result of a cabinet test: its name, value, type and index.
 */
public class CabinetTestItem {

    private final String name;
    private final String value;
    private final String type;
    private final int index;

    public CabinetTestItem(String name, String value, String type, int index) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
